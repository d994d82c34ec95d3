/*
 * Receiver bound to one MyService of this package; it ignores the intent's action and extras, so
 * only the registration filter decides when killRunningApps runs.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MyService for ACTION_SCREEN_OFF; kills the running apps each time the screen goes
 * off.
 */
class ScreenOffReceiver extends BroadcastReceiver {
		final MyService service;

		ScreenOffReceiver(MyService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			service.killRunningApps();
		}
	}
