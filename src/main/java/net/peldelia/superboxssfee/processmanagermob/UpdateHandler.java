/*
 * Receives the message BackgroundLoadThread sends after loading processes. On code 1 it builds a
 * ProcessListAdapter from the activity's labels, icons and row backgrounds, installs it and
 * dismisses the loading dialog.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				activity.listAdapter = new ProcessListAdapter(activity, activity.labels,
						activity.icons, activity.rowBackgrounds);
				activity.setListAdapter(activity.listAdapter);

				// Any exception thrown by dismiss is swallowed; the adapter is already set by
				// then.
				try {
					activity.loadingDialog.dismiss();

				} catch (Exception e) {

				}

				break;

			}

			super.handleMessage(msg);
		}

		final ProcessMain activity;

		/**
		 * @param caller
		 *            The activity whose list this handler fills.
		 */
		UpdateHandler(ProcessMain caller) {

			this.activity = caller;

		}
	}
