/*
 * Cancel callback that calls cancel on the dialog once more and ignores any exception that this
 * raises.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	CancelDialogListener(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	public void onCancel(DialogInterface dialog) {
		try {
			dialog.cancel();
		} catch (Exception error) {
		}
	}
}
