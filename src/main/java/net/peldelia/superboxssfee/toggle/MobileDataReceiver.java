/*
 * Passes connectivity broadcasts to the owning MobileDataToggle. It reads the NetworkInfo from the
 * "networkInfo" extra and forwards its state only when the network type is mobile, ignoring other
 * network types.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class MobileDataReceiver extends BroadcastReceiver {
	final MobileDataToggle owner;

	MobileDataReceiver(final MobileDataToggle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			owner.updateForState(info.getState());
		}
	}
}
