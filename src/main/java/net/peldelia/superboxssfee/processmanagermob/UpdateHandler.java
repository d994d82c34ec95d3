package net.peldelia.superboxssfee.processmanagermob;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent by BackgroundLoadThread, builds the adapter from the loaded lists and shows it.
 */
class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				_this.listAdapter = new ProcessListAdapter(_this, _this.labels,
						_this.icons, _this.rowBackgrounds);
				_this.setListAdapter(_this.listAdapter);

				try {
					// Any exception from dismiss is ignored, since the list is already set.
					_this.loadingDialog.dismiss();

				} catch (Exception _e) {

				}

				break;

			}

			super.handleMessage(msg);
		}

		final ProcessMain _this;

		/**
		 * @param caller
		 *            The activity whose list this handler fills.
		 */
		UpdateHandler(ProcessMain caller) {

			this._this = caller;

		}
	}
