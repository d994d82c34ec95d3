/*
 * Reacts to a dialog's cancel event by calling cancel on that same dialog and discarding any
 * exception the call throws.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FileBrowser browser;

    DialogCancelListener(FileBrowser fileBrowser) {
        this.browser = fileBrowser;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        try {
            dialogInterface.cancel();
        } catch (Exception e) {
        }
    }
}
