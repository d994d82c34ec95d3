/*
 * Hides the scan progress dialog on the first Back press and ignores auto-repeats. It returns
 * false, so the key is not consumed, and the scan keeps running.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener
{
	final Uninstaller uninstaller;

	DismissKeyListener(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			uninstaller.progressDialog.dismiss();
		}
		return false;
	}
}
