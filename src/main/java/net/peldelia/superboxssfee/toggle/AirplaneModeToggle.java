/*
 * Binds a setting to the system airplane-mode flag. activate stores the activity, registers a
 * receiver for airplane-mode broadcasts and loads the current flag into the setting's checked
 * state and status text. Toggling off, or on with confirmation skipped, writes the flag at once
 * and broadcasts the change; otherwise a yes/no dialog is shown whose listeners receive this
 * toggle. Every other method uses the activity that activate stores, so activate must run first.
 */
package net.peldelia.superboxssfee.toggle;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

public class AirplaneModeToggle extends SettingActivator {
	private AirplaneModeReceiver receiver;

	public AirplaneModeToggle(final Setting setting) {
		super(setting);
	}

	void refreshState() {
		// The flag defaults to 0, read as off, when the setting is absent; only the value 1 counts
		// as on.
		final boolean airModeOn = Settings.System.getInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		setting.checked = airModeOn;
		setting.statusText = activity.getString(airModeOn ? R.string.txt_status_turned_on : R.string.txt_status_turned_off);
		setting.update();
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	void setAirplaneMode(final boolean on) {
		// Change the system setting
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
		// Post the intent
		final Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// Receivers of the broadcast get the new value as the boolean "state" extra.
		intent.putExtra("state", on);
		activity.sendBroadcast(intent);
	}

	@Override
	public void activate(final MainSettingsActivity activity) {
		this.activity = activity;

		// The receiver is created once and reused, but registered again on every activate, so each
		// activate pairs with one deactivate, which unregisters it.
		if (receiver == null) {
			receiver = new AirplaneModeReceiver(this);
		}

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		activity.registerReceiver(receiver, filter);

		refreshState();
	}

	@Override
	public void deactivate() {
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void toggle(final boolean newState) {
		if (newState) {
			final SharedPreferences preferences = activity.getSettingsManager().getPreferences();
			// A true noConfirmationAirmode preference skips the dialog; when the key is absent the
			// dialog is shown.
			if (preferences.getBoolean("noConfirmationAirmode", false)) {
				setAirplaneMode(true);
			} else {
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.airmode_title).setMessage(R.string.msg_switch_to_air_mode)
						.setPositiveButton(R.string.btn_yes, new ConfirmAirplaneListener(this, newState))
						.setNegativeButton(R.string.btn_no, new DismissAirplaneListener(this)).create().show();
			}
		} else {
			setAirplaneMode(newState);
		}
	}
}
