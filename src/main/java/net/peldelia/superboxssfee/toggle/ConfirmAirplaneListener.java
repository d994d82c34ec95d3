/*
 * Dialog button handler that carries the airplane state chosen before the dialog opened and
 * applies it on click through the owner's setAirplaneMode.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.DialogInterface;

class ConfirmAirplaneListener implements DialogInterface.OnClickListener {
	final AirplaneModeToggle owner;
	private final boolean state;

	ConfirmAirplaneListener(final AirplaneModeToggle owner, final boolean state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		owner.setAirplaneMode(state);
	}
}
