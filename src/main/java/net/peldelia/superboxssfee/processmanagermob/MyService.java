/*
 * A service that listens for screen-off broadcasts through a ScreenOffReceiver built with this
 * service, but only when the screen-off auto-kill preference is on at creation. Its
 * killRunningApps uses the same filtering as the boot receiver but starts from a fresh ignore list
 * on every call. It returns no binder and its onStart does nothing.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class MyService extends Service {

	private ActivityManager activityManager;

	private List killedProcesses;

	private List ignoreList = new ArrayList();// 在这里添加不想被杀死的应用程序名称

	private String processName;
	SharedPreferences prefs;
	/**
	 * Read once in onCreate; onDestroy checks the same value, so unregister is called only when
	 * register was.
	 */
	private boolean screenoff;

	public void killRunningApps() {
		killedProcesses = new ArrayList(); // 已经被杀死的进程；
		// A fresh list on each call means packages collected in an earlier pass are not still
		// protected; the built-in and stored names are re-added below.
		ignoreList = new ArrayList();

		List runningApps = activityManager.getRunningAppProcesses();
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
			// Example: "com.example.app:remote" is reduced to "com.example.app" and collected
			// once, unless it is already listed or matches the input method, launcher or
			// com.sec.android filters.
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
		// Splits the comma-separated preference on every call; unlike IgnoreListActivity, this
		// method does not return null for an empty value.
		return shareString.split(",");

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		screenoff = prefs.getBoolean(this
				.getString(R.string.key_autokill_screenoff), false);
		// If the preference is switched on later, the receiver is registered only when the service
		// is next created.
		if (screenoff) {
			this.registerReceiver(screenOffReceiver, new IntentFilter(
					Intent.ACTION_SCREEN_OFF));
		}

	}

	@Override
	public void onDestroy() {
		if (screenoff) {
			this.unregisterReceiver(screenOffReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	/**
	 * Built at construction with a reference to this service, before onCreate may register it.
	 */
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
}
