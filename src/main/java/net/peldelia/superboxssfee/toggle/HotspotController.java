/*
 * Reads and switches the Wi-Fi hotspot by looking up getWifiApState and setWifiApEnabled on
 * WifiManager through reflection on every call.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi hotspot, through WifiManager's hidden calls. Where the platform lacks one, the state
 * reads -1 and switching changes nothing.
 */
class HotspotController {
	private final WifiManager wifiManager;

	HotspotController(final Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** In WifiManager.WIFI_STATE_* values: the hotspot states 10 to 14 count as 0 to 4. */
	int getState() {
		try {
			// Example: a raw 13 becomes 3, the value of WIFI_STATE_ENABLED, and any reflection
			// failure gives -1.
			return (Integer) WifiManager.class.getMethod("getWifiApState").invoke(wifiManager) % 10;
		} catch (final Exception e) {
			return -1;
		}
	}

	void setEnabled(final boolean enabled) {
		try {
			// Exceptions are swallowed, so callers learn the outcome only by calling getState
			// again.
			WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, null, enabled);
		} catch (final Exception e) {
		}
	}
}
