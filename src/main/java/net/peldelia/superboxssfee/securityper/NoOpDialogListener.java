/*
 * Dialog button listener for TrustListActivity whose click does nothing, so only the dialog's
 * default handling applies.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
	final TrustListActivity activity;
	NoOpDialogListener(TrustListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){}
}
