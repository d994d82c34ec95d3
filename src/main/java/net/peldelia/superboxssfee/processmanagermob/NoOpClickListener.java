/*
 * Dialog click listener whose onClick does nothing; the stored activity is never read here.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
		final ProcessMain activity;

		NoOpClickListener(ProcessMain main) {
			this.activity = main;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}
