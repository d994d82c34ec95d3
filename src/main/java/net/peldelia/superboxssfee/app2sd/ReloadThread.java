/*
 * Rescans installed apps on a background thread, then posts message 2 so AppListHandler refreshes
 * the tab in view.
 */
package net.peldelia.superboxssfee.app2sd;

import android.os.Message;

class ReloadThread extends Thread
{
	ReloadThread(APP2SD app2sd)
	{
		this.activity=app2sd;
	}
	
	@Override
	public void run()
	{
		activity.loadInstalledApps();
        Message msg=activity.handler.obtainMessage(2);
        activity.handler.sendMessage(msg);
	}
	final APP2SD activity;
}
