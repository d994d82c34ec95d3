/*
 * Receiver bound to one WifiToggle; on any broadcast it reads the current state from WifiManager
 * and passes it to updateStatus.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiToggle owner;

	WifiStateReceiver(final WifiToggle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// NETWORK_STATE_CHANGED_ACTION carries no wifi state, so it is read from the manager.
		owner.updateStatus(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState());
	}
}
