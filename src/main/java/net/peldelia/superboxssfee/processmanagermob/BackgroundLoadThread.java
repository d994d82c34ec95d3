package net.peldelia.superboxssfee.processmanagermob;

import android.os.Message;

/**
 * Loads processes off the UI thread, then sends message 1 to the handler.
 */
class BackgroundLoadThread extends Thread {
		final ProcessMain _this;

		BackgroundLoadThread(ProcessMain main) {
			this._this = main;
		}

		@Override
		public void run() {
			_this.loadRunningProcesses();

			Message msg = _this.handler.obtainMessage(1);

			_this.handler.sendMessage(msg);
		}
	}
