/*
 * For the START_QS action, posts an OpenSettingsRunnable to a Handler on the current thread's
 * looper, so the opening runs after onReceive returns.
 */
package net.peldelia.superboxssfee.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * START_QS opens the quick settings.
 */
public class StatusBarIntegrationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("net.peldelia.superboxssfee.START_QS".equals(intent.getAction())) {
			new Handler().post(new OpenSettingsRunnable(this, context));
		}
	}
}
