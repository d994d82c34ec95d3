/*
 * Scans installed apps off the UI thread, then posts message 1 so AppListHandler builds the lists.
 */
package net.peldelia.superboxssfee.app2sd;

import android.os.Message;

class LoadThread extends Thread
{
	LoadThread(APP2SD app2sd)
	{
		this.activity=app2sd;
	}
	
	@Override
	public void run()
	{
        activity.loadInstalledApps();    	
        Message msg=activity.handler.obtainMessage(1);
        activity.handler.sendMessage(msg);
	}
	final APP2SD activity;
}
