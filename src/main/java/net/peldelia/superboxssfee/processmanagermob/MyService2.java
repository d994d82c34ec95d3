/*
 * A one-shot service started at boot. onCreate posts or cancels its notification, kills background
 * packages if the startup-kill preference is on, and then stops itself. The kill pass scans
 * running processes and drops any that match the built-in names, the stored comma-separated ignore
 * list, or the input method, launcher and com.sec.android filters. It then calls restartPackage
 * for each package left. onCreate sets prefs and activityManager before either of these steps
 * runs.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class MyService2 extends Service {

	private ActivityManager activityManager;
	Notification notification;

	private List killedProcesses;
	NotificationManager notificationManager;

	private List ignoreList = new ArrayList();// 在这里添加不想被杀死的应用程序名称

	private String processName;
	SharedPreferences prefs;

	public void killRunningApps() {
		killedProcesses = new ArrayList(); // 已经被杀死的进程；

		List runningApps = activityManager.getRunningAppProcesses();
		// pendingIgnores stays empty, so the defaults and stored names are appended on every call;
		// unlike MyService, ignoreList is not reset here.
		if (pendingIgnores.isEmpty()) {
			ignoreList.add("system");
			ignoreList.add("com.android.launcher2");
			ignoreList.add("com.android.phone");
			ignoreList.add("com.android.wallpaper");
			ignoreList.add("com.google.process.gapps");
			ignoreList.add("android.process.acore");
			ignoreList.add("android.process.media");
			ignoreList.add("com.google.android.inputmethod.pinyin");
			ignoreList.add("net.peldelia.superboxssfee");
			String[] ignor = getIgnoreList();
			for (int dd = 0; dd < ignor.length; dd++) {
				ignoreList.add(ignor[dd]);
				Log.v("IGNOREList", ignor[dd]);
			}

		}

		for (Iterator i = runningApps.iterator(); i.hasNext();) {
			ActivityManager.RunningAppProcessInfo proc = (ActivityManager.RunningAppProcessInfo) i
					.next();

			// strip the ":suffix" of sub-processes to get the package name
			processName = proc.processName.split(":")[0];
			// The collected name is also added to ignoreList, so other processes of the same
			// package are not collected twice.
			if (!ignoreList.contains(processName)
					&& !processName.contains("com.google.android.inputmethod")
					&& !processName.contains("com.android.inputmethod")
					&& !processName.contains("launcher")
					&& !processName.startsWith("com.sec.android")) {
				ignoreList.add(processName);

				killedProcesses.add(processName);
			}

		}

		for (int q = 0; q < killedProcesses.size(); q++) {
			String killedProcessName = (String) killedProcesses.get(q);

			activityManager.restartPackage(killedProcessName);

		}
	}

	private ArrayList pendingIgnores = new ArrayList();

	// get the ignored package names
	public String[] getIgnoreList() {

		String shareString = prefs.getString("ignorelist", "");
		return shareString.split(",");

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// Both managers and prefs are fetched first because updateNotification and killRunningApps
		// use them.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		boolean startupkill = prefs.getBoolean(this
				.getString(R.string.key_autokill_startup), false);

		updateNotification();
		// The flag is checked again here even though the boot receiver starts this service only
		// when it is on; any other start with the flag off posts the notification and skips the
		// kill.
		if (startupkill)
			killRunningApps();

		// Calling stopSelf at the end of onCreate makes each start a single pass; the empty
		// onStart does no further work.
		stopSelf();
	}

	public void updateNotification() {
		// The default is false here, while Preferences uses true as the default for the same key.
		boolean shown = prefs.getBoolean("Notification_killer", false);
		if (shown) {
			notification = new Notification();
			notification.icon = R.drawable.icon_killer;
			notification.flags = Notification.FLAG_NO_CLEAR;// 设置为不能清除
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, ProcessMain.class), 0); // 点击该通知后要响应的事件

			notification.setLatestEventInfo(this, getResources().getText(
					R.string.noti_title_killer), getResources()
					.getText(R.string.noti_content_killer), pendingIntent);
			// Uses id 0, which is separate from the id 3 posted by the boot receiver and
			// Preferences, so both entries can be shown at once; the else branch cancels only id
			// 0.
			notificationManager.notify(0, notification);

		} else {
			notificationManager.cancel(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent i, int startId) {

	}

	private BroadcastReceiver receiver = new KillReceiver(this);

}
