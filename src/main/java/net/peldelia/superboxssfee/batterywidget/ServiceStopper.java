/*
 * Runnable that stops the player held by the receiver's service and clears the reference, so a
 * second run does nothing.
 */
package net.peldelia.superboxssfee.batterywidget;

class ServiceStopper implements Runnable {
  final MyService.StopReceiver receiver;

  ServiceStopper(MyService.StopReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void run() {
    if (receiver.service.player != null) {
      receiver.service.player.stop();
      receiver.service.player = null;
    }

  }
}
