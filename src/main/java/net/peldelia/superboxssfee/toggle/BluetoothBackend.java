/*
 * What BluetoothToggle needs from Bluetooth: its state code and an on/off switch.
 */
package net.peldelia.superboxssfee.toggle;

interface BluetoothBackend {
	int getState();

	void setEnabled(boolean enable);
}
