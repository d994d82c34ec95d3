/*
 * Key listener for the scan dialog that closes it when Back is pressed.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
	DismissKeyListener(ListAllFile owner) {
		this.owner = owner;
	}

	final ListAllFile owner;

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first press dismisses, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				owner.scanDialog.dismiss();
			}
		}
		// Returning false leaves the event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}
}
