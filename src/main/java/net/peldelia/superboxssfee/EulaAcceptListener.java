/*
 * Reports that the EULA was accepted: a click on the attached dialog button calls
 * onEulaAnswered(true).
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;

class EulaAcceptListener implements DialogInterface.OnClickListener {

	final EulaActivity activity;

	EulaAcceptListener(EulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onEulaAnswered(true);
	}
}
