/*
 * Starts a scan only when no scan thread exists or the previous one has finished, clearing the
 * dead reference first; clicks during a scan do nothing.
 */
package net.peldelia.superboxssfee.securityper;

import android.view.View;

class StartScanClickListener implements View.OnClickListener
{
	final MainActivity activity;
	StartScanClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
    {
        if (activity.scanThread == null) activity.startScan();
        else if (!activity.scanThread.isAlive())
        {
            activity.scanThread = null;
            activity.startScan();
        }
    }
}
