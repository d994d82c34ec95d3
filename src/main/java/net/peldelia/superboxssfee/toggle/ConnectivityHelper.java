/*
 * Wraps ConnectivityManager and TelephonyManager, fetched once from the given context, to give
 * mobile data and Wi-Fi network info and the mobile data switch.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

class ConnectivityHelper {
	private final ConnectivityManager connectivityManager;
	private final TelephonyManager telephonyManager;

	ConnectivityHelper(final Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	NetworkInfo getDataNetworkInfo() {
		// getNetworkInfo returns null for a network type the device lacks, such as mobile on a
		// Wi-Fi-only tablet, so callers must check for null.
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	NetworkInfo getWifiNetworkInfo() {
		return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/** Needs MODIFY_PHONE_STATE on a device; without it nothing changes. */
	void setMobileDataEnabled(final boolean enabled) {
		try {
			telephonyManager.setDataEnabled(enabled);
		} catch (final SecurityException e) {
		}
	}
}
