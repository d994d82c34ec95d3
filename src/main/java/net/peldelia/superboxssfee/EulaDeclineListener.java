/*
 * Dialog button handler for declining the EULA; any click calls onEulaAnswered(false) on the
 * stored activity.
 */
package net.peldelia.superboxssfee;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {

	final EulaActivity activity;

	EulaDeclineListener(EulaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onEulaAnswered(false);
	}

}
