/*
 * Reacts to two broadcasts. At boot it reads the startup-kill, notification and screen-off
 * preferences, and based on them it starts MyService2, posts a persistent notification, or starts
 * MyService. On the custom kill action it kills background packages itself and shows a toast with
 * the count. killRunningApps builds an ignore list from built-in names plus the comma-separated
 * "ignorelist" preference, filters the running processes against it, then calls restartPackage on
 * each package it collected. onReceive sets prefs and activityManager before any branch, and
 * killRunningApps depends on both.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private ActivityManager activityManager;

	/**
	 * Package names collected by the last killRunningApps call; onReceive reads its size for the
	 * toast, so the value is only meaningful after that call.
	 */
	private List killedProcesses;

	/**
	 * Holds both the protected names and the names already collected in the current pass, because
	 * the scan appends each collected package here.
	 */
	private List ignoreList = new ArrayList();// 在这里添加不想被杀死的应用程序名称

	private String processName;
	SharedPreferences prefs;

	public void killRunningApps() {
		killedProcesses = new ArrayList(); // 已经被杀死的进程；

		List runningApps = activityManager.getRunningAppProcesses();
		// pendingIgnores stays empty in this class, so this block runs on every call; the list is
		// not cleared first, so another call on the same instance appends the defaults and stored
		// names again.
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
			// Stored entries come from the comma-separated "ignorelist" preference that the
			// ignore-list screen edits.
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
			// A package is collected only if it is not listed and is not an input method, a
			// launcher or a com.sec.android package. Because it is then added to ignoreList,
			// "com.example.app:sync" seen after "com.example.app" reduces to the same name and is
			// skipped, so each package is collected once.
			if (!ignoreList.contains(processName)
					&& !processName.contains("com.google.android.inputmethod")
					&& !processName.contains("com.android.inputmethod")
					&& !processName.contains("launcher")
					&& !processName.startsWith("com.sec.android")) {
				ignoreList.add(processName);

				killedProcesses.add(processName);
			}

		}

		// Killing happens after the whole scan, passing each collected package name to
		// restartPackage in scan order.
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
	public void onReceive(Context context, Intent intent) {
		// These lookups run on every broadcast, before the action is checked, because the custom
		// kill action also needs prefs and activityManager.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean killoff = prefs.getBoolean(
				context.getString(R.string.key_autokill_startup), false);
		boolean killerNotification = prefs.getBoolean(
				"Notification_killer", false);
		boolean killscreenoff = prefs.getBoolean(
				context.getString(R.string.key_autokill_screenoff), false);
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The three boot flags act independently, except that the notification is posted here only
		// when startup kill is off; when it is on, MyService2 posts its own notification (id 0) in
		// onCreate.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 在这里会决定是否杀掉那些在开机就运行的程序...
			if (killoff) {
				Log.v("BootBroadcastReceiver", "BootBroadcastReceiver");
				Intent startupKillService = new Intent(context, MyService2.class);
				startupKillService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Toast.makeText(context, "Auto kill when restart your phone",
						Toast.LENGTH_LONG).show();
				context.startService(startupKillService);

			}
			if (!killoff && killerNotification) {
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.icon = R.drawable.icon_killer;
				notification.flags = Notification.FLAG_NO_CLEAR;// 设置为不能清除

				PendingIntent pi = PendingIntent.getActivity(context, 0,
						new Intent(context, ProcessMain.class), 0);
				// 点击该通知后要响应的事件

				notification.setLatestEventInfo(
						context,
						context.getResources().getText(
								R.string.noti_title_killer),
						context.getResources().getText(R.string.noti_content),
						pi);
				// Id 3 is the same one Preferences uses, so either place replaces or cancels this
				// same entry.
				notificationManager.notify(3, notification);
			}

			if (killscreenoff) {
				Intent screenOffService = new Intent(context, MyService.class);
				screenOffService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(screenOffService);

			}
		}	


		// The custom action runs the kill pass inside the receiver; the toast shows how many
		// packages were collected, which can be zero.
		if (intent.getAction().equals("TASK_KILL_ACTION_SUPERBOX_FEE")) {
			killRunningApps();
			Toast.makeText(context, "kill     " + killedProcesses.size()+ "     apps", Toast.LENGTH_LONG).show();
		}
	}
}
