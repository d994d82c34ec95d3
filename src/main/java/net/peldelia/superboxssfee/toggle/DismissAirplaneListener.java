/*
 * Dialog handler paired with ConfirmAirplaneListener: where that one applies the chosen state,
 * this one dismisses the dialog without calling the owner.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves airplane mode as it is.
 */
class DismissAirplaneListener implements DialogInterface.OnClickListener {
	final AirplaneModeToggle owner;

	DismissAirplaneListener(final AirplaneModeToggle owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
