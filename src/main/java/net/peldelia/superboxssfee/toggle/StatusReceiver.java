/*
 * Forwards every broadcast it receives to the owning StatusToggle's refreshStatus, ignoring the
 * intent's action and extras.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver {
	final StatusToggle owner;

	StatusReceiver(final StatusToggle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		owner.refreshStatus();
	}
}
