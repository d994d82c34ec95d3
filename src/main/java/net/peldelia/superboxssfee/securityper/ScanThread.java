/*
 * Runs scanInstalledPackages off the UI thread, then sends code 1003 to the activity's handler
 * when it returns.
 */
package net.peldelia.superboxssfee.securityper;

class ScanThread extends Thread
{
	final MainActivity activity;
	ScanThread(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.scanInstalledPackages();
        activity.handler.sendEmptyMessage(1003);
	}
}
