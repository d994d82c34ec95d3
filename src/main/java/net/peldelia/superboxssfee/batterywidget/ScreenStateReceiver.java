/*
 * Pauses battery tracking while the screen is off. On screen-on it refreshes the widget and
 * registers a new battery receiver on the service; on screen-off it unregisters that receiver and
 * clears it.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class ScreenStateReceiver extends BroadcastReceiver {
	final ShowWidget.UpdateService service;

	ScreenStateReceiver(ShowWidget.UpdateService service) {
		this.service = service;
	}

	public void setReceiverEnabled(boolean enabled, Context context) {
		if (enabled) {
			Log.e("restart", "receiver");
			// The null check stops a second screen-on from registering a duplicate receiver;
			// setting null after unregistering lets the next screen-on register again.
			if (service.batteryReceiver == null) {
				service.batteryReceiver = new ShowWidget.UpdateService.BatteryLevelReceiver(service);
				IntentFilter batteryFilter = new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED);
				context.registerReceiver(service.batteryReceiver, batteryFilter);
			}
		} else {
			if (service.batteryReceiver != null) {
				Log.e("stop", "receiver");
				context.unregisterReceiver(service.batteryReceiver);
				service.batteryReceiver = null;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.pushUpdate();
			setReceiverEnabled(true, context);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			setReceiverEnabled(false, context);
		}
	}
}
