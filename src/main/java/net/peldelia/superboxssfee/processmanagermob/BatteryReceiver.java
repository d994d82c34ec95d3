/*
 * Passes the raw level and scale extras to ProcessMain.updateBatteryTitle, which does any
 * percentage arithmetic; missing extras arrive as 0 and 100.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ProcessMain for ACTION_BATTERY_CHANGED; puts the battery level into its title.
 */
class BatteryReceiver extends BroadcastReceiver {
		final ProcessMain activity;

		BatteryReceiver(ProcessMain main) {
			this.activity = main;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.updateBatteryTitle(intent.getIntExtra("level", 0),
					intent.getIntExtra("scale", 100));
		}
	}
