/*
 * Handler that turns each 1001 message posted by RefreshTask into a redraw of the memory and CPU
 * charts. It is created as a field of the activity, so it runs on the main thread.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler
{
   MonitorHandler(MemoryMonitor monitor)
   {
      this.monitor = monitor;
   }

   public void handleMessage(Message msg)
   {
      switch(msg.what)
      {
	  case 1001:
	  	 monitor.updateMemoryChart();
	  	 monitor.updateCpuChart();
         break;
      default:
         break;
      }
   }

   final MemoryMonitor monitor;
}
