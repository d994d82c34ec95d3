/*
 * Loads the running processes off the UI thread, then posts message 1 to the activity's handler so
 * the process list can be built.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.os.Message;

class BackgroundLoadThread extends Thread {
		final ProcessMain activity;

		BackgroundLoadThread(ProcessMain main) {
			this.activity = main;
		}

		@Override
		public void run() {
			activity.loadRunningProcesses();

			Message msg = activity.handler.obtainMessage(1);

			activity.handler.sendMessage(msg);
		}
	}
