/*
 * Dialog button handler that closes the settings screen by calling finish on the stored
 * MainSettingsActivity whenever it is clicked.
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final MainSettingsActivity activity; 
	
	FinishOnClickListener(MainSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
};
