/*
 * Wraps the default Bluetooth adapter for BluetoothToggle, reporting its state and turning it on
 * or off. Construction fails with UnsupportedOperationException when the device has no adapter.
 * Otherwise it fills BluetoothToggle's static state and action constants from BluetoothAdapter, so
 * those constants are set only once a controller has been built.
 */
package net.peldelia.superboxssfee.toggle;

import android.bluetooth.BluetoothAdapter;

class BluetoothController implements BluetoothBackend {
	final BluetoothToggle owner;
	private BluetoothAdapter adapter;

	public BluetoothController(final BluetoothToggle owner) {
		this.owner = owner;

		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			throw new UnsupportedOperationException("No default bluetooth adapter");
		}

		BluetoothToggle.stateError = -1;
		BluetoothToggle.stateOff = BluetoothAdapter.STATE_OFF;
		BluetoothToggle.stateTurningOn = BluetoothAdapter.STATE_TURNING_ON;
		BluetoothToggle.stateOn = BluetoothAdapter.STATE_ON;
		BluetoothToggle.stateTurningOff = BluetoothAdapter.STATE_TURNING_OFF;
		BluetoothToggle.actionStateChanged = BluetoothAdapter.ACTION_STATE_CHANGED;
		BluetoothToggle.extraState = BluetoothAdapter.EXTRA_STATE;
	}

	public int getState() {
		return adapter.getState();
	}

	public void setEnabled(final boolean enable) {
		if (enable) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}
}
