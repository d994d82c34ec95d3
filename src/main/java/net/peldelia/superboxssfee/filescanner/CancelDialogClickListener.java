/*
 * Dialog button listener that cancels the dialog whose button was pressed, whichever button index
 * arrives.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final FileBrowser browser;

    CancelDialogClickListener(FileBrowser fileBrowser) {
        this.browser = fileBrowser;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            dialogInterface.cancel();
        } catch (Exception e) {
        }
    }
}
