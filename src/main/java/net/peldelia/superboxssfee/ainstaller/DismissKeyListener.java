/*
 * Closes the owner's progress dialog on the first Back press, ignoring auto-repeats, and returns
 * false so the dialog still handles the key itself.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
    final ListAllFile owner;

    DismissKeyListener(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    owner.progressDialog.dismiss();
	}
	return false;
    }
}
