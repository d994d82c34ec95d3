/*
 * Battery readout for MemoryMonitor that touches only its batteryBar and batteryText fields.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the battery level from ACTION_BATTERY_CHANGED on the monitor's bar and text.
 */
class BatteryReceiver extends BroadcastReceiver
{
   BatteryReceiver(MemoryMonitor monitor)
   {
      this.monitor = monitor;
   }

   public void onReceive(Context context, Intent intent)
   {
      // Other actions are ignored, so the receiver may share a filter with other broadcasts.
      if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
      {
         int level = intent.getIntExtra("level", 0);
         int scale = intent.getIntExtra("scale", 100);
         // Integer division truncates: level 57 of scale 200 gives 5700 / 200 = 28 percent, and
         // missing extras give 0 of 100, which shows 0%.
         int percent = level * 100 / scale;
         monitor.batteryBar.setProgress(percent);
         monitor.batteryText.setText(percent + "%");
      }
   }

   final MemoryMonitor monitor;
}
