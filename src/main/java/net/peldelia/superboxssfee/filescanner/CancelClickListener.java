/*
 * Cancels the dialog when its button is pressed and ignores any exception from cancel; it serves
 * as the delete confirmation's negative button.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(FileActionListener fileActionListener) {
		owner = fileActionListener;
	}

	final FileActionListener owner;

	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.cancel();
		} catch (Exception e) {
		}
	}
}
