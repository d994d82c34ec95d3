/*
 * Runs the package scan off the main thread, then posts message 2 so UninstallHandler dismisses
 * the dialog and sorts the list.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.os.Message;

class ScanThread extends Thread
{
	final Uninstaller uninstaller;

	ScanThread(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	public void run()
	{
		try
		{

			uninstaller.scanInstalledPackages();
			Message reply = uninstaller.handler.obtainMessage(2);
			uninstaller.handler.sendMessage(reply);
		}
		catch (Exception e)
		{
		}
	}
}
