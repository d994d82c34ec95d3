/*
 * Timer task that only posts message 1001 to monitorHandler, because it runs on the Timer thread
 * rather than the main thread.
 */
package net.peldelia.superboxssfee.memorymonitor;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
   RefreshTask(MemoryMonitor monitor)
   {
      this.monitor = monitor;
   }

   public void run()
   {
      monitor.monitorHandler.sendEmptyMessage(1001);
   }

   final MemoryMonitor monitor;
}
