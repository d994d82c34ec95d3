/*
 * Reflects and switches the wifi radio for one setting. activate stores the activity, shows the
 * current wifi state and registers a receiver for wifi and network state broadcasts. updateStatus
 * turns a WifiManager state into status text and checked state, and through setStateSettled
 * decides whether the control accepts input. toggle turns off an active hotspot before enabling
 * wifi, then shows the transitional state at once. Methods other than the constructor and
 * onStateChanged use the activity, so activate must run first.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

public class WifiToggle extends SettingActivator {
	// 1 while the wifi state is settled, 0 while it is changing
	private int stateSettled = 1;

	private WifiManager wifiManager;
	private IntentFilter intentFilter;

	private WifiStateReceiver wifiStateReceiver;


	public WifiToggle(final Setting setting) {
		super(setting);
	}

	/**
	 * Fetched lazily on first use, so it needs the activity set by activate.
	 */
	private WifiManager getWifiManager() {
		if (wifiManager == null) {
			wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		}

		return wifiManager;
	}

	final void updateStatus(final int wifiState) {
		final int stringRes;
		final int settled;

		switch (wifiState) {
		case WifiManager.WIFI_STATE_DISABLING:
			stringRes = R.string.txt_status_turning_off;
			settled = 0;
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			stringRes = R.string.txt_status_turned_off;
			settled = 1;
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			stringRes = R.string.txt_status_turning_on;
			settled = 0;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			stringRes = R.string.txt_status_turned_on;
			settled = 1;
			break;
		default:
			stringRes = R.string.txt_status_unknown;
			settled = 1;
			break;
		}

		final String statusText = activity.getString(stringRes);

		setStateSettled(settled);
		setting.statusText = statusText;
		// Checked holds for ENABLED and DISABLING. DISABLING gives checked true, turning-off text
		// and a disabled control; ENABLING gives checked false.
		setting.checked = wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_DISABLING;
		setting.update();
	}

	private void setStateSettled(final int settled) {
		// setting.enabled is written only when settledness changes. Since stateSettled starts at
		// 1, a first settled state leaves setting.enabled as the setting already had it.
		if (stateSettled != settled) {
			stateSettled = settled;
			setting.enabled = stateSettled == 1;
		}
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
		// Passes the wifi settings component first, then the wireless and wifi settings actions,
		// to startFirstAvailable. The action code is unused.
		activity.startFirstAvailable(intent, new Intent(Settings.ACTION_WIRELESS_SETTINGS), new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	@Override
	public void activate(final MainSettingsActivity activity) {
		this.activity = activity;

		updateStatus(getWifiManager().getWifiState());

		// Receiver and filter are built once and reused; each activate registers again and each
		// deactivate unregisters.
		if (wifiStateReceiver == null) {
			wifiStateReceiver = new WifiStateReceiver(this);
			intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		}

		activity.registerReceiver(wifiStateReceiver, intentFilter);
	}

	@Override
	public void deactivate() {
		activity.unregisterReceiver(wifiStateReceiver);
	}

	@Override
	public void toggle(final boolean isChecked) {
		// Build.VERSION.SDK is a string, so it is parsed before the comparison with FROYO. On
		// older releases the hotspot is not checked.
		if (isChecked && (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO)) {
			final HotspotController hotspotController = new HotspotController(activity);
			final int wifiApState = hotspotController.getState();

			// Only an enabled or enabling hotspot is switched off; every other state is left
			// untouched.
			switch (wifiApState) {
			case WifiManager.WIFI_STATE_ENABLED:
			case WifiManager.WIFI_STATE_ENABLING:
				hotspotController.setEnabled(false); // Disabling tethering wifi.
				break;
			}
		}

		getWifiManager().setWifiEnabled(isChecked);
		// Shows ENABLING or DISABLING immediately, which disables the control until a later
		// updateStatus reports a settled state.
		updateStatus(isChecked ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING);
	}
}
