/*
 * When the EULA dialog is cancelled instead of answered, tells the activity the terms were
 * refused.
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {

	final EulaActivity activity;

	EulaCancelListener(EulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onEulaAnswered(false);
	}
}
