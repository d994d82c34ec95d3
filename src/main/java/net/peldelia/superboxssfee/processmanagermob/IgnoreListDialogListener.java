/*
 * Dialog click listener that keeps an IgnoreListActivity reference; its onClick body is empty, so
 * clicks routed to it do nothing.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.DialogInterface;

class IgnoreListDialogListener implements DialogInterface.OnClickListener {

	final IgnoreListActivity activity;

	IgnoreListDialogListener(IgnoreListActivity ignorelistActivity) {
		activity = ignorelistActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

}
