/*
 * Dialog button handler that cancels whichever dialog delivers the click, whatever button fired
 * it; cancel also runs the dialog's cancel listener if one is set.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

class RenameCancelClickListener implements DialogInterface.OnClickListener {
	RenameCancelClickListener(FileBrowser owner) {
		this.owner = owner;
	}

	final FileBrowser owner;

	/**
	 * Cancels the dialog; any exception from that is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) {
		}
	}
}
