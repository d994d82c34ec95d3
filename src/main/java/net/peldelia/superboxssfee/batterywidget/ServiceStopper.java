package net.peldelia.superboxssfee.batterywidget;

class ServiceStopper implements Runnable {
  final MyService.mBroadcastReceiver receiver;

  ServiceStopper(MyService.mBroadcastReceiver mBroadcastReceiver) {
    receiver = mBroadcastReceiver;
  }

  @Override
  public void run() {
    // The null check makes a repeat run do nothing once the player has been stopped and dropped.
    if (receiver.service.player != null) {
      receiver.service.player.stop();
      receiver.service.player = null;
    }

  }
}
