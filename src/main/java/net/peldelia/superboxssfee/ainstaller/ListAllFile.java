/*
 * Lists the APK files found under external storage, with label, icon and size, and lets the user
 * open, share, delete, search and re-sort them. startScanning shows a progress dialog and starts a
 * ScanThread, which walks the storage tree through scanDirectory, adds one map per parsable
 * archive to allItems and posts message 1 to the handler for each. The handler copies or filters
 * new entries into displayedItems, the list the adapter shows, and message 2 closes the dialog.
 * Lifecycle callbacks are also passed to Kiwi.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.Kiwi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxssfee.DebugLog;
import net.peldelia.superboxssfee.R;

public class ListAllFile extends ListActivity implements AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener {
    private Bundle extras;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private ApplicationInfo appInfo;
    private ListView listView;
    private List fileList;
    BaseAdapter adapter;
    ProgressDialog progressDialog;
    private SharedPreferences prefs;
    EditText searchBar;
    private Button searchButton;
    private Button refreshButton;
    private TextView refreshTimeText;
    private AppInfo currentAppInfo;
    private String fileNameKey = "fileName";
    /**
     * The adapter's backing list: a scan-order prefix of allItems or the rows matching the search,
     * reordered in place by toggleSort.
     */
    List displayedItems = Collections
	    .synchronizedList(new ArrayList());
    /**
     * Every parsable archive found, in scan order; the scan thread appends while the UI thread
     * reads, hence the synchronized wrapper.
     */
    List allItems = Collections
	    .synchronizedList(new ArrayList());
    // Handler for the messages that will be sent to update the UI.
    Handler handler = new ScanHandler(this);
    // TextWatcher So We Can Do Text Search; ScanHandler runs it too while a search is shown
    TextWatcher searchWatcher = new SearchTextWatcher(this);
    private int sortMode = 0; // 0=sorted by label, 1=sorted by size

    @Override
    public void onCreate(Bundle savedInstanceState) {
	onCreateListAllFile(savedInstanceState);
	Kiwi.onCreate(this, true);
    }

    protected void onCreateListAllFile(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Android requires window features to be requested before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.filelist);
	// The adapter is bound to displayedItems before the scan starts, so rows appear as the handler
	// adds them.
	adapter = new AppListAdapter(this, displayedItems);
	this.setListAdapter(adapter);
	searchBar = (EditText) findViewById(R.id.installer_searchbar);
	searchButton = (Button) findViewById(R.id.installer_searchbutton);
	refreshButton = (Button) findViewById(R.id.installer_refreshbutton);
	refreshTimeText = (TextView) findViewById(R.id.text_fresh_time);
	searchBar.addTextChangedListener(searchWatcher);
	listView = getListView();
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	// A time is recorded only when no freshtime is stored; otherwise the stored one is shown.
	// Calendar.MONTH is zero-based, hence the +1, and fields are not padded, so 5 March at 9:07
	// gives 3-5 9:7.
	if ("".equals(prefs.getString("freshtime", ""))){
	    Calendar c = Calendar.getInstance();
	    String datetime = (c.get(Calendar.MONTH) + 1) + "-"
			+ c.get(Calendar.DAY_OF_MONTH) + " "
			+ c.get(Calendar.HOUR_OF_DAY) + ":"
			+ c.get(Calendar.MINUTE);
	    refreshTimeText.setText(getString(R.string.last_refresh) + datetime);
	    SharedPreferences.Editor ed = prefs.edit();
	    ed.putString("freshtime", datetime);
	    ed.commit();
	} else {
	    refreshTimeText.setText(getString(R.string.last_refresh) + prefs.getString("freshtime", ""));
	}
	startScanning();
	listView.setOnItemClickListener(this);
	// add long click listerner to the list item
	listView.setOnItemLongClickListener(this);
	// add click listerner to the refreshbuttons
	refreshButton.setOnClickListener(new RefreshClickListener(this));
	// add click listerner to the clearbutton
	searchButton.setOnClickListener(new ClearClickListener(this));
    }

    public void startScanning() {
	// The indeterminate dialog is shown before the thread starts; the thread's message 2 closes
	// it, and Back closes it early through DismissKeyListener.
	progressDialog = ProgressDialog.show(ListAllFile.this, null,
		"Scanning...", true);
	progressDialog.setOnKeyListener(new DismissKeyListener(this));
	Thread t = new ScanThread(this);
	t.start();
    }

    // Recursively collect APK files with their icon, label and size
    private void scanDirectory(File[] filePath) {
	// Depth first: each subdirectory is walked fully before the next entry, and one whose
	// listFiles returns null, as on a read error, is skipped.
	for (File file : filePath) {
	    if (file.isDirectory()) {
		final File[] files = file.listFiles();
		if (files != null) {
		    scanDirectory(files);
		}
	    } else if (file.getName().toLowerCase().endsWith(".apk")) {
		String absolutePath = file.getAbsolutePath();
		// Flags 0 requests no extra package data; archives that cannot be parsed give null and get
		// no row.
		packageInfo = packageManager.getPackageArchiveInfo(
			absolutePath, 0);
		if (packageInfo != null) {
		    appInfo = packageInfo.applicationInfo;
		} else {
		    continue;
		}
		// Each archive becomes one map: processlabe and icon for display, installpath for opening,
		// space as readable text and space1 as the raw byte count.
		HashMap map = new HashMap();
		try {
		    Drawable drawable = null;
		    // From FROYO on, icon and label come from the archive's own resources via loadAppInfo;
		    // earlier releases ask the package manager. The label step reuses currentAppInfo, so
		    // it must follow the icon step.
		    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			currentAppInfo = loadAppInfo(this, appInfo,
				absolutePath);
			drawable = currentAppInfo.icon;
			map.put("icon", drawable);
		    } else {
			drawable = packageManager.getApplicationIcon(appInfo);
			map.put("icon", drawable);
		    }
		} catch (Exception ex) {
		    // The previous archive's info must not label this row.
		    currentAppInfo = null;
		    Drawable drawable = getResources().getDrawable(
			    R.drawable.icon);
		    map.put("icon", drawable);
		}
		try {
		    String label = null;
		    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			// currentAppInfo is null here when loadAppInfo threw above, and the row is then
			// labelled Unknown.
			if (currentAppInfo != null) {
			    label = currentAppInfo.label;
			    map.put("processlabe", label);
			} else {
			    map.put("processlabe", "Unknown");
			}
		    } else {
			label = packageManager.getApplicationLabel(appInfo)
				.toString();
			map.put("processlabe", label);
		    }
		} catch (Exception ex) {
		    map.put("processlabe", "Unknown");
		}
		map.put("installpath", absolutePath);
		// space is the text the row shows; space1 keeps the Long byte count that SizeComparator
		// parses for sorting.
		map.put("space", Formatter.formatFileSize(this, file.length()));
		map.put("space1", file.length());
		allItems.add(map);
		handler.sendEmptyMessage(1);
	    }
	}
    }

    // Scan for files from external storage
    final void scanExternalStorage() {
	// A null listing, as when storage is missing or unreadable, leaves allItems empty.
	// packageManager must be set first, as scanDirectory reads it for every archive.
	File dir = Environment.getExternalStorageDirectory();
	File[] files = dir.listFiles();
	fileList = new ArrayList();
	packageManager = getPackageManager();
	if (files != null) {
	    scanDirectory(files);
	}
    }

    /**
     * Asks the system to view the file, in a new task, under the MIME type from getMimeType, and
     * returns the same File.
     */
    public File openFile(File fileName) {
	// Select the correct Intent (MIME-TYPE) depending on file extension
	Intent intent = new Intent();
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setAction(android.content.Intent.ACTION_VIEW);
	String type = getMimeType(fileName);
	intent.setDataAndType(Uri.fromFile(fileName), type);
	startActivity(intent);
	return fileName;
    }

    /**
     * Builds Resources over the archive's own assets with this activity's display metrics and
     * configuration, so the archive's label and icon IDs resolve against its files. An ID of 0 is
     * not looked up; a missing label falls back to nonLocalizedLabel, then packageName, and a
     * missing icon to the default activity icon.
     */
    public AppInfo loadAppInfo(Activity context, ApplicationInfo appInfo,
	    String installPath) {
	Resources mResources = context.getResources();
	CharSequence label = null;
	Drawable icon = null;
	AppInfo info = new AppInfo(this);
	AssetManager assmgr = new AssetManager();
	assmgr.addAssetPath(installPath);
	Resources res = new Resources(assmgr, mResources.getDisplayMetrics(),
		mResources.getConfiguration());
	// label
	if (appInfo.labelRes != 0) {
	    try {
		label = res.getText(appInfo.labelRes);
	    } catch (Resources.NotFoundException e) {
	    }
	}

	if (label == null) {
	    label = (appInfo.nonLocalizedLabel != null) ? appInfo.nonLocalizedLabel
		    : appInfo.packageName;
	}
	info.label = label.toString();
	// icon
	if (appInfo.icon != 0) {
	    try {
		icon = res.getDrawable(appInfo.icon);
	    } catch (Resources.NotFoundException e) {
	    }
	}
	if (icon == null) {
	    info.icon = context.getPackageManager()
		    .getDefaultActivityIcon();
	} else {
	    info.icon = icon;
	}
	assmgr.close();
	return info;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	extras = new Bundle();
	// position indexes displayedItems, which can differ from allItems while a search or sort is
	// shown.
	HashMap obj = (HashMap) displayedItems.get(position);
	String fileName = obj.get("installpath").toString();
	openFile(new File(fileName));
    }

    public String getMimeType(File file) {
	String fileName = file.getName();
	String end = fileName.substring(fileName.lastIndexOf(".") + 1,
		fileName.length()).toLowerCase();
	String type = "";

	if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
		|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
	    type = "audio";
	} else if (end.equals("3gp") || end.equals("mp4")) {
	    type = "video";
	} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
		|| end.equals("jpeg") || end.equals("bmp")) {
	    type = "image";
	} else if (end.equals("apk")) {
	    type = "application/vnd.android.package-archive";
	} else {
	    type = "*";
	}
	if (!end.equals("apk")) {
	    type += "/*";
	}
	return type;
    }

    public boolean onItemLongClick(AdapterView parent, View view,
	    final int position, long id) {
	// The row's position and file are captured now and handed to FileOptionListener, which deletes
	// or shares them when an option is picked.
	HashMap obj = (HashMap) displayedItems.get(position);
	final File file = new File(obj.get("installpath").toString());
	// bring up a dialog with options here
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setIcon(android.R.drawable.ic_menu_agenda);
	builder.setItems(R.array.file_options2, new FileOptionListener(this, file, position));
	builder.create().show();
	return true;
    }

    // Do things when an item from the Listview is clicked
    public void onItemClick(AdapterView parent, View view, int position, long id) {
	try {
	    // Any failure is ignored, such as a row with no installpath, like the No apps on SD Card
	    // row, or no app to view the file.
	    HashMap clickedObj = (HashMap) displayedItems.get(position);
	    String fileName = clickedObj.get("installpath").toString();
	    openFile(new File(fileName));
	} catch (Exception e) {
	}
    }

    // Toggles sorting between size and label
    public void toggleSort() {
	// Only displayedItems is reordered; allItems keeps scan order, so the next search rebuilds the
	// list in that order.
	if (this.sortMode == 0) {
	    this.refreshButton.setText(getString(R.string.sort_size));
	    Collections.sort(this.displayedItems, new SizeComparator(this));
	    this.adapter.notifyDataSetChanged();
	    this.sortMode = 1;
	} else if (this.sortMode == 1) {
	    this.refreshButton.setText(getString(R.string.sort_name));
	    Collections.sort(this.displayedItems, new LabelComparator(this));
	    this.adapter.notifyDataSetChanged();
	    this.sortMode = 0;
	}
    }

    @Override
    public void onStart() {
	super.onStart();

	Kiwi.onStart(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
	Dialog myDialogId = null;

	// Kiwi gets the first chance to build the dialog; null lets the default handling run.
	myDialogId = Kiwi.onCreateDialog(this, id);
	if (myDialogId != null) {
	    return myDialogId;
	}

	return super.onCreateDialog(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCodde, Intent intent) {
	// Kiwi returns whether it consumed the result; only results it does not consume reach the
	// superclass.
	if (!Kiwi.onActivityResult(this, requestCode, resultCodde, intent)) {
	    super.onActivityResult(requestCode, resultCodde, intent);
	}
    }

    @Override
    public void onResume() {
	onResumeListAllFile();
	Kiwi.onResume(this);
    }

    public void onResumeListAllFile() {
	super.onResume();
    }

    @Override
    public void onPause() {
	super.onPause();
	Kiwi.onPause(this);
    }

    @Override
    public void onStop() {
	super.onStop();
	Kiwi.onStop(this);
    }

    @Override
    public void onDestroy() {
	onDestroyListAllFile();
	Kiwi.onDestroy(this);
    }

    public void onDestroyListAllFile() {
	DebugLog.log("onDestroy");
	displayedItems.clear();
	allItems.clear();
	super.onDestroy();
    }

}
