/*
 * activate creates the BluetoothController backend and a StatusReceiver for actionStateChanged,
 * then reads the state once; toggle asks the backend to switch and then reads the state again.
 * refreshStatus maps the state code to the checked flag, the enabled flag and the status text,
 * then calls Setting.update. deactivate unregisters the receiver that activate made, so it must
 * come after activate.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;

/**
 * Bluetooth on/off switch. The setting is disabled while Bluetooth is turning on or off.
 */
public class BluetoothToggle extends StatusToggle {
	// Filled by BluetoothController
	static int stateError;
	static int stateOff;
	static int stateTurningOn;
	static int stateOn;
	static int stateTurningOff;
	static String actionStateChanged;
	static String extraState;

	private BluetoothBackend backend;
	private StatusReceiver receiver;

	public BluetoothToggle(final Setting setting) {
		super(setting);
	}

	@Override
	void refreshStatus() {
		final int state = backend.getState();
		final int stringRes;
		// The state fields are compared with == instead of a switch because they are not
		// constants; any code that matches none of them, stateError included, reads as unknown.
		if (state == stateOn) {
			stringRes = R.string.txt_status_turned_on;
		} else if (state == stateOff) {
			stringRes = R.string.txt_status_turned_off;
		} else if (state == stateTurningOn) {
			stringRes = R.string.txt_status_turning_on;
		} else if (state == stateTurningOff) {
			stringRes = R.string.txt_status_turning_off;
		} else {
			stringRes = R.string.txt_status_unknown;
		}
		// Turning off still shows as checked, so the switch flips only once the radio is fully
		// off.
		setting.checked = state == stateOn || state == stateTurningOff;
		setting.enabled = state != stateTurningOn && state != stateTurningOff;
		setting.statusText = getString(stringRes);
		setting.update();
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	}

	@Override
	public void activate(final MainSettingsActivity activity) {
		this.activity = activity;
		// The backend is created before the receiver because a broadcast that arrives right after
		// registering calls refreshStatus, which needs backend.
		backend = new BluetoothController(this);
		receiver = new StatusReceiver(this);
		activity.registerReceiver(receiver, new IntentFilter(actionStateChanged));
		refreshStatus();
	}

	@Override
	public void deactivate() {
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void toggle(final boolean newState) {
		backend.setEnabled(newState);
		refreshStatus();
	}
}
