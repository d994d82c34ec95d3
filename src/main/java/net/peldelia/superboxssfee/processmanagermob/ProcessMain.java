/*
 * Lists running app processes as selectable rows, lets the user end, ignore, open, inspect or
 * uninstall them, and shows memory and battery figures in the window title. Four parallel lists
 * (labels, icons, rowBackgrounds, processNames) hold one entry per row. selectedStates,
 * selectedNames and selectedPositions record the selection and must be adjusted whenever rows are
 * removed. loadRunningProcesses fills the rows from ActivityManager, filtered through a built-in
 * and a saved ignore list. The clear button, row taps and the context menu then edit rows, pass
 * packages to restartPackage and call notifyAdapterChanged, and each lifecycle callback also
 * forwards to Kiwi.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.amazon.android.Kiwi;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.peldelia.superboxssfee.R;

public class ProcessMain extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * listAdapter must already be assigned when this runs, or the call throws
	 * NullPointerException.
	 */
	public void notifyAdapterChanged() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs only while battery_power is on (default true). The percentage uses integer division:
	 * level 3 of scale 7 gives 300/7 = 42%, and a scale of 0 throws ArithmeticException. The
	 * free-memory figure is whatever memoryInfo last stored, since it is not re-sampled here.
	 */
	public void updateBatteryTitle(int level, int scale) {
		if (preferences.getBoolean("battery_power", true)) {
			String percent = level * 100 / scale + "" + "%";
			getWindow().setTitle(
					getString(R.string.setting_memory) + ":"
							+ Formatter.formatFileSize(this, memoryInfo.availMem) + "/"
							+ availableMemoryText + "     "
							+ getResources().getText(R.string.batValue)
							+ percent);
		}
	}

	/**
	 * Entry n of labels, icons, rowBackgrounds and processNames all describe list row n, so each
	 * add or remove must touch all four at the same index.
	 */
	ArrayList labels = new ArrayList();
	List icons = new ArrayList();
	List rowBackgrounds = new ArrayList();
	/**
	 * Maps a process name to 1 when its row is selected and to 0 when it is not.
	 */
	private Map selectedStates = new HashMap();
	/**
	 * Names never listed: built-in system names, the saved ignore list, and each name already
	 * added by loadRunningProcesses, which keeps a name from appearing twice.
	 */
	private List ignoredProcesses = new ArrayList();
	List processNames = new ArrayList();
	List selectedNames = new ArrayList();
	/**
	 * Row indexes of selected rows, stored as decimal strings; they are removed with
	 * remove(Integer.toString(i)), which matches by equality rather than removing by int index.
	 */
	List selectedPositions = new ArrayList();

	ListView listView;

	Handler handler = new UpdateHandler(this);
	private int refreshInterval = 30;
	SharedPreferences preferences;
	ActivityManager activityManager;
	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	ProgressDialog loadingDialog;

	Notification notification;
	NotificationManager notificationManager;

	private String currentProcessName;
	PackageManager packageManager;
	ApplicationInfo applicationInfo;
	Button clearButton;
	BaseAdapter listAdapter;

	private String availableMemoryText;
	private byte[] readBuffer = new byte[512];
	private Button froyoButton;
	String killAllLabel;
	String killChosenLabel;
	
	int spareCounter;
	int spareIndex;

	/**
	 * Takes the text between the first 'l' and the first 'k' of /proc/meminfo. For a first line
	 * 'MemTotal:  1024000 kB' that is ':  1024000 ', which trimming and dropping the colon turn
	 * into 1024000 kB, multiplied by 1024L to give bytes. On any read or parse failure the stack
	 * trace is printed and availableMemoryText keeps its old value, which is null on first use.
	 */
	public void readMemTotal() {
		InputStream stream = null;
		try {
			stream = new FileInputStream("/proc//meminfo");
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			while (true) {
				int numRead = stream.read(readBuffer);
				if (numRead == -1) {
					break;
				}
				outputStream.write(readBuffer, 0, numRead);
			}
			outputStream.close();
			String s = outputStream.toString();
			int startPos = s.indexOf("l") + 1;
			int endPos = s.indexOf("k");
			s = s.substring(startPos, endPos);
			s = s.trim();
			s = s.replace(":", "");
			s = s.trim();
			int totalMem = Integer.parseInt(s);
			availableMemoryText = Formatter.formatFileSize(this, totalMem * 1024L);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {
					Log.e(ProcessMain.class.getName(), ex.getLocalizedMessage(),
							ex);
				}
			}
		}
	}

	/**
	 * An empty preference gives null, 'a,b' gives two entries and 'a' gives one. String.split
	 * drops trailing empty strings, so 'a,' also gives just 'a'.
	 */
	public String[] getIgnoreList() {
		String s = preferences.getString("ignorelist", "");
		if (s == null || s.equals("")) {
			return null;
		} else if (s.contains(",") || s.equals("")) {
			return s.split(",");
		} else {
			String[] ignoreList = new String[1];
			ignoreList[0] = s;
			return ignoreList;
		}
	}

	/**
	 * Blocks the calling thread for 200 ms before sampling memory. With the memory preference on
	 * (default true) the title becomes 'available/total'; with it off the title is cleared.
	 */
	public void updateMemoryTitle() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
	 }
		if (preferences.getBoolean("memory", true)) {
			activityManager.getMemoryInfo(memoryInfo);
			getWindow().setTitle(
					getString(R.string.setting_memory) + ":"
							+ Formatter.formatFileSize(this, memoryInfo.availMem) + "/"
							+ availableMemoryText);
		} else {
			getWindow().setTitle("");
		}
	}

	/**
	 * Posts or cancels a single notification under id 0, following the Notification preference
	 * (default false). FLAG_NO_CLEAR keeps clear-all from removing it, and tapping it opens
	 * ProcessMain.
	 */
	public void updateNotification() {
		if (preferences.getBoolean("Notification", false)) {
			notification = new Notification();
			notification.icon = R.drawable.icon2;
			notification.flags = Notification.FLAG_NO_CLEAR;
			Intent notificationIntent = new Intent(this, ProcessMain.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(this, getResources().getText(
					R.string.noti_title), getResources().getText(
					R.string.noti_content), contentIntent);
			notificationManager.notify(0, notification);
		} else {
			notificationManager.cancel(0);
		}
	}

	public void loadRunningProcesses() {
		List runningProcesses = activityManager.getRunningAppProcesses();

		// The built-in names and the saved list are added only while no rows exist, so later calls
		// with rows present reuse the existing ignore set.
		if (labels.isEmpty()) {
			ignoredProcesses.add("system");
			ignoredProcesses.add("com.android.launcher2");
			ignoredProcesses.add("com.android.phone");
			ignoredProcesses.add("com.android.wallpaper");
			ignoredProcesses.add("com.google.process.gapps");
			ignoredProcesses.add("android.process.acore");
			ignoredProcesses.add("android.process.media");
			ignoredProcesses.add("com.google.android.inputmethod.pinyin");
			String[] ignoredList = getIgnoreList();
			if (ignoredList != null) {
				for (int i = 0; i < ignoredList.length; i++) {
					ignoredProcesses.add(ignoredList[i]);
					Log.v("IGNOREList", ignoredList[i]);
				}
			}
		}

		int counter = 0;
		Iterator localIterator = runningProcesses.iterator();
		while (localIterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcessInfo = (ActivityManager.RunningAppProcessInfo) localIterator.next();

			// Only the text before the first ':' is kept, so 'com.example:remote' and
			// 'com.example' become one name. Adding that name to ignoredProcesses below then
			// yields a single row.
			currentProcessName = appProcessInfo.processName.split(":")[0];

			if (!ignoredProcesses.contains(currentProcessName)
					&& !(currentProcessName.contains("com.google.android.inputmethod"))
					&& !(currentProcessName.contains("com.android.inputmethod"))
					&& !(currentProcessName.contains("launcher"))
					&& !(currentProcessName.startsWith("com.sec.android"))) {
				ignoredProcesses.add(currentProcessName);
				processNames.add(currentProcessName);
				// Reset so that a failed lookup leaves null instead of the previous process's
				// info. The catches below then supply 'Unknown' and the default icon if the label
				// or icon lookup throws.
				applicationInfo = null;
				try {
					applicationInfo = packageManager.getApplicationInfo(
							currentProcessName, PackageManager.GET_ACTIVITIES);
				} catch (android.content.pm.PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// With select_all on, new rows start selected, except this app's own package when
				// killme_key is off. The 'row' drawable marks selected rows and 'frame' unselected
				// ones, as in onItemClick. counter is the row's index within this call and is the
				// value selectedPositions stores.
				if (preferences.getBoolean("select_all", false)) {
					if (!preferences.getBoolean(getString(R.string.killme_key),
							true)
							&& "net.peldelia.superboxssfee".equals(currentProcessName)) {
						selectedStates.put(currentProcessName,
								Integer.valueOf(0));
						rowBackgrounds.add(getResources().getDrawable(
								R.drawable.frame));
						counter++;
					} else {
						selectedStates.put(currentProcessName,
								Integer.valueOf(1));
						rowBackgrounds.add(getResources().getDrawable(
								R.drawable.row));
						selectedNames.add(currentProcessName);
						selectedPositions.add(Integer.toString(counter));
						counter++;
					}
				} else {
					selectedStates.put(currentProcessName, Integer.valueOf(0));
					rowBackgrounds.add(getResources().getDrawable(
							R.drawable.frame));
				}

				try {
					labels.add(packageManager.getApplicationLabel(
							applicationInfo).toString());
				} catch (Exception e) {
					labels.add("Unknown");
				}

				try {
					icons.add(packageManager.getApplicationIcon(applicationInfo));
				} catch (Exception e) {
					icons.add(getResources().getDrawable(R.drawable.icon));
				}
			}
		}
	}

	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kiwi sees the result first; the framework handler runs only when Kiwi returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * The branch is chosen by the button's current text, which onItemClick and the context menu
	 * keep in step with the selection. kill_all acts on every listed package; any other text acts
	 * on the selected rows only. Each path ends with notifyAdapterChanged.
	 */
	public void onClick(View v) {
		if (clearButton.getText().equals(getString(R.string.kill_all))) {
			// With killme_key on (default true), every other listed package goes to
			// restartPackage, a toast reports the count and free memory, and the activity
			// finishes.
			if (preferences.getBoolean(getString(R.string.killme_key), true)) {
				for (int i = 0; i < processNames.size(); i++) {
					String s = (String) processNames.get(i);
					if (!s.equals("net.peldelia.superboxssfee")) {
						activityManager.restartPackage(s);
					}
				}
				memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				updateMemoryTitle();
				Toast toast = Toast.makeText(this,
						"kill  "
								+ processNames.size()
								+ "  apps"
								+ "\n"
								+ getString(R.string.available_memory)
								+ "： "
								+ Formatter.formatFileSize(this,
										memoryInfo.availMem), 4000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			} else {
				for (int i = 0; i < processNames.size(); i++) {
					String s = (String) processNames.get(i);
					if (!s.equals("net.peldelia.superboxssfee")) {
						activityManager.restartPackage(s);
					}
				}
				// With killme_key off, the rows are reset to one entry for this app, added to all
				// four parallel lists so their lengths stay equal.
				labels.clear();
				icons.clear();
				rowBackgrounds.clear();
				processNames.clear();
				selectedPositions.clear();
				selectedNames.clear();
				labels.add("SuperBox");
				icons.add(getResources().getDrawable(R.drawable.icon));
				rowBackgrounds.add(getResources()
						.getDrawable(R.drawable.frame));
				processNames.add("net.peldelia.superboxssfee");
				updateMemoryTitle();
			}
		} else {
			// Positions are parsed and bubble-sorted ascending so that the removal loop can offset
			// each index by the number of rows already removed.
			String[] chosenIndex = (String[]) selectedPositions
					.toArray(new String[selectedPositions.size()]);
			int[] positionTmp = new int[chosenIndex.length];
			for (int j = 0; j < chosenIndex.length; j++) {
				positionTmp[j] = Integer.parseInt(chosenIndex[j]);
			}
			for (int i = 1; i < positionTmp.length; i++)
				for (int j = 0; j < positionTmp.length - i; j++)
					if (positionTmp[j] > positionTmp[j + 1]) {
						int tmp = positionTmp[j];
						positionTmp[j] = positionTmp[j + 1];
						positionTmp[j + 1] = tmp;
					}
			for (int k = 0; k < positionTmp.length; k++) {
				Log.v("array c", "is" + positionTmp[k]);
			}
			// Each removal shifts later rows down by one, and ii counts the removals. For example,
			// positions 4, 1, 2 sort to 1, 2, 4 and are removed at indexes 1, 1 and 2.
			int ii = 0;
			for (int j = 0; j < selectedPositions.size(); j++) {
				labels.remove(positionTmp[j] - ii);
				icons.remove(positionTmp[j] - ii);
				rowBackgrounds.remove(positionTmp[j] - ii);
				ii++;
			}
			for (int i = 0; i < selectedNames.size(); i++) {
				Log.v("packageName", "12" + selectedNames.get(i));
				// This app's own package is not restarted; choosing it calls finish(). finish()
				// does not stop the loop, so the remaining selected packages are still processed.
				if (!selectedNames.get(i).equals("net.peldelia.superboxssfee")) {
					activityManager.restartPackage((String) selectedNames.get(i));
				} else {
					finish();
				}
				processNames.remove(selectedNames.get(i));
			}
			selectedPositions.clear();
			selectedNames.clear();
			clearButton.setText(getString(R.string.kill_all));
			updateMemoryTitle();
		}
		notifyAdapterChanged();
	}

	/*
	 * 长按屏代码区
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids come from onCreateContextMenu (0 kill, 1 ignore, 2 switch to, 3 details, 4
		// uninstall), and i is the long-pressed row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int i = info.position;
		String killItemPackageName;
		switch (item.getItemId()) {
		case 0:
			labels.remove(i);
			icons.remove(i);
			rowBackgrounds.remove(i);
			if (processNames.get(i).equals("net.peldelia.superboxssfee")) {
				finish();
			} else {
				activityManager.restartPackage((String) processNames.get(i));
			}
			// processNames is read at index i after the other three lists have already lost that
			// row. It still holds the row because it is trimmed only now, by name.
			String removedName = (String) processNames.get(i);
			processNames.remove(removedName);
			selectedNames.remove(removedName);
			selectedPositions.remove(Integer.toString(i));

			// Shift stored positions above the removed row. For example, with rows 2 and 5
			// selected, removing row 3 turns '5' into '4' and leaves '2'.
			for (int k = 0; k < selectedPositions.size(); k++) {
				if (Integer.parseInt((String) selectedPositions.get(k)) > i) {
					selectedPositions
							.set(k, Integer.toString(Integer
									.parseInt((String) selectedPositions.get(k)) - 1));
				}

			}

			if (!selectedNames.isEmpty()) {
				clearButton.setText(killChosenLabel);
			} else {
				clearButton.setText(killAllLabel);
			}
			updateMemoryTitle();
			notifyAdapterChanged();
			break;
		case 1:

			// The row's name is appended to the comma-separated ignorelist preference ('' becomes
			// 'com.a', and 'com.a' becomes 'com.a,com.b'). Ignoring this app also sets killme_key.
			// The row is then dropped as in case 0, but nothing is restarted.
			killItemPackageName = preferences.getString("ignorelist", "");
			SharedPreferences.Editor e = preferences.edit();

			if (processNames.get(i).equals("net.peldelia.superboxssfee")) {
				e.putBoolean(getString(R.string.killme_key), true);
			}

			if (killItemPackageName.equals("")) {
				e.putString("ignorelist", (String) processNames.get(i));
			} else {
				e.putString("ignorelist", killItemPackageName + ","
						+ (String) processNames.get(i));
			}
			e.commit();
			labels.remove(i);
			icons.remove(i);
			rowBackgrounds.remove(i);
			String ignoredName = (String) processNames.get(i);
			processNames.remove(ignoredName);
			selectedNames.remove(ignoredName);
			selectedPositions.remove(Integer.toString(i));

			for (int k = 0; k < selectedPositions.size(); k++) {
				if (Integer.parseInt((String) selectedPositions.get(k)) > i) {
					selectedPositions
							.set(k, Integer.toString(Integer
									.parseInt((String) selectedPositions.get(k)) - 1));
				}

			}

			if (!selectedNames.isEmpty()) {
				clearButton.setText(killChosenLabel);
			} else {
				clearButton.setText(killAllLabel);
			}
			notifyAdapterChanged();
			break;
		case 2:

			// getLaunchIntentForPackage returns null for a package with no launchable activity;
			// that failure, like any other here, is silently ignored.
			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage((String) processNames
								.get(i));
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (Exception e1) {
			}
			break;
		case 4:

			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(Uri.fromParts("package",
					(String) processNames.get(i), null));
			startActivity(intent);
			break;
		case 3:
			killItemPackageName = (String) processNames.get(i);
			// Build.VERSION.SDK is parsed from a string. API 8 and API 7 or lower open
			// InstalledAppDetails with different extra keys ('pkg' on 8, the longer key below 8).
			// API 9 or higher uses the public details action, so every level takes exactly one
			// branch.
			if (Integer.parseInt(Build.VERSION.SDK) == Build.VERSION_CODES.FROYO) {
				Intent appIntent = new Intent("android.intent.action.VIEW");
				appIntent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				appIntent.putExtra("pkg", killItemPackageName);
				startActivity(appIntent);
			} else if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
				Intent appIntent = new Intent("android.intent.action.VIEW");
				appIntent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				appIntent.putExtra("com.android.settings.ApplicationPkgName",
						killItemPackageName);
				startActivity(appIntent);
			} else if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
				Intent appIntent = new Intent();
				appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				appIntent.setData(Uri.fromParts("package", killItemPackageName,
						null));
				startActivity(appIntent);
			}
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * super.onCreate runs inside onCreateProcessMain, so the activity is initialised before
	 * Kiwi.onCreate is called.
	 */
	public void onCreate(Bundle savedInstanceState) {
		onCreateProcessMain(savedInstanceState);
		Kiwi.onCreate(this, true);

	}

	/*
	 * 初始化界面
	 */
	public void onCreateProcessMain(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_killer);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification();
		killAllLabel = getString(R.string.kill_all);
		killChosenLabel = getString(R.string.kill_choosed);
		clearButton = (Button) this.findViewById(R.id.ClearButton);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			froyoButton = (Button) this.findViewById(R.id.button_froyo);
			froyoButton.setVisibility(View.VISIBLE);
			froyoButton.setOnClickListener(new FroyoClickListener(this));
		}
		listView = getListView();
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageManager = getApplicationContext().getPackageManager();

		// Read synchronously, so availableMemoryText is ready before the first title update in
		// onResume.
		readMemTotal();
		loadingDialog = ProgressDialog.show(this, null, "Loading...", true);

		BackgroundLoadThread loadThread = new BackgroundLoadThread(this);
		loadThread.start();

		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		clearButton.setOnClickListener(this);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Ids 0 to 4 must match the cases in onContextItemSelected.
		menu.add(0, 0, 0, R.string.kill);
		menu.add(0, 1, 0, R.string.ignore);
		menu.add(0, 2, 0, R.string.switchto);
		menu.add(0, 3, 0, R.string.app_detail);
		menu.add(0, 4, 0, R.string.uninstall);
	}

	public Dialog onCreateDialog(int i) {
		Dialog dialog = Kiwi.onCreateDialog(this, i);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(i);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuforfile_killer, menu);
		return true;
	}

	public void onDestroy() {
		onDestroyProcessMain();

		Kiwi.onDestroy(this);
	}

	/**
	 * Also unregisters the battery receiver registered in onResumeProcessMain, before the
	 * framework onDestroy runs.
	 */
	public void onDestroyProcessMain() {
		labels.clear();
		icons.clear();
		rowBackgrounds.clear();
		selectedStates.clear();
		ignoredProcesses.clear();
		processNames.clear();
		selectedPositions.clear();
		selectedNames.clear();
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Probe only: a name with no map entry unboxes null and throws, as does a position past
		// the end of processNames. Either case shows an error toast and changes nothing.
		try {
			((Integer) selectedStates.get(processNames.get(position))).intValue();
		} catch (Exception e) {
			Toast.makeText(this, "Error!Try again.", 1000).show();
			return;
		}
		// An unselected row gets the 'row' drawable and is recorded in selectedNames and
		// selectedPositions. A selected row reverts to 'frame' and both of its entries are
		// removed.
		if ((Integer) selectedStates.get(processNames.get(position)) == 0) {
			rowBackgrounds.set(position,
					getResources().getDrawable(R.drawable.row));
			selectedNames.add((String) processNames.get(position));
			Log.v("packageName", "12" + (String) processNames.get(position));
			selectedPositions.add(Integer.toString(position));
			selectedStates.put((String) processNames.get(position),
					Integer.valueOf(1));
		} else {
			rowBackgrounds.set(position,
					getResources().getDrawable(R.drawable.frame));
			selectedNames.remove(processNames.get(position));
			selectedPositions.remove(Integer.toString(position));
			selectedStates.put((String) processNames.get(position),
					Integer.valueOf(0));
		}

		if (!selectedNames.isEmpty()) {
			clearButton.setText(getString(R.string.kill_choosed));
		} else {
			clearButton.setText(getString(R.string.kill_all));
		}
		notifyAdapterChanged();
	}

	/**
	 * The positive button hands the row position to KillProcessListener; returning true consumes
	 * the long press.
	 */
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {

		new AlertDialog.Builder(this)
				.setNegativeButton(getString(R.string.cancel),
						new NoOpClickListener(this))
				.setPositiveButton(getString(R.string.sure),
						new KillProcessListener(this, position))
				.setTitle(R.string.app_name).setMessage(getString(R.string.exit))
				.setIcon(R.drawable.icon2).show();
		return true;
	}

	/*
	 * 选项菜单代码区
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.settings:
			startActivity(new Intent(this, Preferences.class));
			result = true;
			break;
		case R.id.help:
			Dialog helpDialog = new Dialog(this);

			// requestWindowFeature must come before setContentView, or the framework throws.
			helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpDialog.setContentView(R.layout.help);
			helpDialog.show();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	public void onResume() {
		onResumeProcessMain();

		Kiwi.onResume(this);
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so batteryReceiver receives the current
	 * battery state as soon as it is registered.
	 */
	public void onResumeProcessMain() {
		updateMemoryTitle();
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		super.onResume();
	}

	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}

}
