/*
 * Runnable that calls killBackgroundProcesses off the main thread; onClick starts it.
 */
package net.peldelia.superboxssfee.memorymonitor;

class KillTask implements Runnable
{
   KillTask(MemoryMonitor monitor)
   {
      this.monitor = monitor;
   }

   public void run()
   {
      monitor.killBackgroundProcesses();
   }

   final MemoryMonitor monitor;
}
