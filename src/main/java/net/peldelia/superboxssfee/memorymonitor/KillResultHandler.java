/*
 * Main-thread handler that finishes a cleanup run: on message 1001, sent by
 * killBackgroundProcesses, it re-enables the kill button, closes the progress dialog, redraws both
 * charts and shows the available memory in a toast.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;

import net.peldelia.superboxssfee.R;

class KillResultHandler extends Handler
{
	KillResultHandler(MemoryMonitor monitor)
	{
		this.monitor = monitor;
	}

	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1001:
			monitor.killButton.setEnabled(true);
			try{
				monitor.progressDialog.dismiss();
			}catch(Exception e){
				DebugLog.log("splashHandler_KILL_OVER");
			}
			monitor.updateMemoryChart();
		  	monitor.updateCpuChart();
		  	// memoryInfo was refilled by updateMemoryChart two lines above, so the toast shows
		  	// memory as it is after the cleanup.
		  	Toast toast = Toast.makeText(monitor, monitor.getString(R.string.available_memory)+":"+Formatter.formatFileSize(monitor, monitor.memoryInfo.availMem), 2000);
		  	toast.show();

			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final MemoryMonitor monitor;
}
