/*
 * Ends the whole app process by killing its own pid; SuperBox posts it after finishing.
 */
package net.peldelia.superboxssfee;

class KillProcessRunnable implements Runnable {

	final SuperBox superBox;

	KillProcessRunnable(SuperBox superBox) {
		this.superBox = superBox;
	}

	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
