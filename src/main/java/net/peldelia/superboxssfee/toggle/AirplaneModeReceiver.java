/*
 * Receiver bound to one AirplaneModeToggle; every broadcast it gets, whatever the intent, makes
 * that toggle call refreshState.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplaneModeReceiver extends BroadcastReceiver {
	final AirplaneModeToggle owner;

	AirplaneModeReceiver(final AirplaneModeToggle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		owner.refreshState();
	}
}
