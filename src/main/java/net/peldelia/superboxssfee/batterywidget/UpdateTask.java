/*
 * Timer task whose every run calls update on the service it was built with.
 */
package net.peldelia.superboxssfee.batterywidget;

import java.util.TimerTask;

class UpdateTask extends TimerTask {
  final MyService service;

  UpdateTask(MyService service) {
    this.service = service;
  }

  @Override
  public void run() {
    service.update();
  }
}
