/*
 * Receiver bound to one MyService2 instance; any broadcast it gets, whatever its action or extras,
 * triggers killRunningApps on that service.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kills the running apps through MyService2 when it receives a broadcast.
 */
class KillReceiver extends BroadcastReceiver {
		final MyService2 service;

		KillReceiver(MyService2 service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			service.killRunningApps();
		}
	}
