/*
 * When back is first pressed, ignoring key repeats, dismisses the activity's progress dialog;
 * returning false lets the dialog still handle the key.
 */
package net.peldelia.superboxssfee.app2sd;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressBackKeyListener implements DialogInterface.OnKeyListener
{
	ProgressBackKeyListener(APP2SD app2sd)
	{
		this.activity=app2sd;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0)
			activity.progressDialog.dismiss();
		return false;
	}
	
	final APP2SD activity;
}
