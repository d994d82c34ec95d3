/*
 * Lists installed apps that are not system packages and opens the system uninstall screen for a
 * tapped one. onCreate builds the adapter over filteredItems, registers PackageRemovedReceiver and
 * calls startScan. ScanThread fills allItems and posts to UninstallHandler, which copies new
 * entries into filteredItems, or refilters through SearchTextWatcher, and sorts when the scan
 * ends. removedPackages keeps uninstalled names out of later searches. Each lifecycle callback
 * also calls the matching Kiwi method.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.android.Kiwi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class Uninstaller extends ListActivity implements AdapterView.OnItemClickListener
{
	BaseAdapter adapter;
	private PackageManager packageManager;
	private Button sortButton;
	private Button searchButton;
	EditText searchBar;
	private PackageInfo currentPackageInfo;
	/**
	 * The scan skips names that contain any of these first three as a substring; the next three
	 * are skipped only on an exact match.
	 */
	private String excludeComAndroid = "com.android";
	private String excludeGoogleAndroid = "com.google.android";
	private String excludeTts = "android.tts";
	private String excludeAndroid = "android";
	private String excludeHtcFieldtest = "com.htc.fieldtest";
	private String excludePicoTts = "com.svox.pico";
	private ListView listView;
	Thread scanThread;
	ProgressDialog progressDialog;
	/**
	 * Both lists are synchronized because the scan thread appends to allItems while the main
	 * thread reads it.
	 */
	List filteredItems = Collections.synchronizedList(new ArrayList());
	List allItems = Collections.synchronizedList(new ArrayList());

	/**
	 * Exact package names the scan skips, filled by addSystemPackages before the scan starts.
	 */
	private ArrayList systemPackages = new ArrayList();
	ArrayList removedPackages = new ArrayList();

	String searchText = "";
	/**
	 * This is the index in filteredItems of the last tapped row.
	 */
	int selectedPosition;

	/**
	 * Created with the activity on the main thread, so its messages are handled there, where views
	 * may be touched.
	 */
	Handler handler = new UninstallHandler(this);

	private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(
			this);

	// UninstallHandler runs it too while a search is shown.
	TextWatcher searchWatcher = new SearchTextWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		onCreateUninstaller(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	public void onCreateUninstaller(Bundle icicle)
	{
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main_uninstaller);

		listView = getListView();
		this.adapter = new AppListAdapter(this, filteredItems);
		this.setListAdapter(adapter);

		this.packageManager = this.getPackageManager();
		this.searchBar = (EditText) this.findViewById(R.id.searchbar);
		this.searchButton = (Button) this.findViewById(R.id.searchbutton);
		this.sortButton = (Button) this.findViewById(R.id.button_sort);

		addSystemPackages();
		this.searchButton.setOnClickListener(new ClearClickListener(this));
		this.searchBar.addTextChangedListener(searchWatcher);

		listView.setOnItemClickListener(this);

		// Register this activity to listen for package removals.
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, intentFilter);

		startScan();
	}

	@Override
	public void onDestroy()
	{
		onDestroyUninstaller();
		Kiwi.onDestroy(this);
	}

	public void onDestroyUninstaller()
	{
		this.unregisterReceiver(this.packageRemovedReceiver);
		// A scan may still be running; its dialog must not outlive the window.
		this.progressDialog.dismiss();

		this.filteredItems.clear();
		this.allItems.clear();

		super.onDestroy();
	}

	public void startScan()
	{

		// A non-null scanThread means a scan is running. UninstallHandler sets it back to null on
		// message 2, so calls made in between start nothing.
		if (scanThread == null)
		{
			this.filteredItems.clear();
			this.allItems.clear();
			this.adapter.notifyDataSetChanged();
			// The indeterminate dialog covers the list until message 2 dismisses it, or until Back
			// does through DismissKeyListener.
			this.progressDialog = ProgressDialog.show(this, null, "Scanning...",
					true);
			this.progressDialog.setOnKeyListener(new DismissKeyListener(this));

			scanThread = new ScanThread(this);
			scanThread.start();
		}
	}

	public void addSystemPackages()
	{
		systemPackages.add("system");
		systemPackages.add("com.android.launcher2");
		systemPackages.add("com.android.phone");
		systemPackages.add("com.android.wallpaper");
		systemPackages.add("com.google.process.gapps");
		systemPackages.add("android.process.acore");
		systemPackages.add("android.process.media");
		systemPackages.add("com.android.inputmethod.pinyin");
	}

	/**
	 * Runs on ScanThread. Each kept package becomes a HashMap with "icon", "processlabe" and
	 * "tempPackageName", is appended to allItems, and triggers message 1 so rows appear while
	 * scanning.
	 */
	public void scanInstalledPackages()
	{

		List packs = this.getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++)
		{

			currentPackageInfo = (PackageInfo) packs.get(i);

			String pkgName = currentPackageInfo.packageName;

			// For example, "com.android.phone" is dropped by the first substring test and
			// "org.x.android.tts" by the third, while "com.example.app" is kept.
			if (pkgName.contains(excludeComAndroid)
					|| pkgName.contains(excludeGoogleAndroid)
					|| pkgName.contains(excludeTts)
					|| systemPackages.contains(pkgName)
					|| pkgName.equals(excludeAndroid)
					|| pkgName.equals(excludeHtcFieldtest)
					|| pkgName.equals(excludePicoTts))
			{
				continue;
			}

			HashMap map = new HashMap();

			try
			{
				map.put("icon",
						currentPackageInfo.applicationInfo
								.loadIcon(packageManager));
			}
			catch (Exception e)
			{
				// If the icon cannot be loaded, this app's own icon stands in.
				map.put("icon", this.getResources().getDrawable(R.drawable.icon));
			}

			try
			{
				String appName = currentPackageInfo.applicationInfo.loadLabel(
						packageManager).toString();
				// The label is the app name, a space and versionName, as in "Maps 9.1". A null
				// versionName appends the word null.
				map.put("processlabe",
						appName + " " + currentPackageInfo.versionName);

			}
			catch (Exception e)
			{
				map.put("processlabe", "Unknown");
			}

			map.put("tempPackageName", pkgName);

			allItems.add(map);

			handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Only filteredItems is sorted. allItems keeps scan order, so a later search rebuild lists
	 * matches in scan order.
	 */
	public void sortItems()
	{
		Collections.sort(this.filteredItems, new LabelComparator(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Kiwi gets the result first; super runs only when Kiwi does not handle it.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null)
		{
			return dialog;
		}
		// Code to return other dialogs.
		return super.onCreateDialog(id);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume()
	{
		onResumeUninstaller();
		Kiwi.onResume(this);

	}

	public void onResumeUninstaller()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Kiwi.onStop(this);
	}

	public void onItemClick(AdapterView parent, View v, int position, long id)
	{

		selectedPosition = position;

		// For "com.example.app" this builds the Uri "package:com.example.app". ACTION_DELETE asks
		// the system to uninstall it, and PackageRemovedReceiver drops the row once the removal is
		// broadcast.
		Uri packageUri = Uri.fromParts("package",
				((HashMap) filteredItems.get(position)).get("tempPackageName")
						.toString(), null);

		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);

		startActivity(uninstallIntent);
	}

}
