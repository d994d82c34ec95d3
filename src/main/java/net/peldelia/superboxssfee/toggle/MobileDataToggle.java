/*
 * Shows and changes mobile data for one setting. activate stores the activity, creates a
 * ConnectivityHelper, registers a receiver for connectivity broadcasts and loads the current data
 * state. The receiver then feeds later states into updateForState, which maps each state to
 * checked, enabled and status text. toggle switches data through the helper, turns off a connected
 * wifi first when enabling, and counts enable attempts to escalate its hints. toggle, openSettings
 * and deactivate need activate to have run first.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

public class MobileDataToggle extends SettingActivator {
	/**
	 * Counts enable attempts since data last reported a state other than DISCONNECTED.
	 */
	private int connectCount;
	private BroadcastReceiver receiver;

	private ConnectivityHelper connectivity;

	public MobileDataToggle(final Setting setting) {
		super(setting);
		receiver = new MobileDataReceiver(this);
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		final Intent phoneSettingsIntent = new Intent(Intent.ACTION_VIEW);
		phoneSettingsIntent.setClassName("com.android.phone", "com.android.phone.Settings");

		// Passes the phone app's settings screen first and the wireless settings screen second to
		// startFirstAvailable. The action code is unused.
		activity.startFirstAvailable(phoneSettingsIntent, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	void updateForState(final State state) {
		// Any state but DISCONNECTED clears the attempt count, including the DISCONNECTING that
		// toggle sets when switching off.
		if (state != State.DISCONNECTED) {
			connectCount = 0;
		}

		final int stringId;
		// Transitional states disable the control. DISCONNECTING keeps it checked and CONNECTING
		// leaves it unchecked, so the check mark changes only when the state settles.
		switch (state) {
		case CONNECTED:
			setting.checked = true;
			setting.enabled = true;
			stringId = R.string.txt_net_status_connected;
			break;
		case CONNECTING:
			setting.checked = false;
			setting.enabled = false;
			stringId = R.string.txt_net_status_connecting;
			break;
		case DISCONNECTING:
			setting.checked = true;
			setting.enabled = false;
			stringId = R.string.txt_net_status_disconnecting;
			break;
		case DISCONNECTED:
			setting.checked = false;
			setting.enabled = true;
			stringId = R.string.txt_net_status_disconnected;
			break;
		default:
			setting.checked = false;
			setting.enabled = false;
			stringId = R.string.txt_status_unknown;
			break;
		}
		setting.statusText = getString(stringId);

		setting.update();
	}

	@Override
	public void activate(final MainSettingsActivity activity) {
		this.activity = activity;

		connectivity = new ConnectivityHelper(activity);

		activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateForState(connectivity.getDataNetworkInfo().getState());
	}

	@Override
	public void deactivate() {
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void toggle(final boolean isChecked) {
		// The secure mobile_data flag defaults to 1 when absent, so only an explicit 0 blocks
		// enabling.
		int mobileDataEnabled = Settings.Secure.getInt(activity.getContentResolver(), "mobile_data", 1) == 1 ? 1 : 0;
		if (isChecked && (mobileDataEnabled == 0)) {
			Toast.makeText(activity, R.string.txt_enable_data_access_first, Toast.LENGTH_LONG).show();
			openSettings(0);
		} else {
			boolean wifiConnected = connectivity.getWifiNetworkInfo().getState() == State.CONNECTED;
			// Enabling while wifi is connected switches wifi off first.
			if (isChecked && wifiConnected) {
				WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				wifiManager.setWifiEnabled(false);
			}

			connectivity.setMobileDataEnabled(isChecked);

			if (isChecked) {
				// The count climbs only while the state read after each attempt is DISCONNECTED.
				// Attempts 1 and 2 show the enabling toast, attempt 3 shows the 2G hint, and
				// attempt 4 onward shows the hint and opens the phone settings.
				final int connectCount = ++this.connectCount;
				if (connectCount > 2) {
					Toast.makeText(activity, R.string.msg_2g_hint, Toast.LENGTH_LONG).show();
					if (connectCount > 3) {
						openSettings(0);
					}
				} else {
					Toast.makeText(activity, R.string.msg_enabling_mobile_data, Toast.LENGTH_SHORT).show();
				}
			}

			// Switching off shows DISCONNECTING at once. Switching on shows whatever state the
			// helper reports now, and later broadcasts update it.
			updateForState((isChecked) ? connectivity.getDataNetworkInfo().getState() : State.DISCONNECTING);
		}

	}
}
