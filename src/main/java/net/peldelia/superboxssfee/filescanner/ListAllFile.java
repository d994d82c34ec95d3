/*
 * Scans external storage for APKs, music, videos or images and shows each category on its own page
 * of a ViewFlipper. A scan of category t (0 APK, 1 music, 2 video, 3 image) runs in a ScanThread.
 * It walks the tree through scanStorage and scanDirectory, and dispatchFile turns each matching
 * file into a map that goes into that category's scan list, followed by message t to scanHandler.
 * A tap opens an entry through an ACTION_VIEW intent. A long press records the file and its type,
 * then shows an options dialog. Lifecycle callbacks also forward to Kiwi.
 */
package net.peldelia.superboxssfee.filescanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amazon.android.Kiwi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxssfee.DebugLog;
import net.peldelia.superboxssfee.R;

public class ListAllFile extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private ListView apkList;
	ImageButton apkButton;
	ImageButton musicButton;
	ImageButton videoButton;
	ImageButton imageButton;
	private ListView fileList;

	private ListView musicList;
	private ListView videoList;
	private ListView imageList;
	BaseAdapter apkAdapter;
	BaseAdapter musicAdapter;
	BaseAdapter videoAdapter;
	BaseAdapter imageAdapter;

	File selectedFile;
	int selectedType;
	/**
	 * Each category has two lists: the *ScanItems lists receive maps built by dispatchFile during
	 * a scan, while the *Items lists are handed to the FileListAdapters and read by the click
	 * handlers.
	 */
	List apkItems = new ArrayList();
	List musicItems = new ArrayList();
	List videoItems = new ArrayList();
	List apkScanItems = new ArrayList();
	List musicScanItems = new ArrayList();
	List videoScanItems = new ArrayList();
	List imageScanItems = new ArrayList();
	List imageItems = new ArrayList();
	ProgressDialog scanDialog;
	private PackageManager packageManager;
	private SharedPreferences prefs;
	private ListItemHolder appInfo;
	private PackageInfo packageInfo;
	private ApplicationInfo applicationInfo;
	private List scanFiles;
	private ViewFlipper flipper;

	/**
	 * Receives one empty message per matched file, with what set to the category index 0 to 3 sent
	 * by dispatchFile.
	 */
	Handler scanHandler = new ScanResultHandler(this);

	/**
	 * Classifies one file for the category being scanned. type selects which suffix test applies,
	 * and filename must already be lower-cased, as scanDirectory provides it. Files that fail the
	 * test are ignored. Suffixes are matched without the dot, so a name such as "myapk" also
	 * passes the APK test. Each map carries the keys icon, processlabe, realfilepath and space.
	 */
	private void dispatchFile(int type, File f, String filename) {
		switch (type) {
		case 0:
			if (filename.endsWith("apk")) {
				String apkPath = f.getAbsolutePath();
				Log.v("File browser", apkPath);
				packageInfo = this.packageManager.getPackageArchiveInfo(
						apkPath, 0);
				// getPackageArchiveInfo returns null when the archive cannot be parsed; such a
				// file is skipped and no message is posted.
				if (packageInfo != null) {
					this.applicationInfo = this.packageInfo.applicationInfo;
					HashMap map = new HashMap();
					try {
						// On Froyo (API 8) and later the icon and label come from loadApkInfo,
						// which reads the archive's own resources; older releases ask the
						// PackageManager. Any failure falls back to the R.drawable.icon resource
						// and sets appInfo to null, which makes the label step below give Unknown.
						if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
							this.appInfo = loadApkInfo(this,
									this.applicationInfo, apkPath);
							map.put("icon", this.appInfo.icon);
						} else {
							map.put("icon", this.packageManager
									.getApplicationIcon(this.applicationInfo));
						}
					} catch (Exception e) {
						Log.e("icon error", e.toString());
						this.appInfo = null;
						map.put(
								"icon",
								this.getResources().getDrawable(
										R.drawable.icon));
					}

					try {
						if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
							map.put("processlabe", this.appInfo != null ? this.appInfo.label : "Unknown");
						} else {
							map.put("processlabe",
									this.packageManager.getApplicationLabel(
											this.applicationInfo).toString());
						}
					} catch (Exception e) {
						map.put("processlabe", "Unknown");
					}
					map.put("realfilepath", apkPath);
					map.put("space",
							Formatter.formatFileSize(this, f.length()));
					this.apkScanItems.add(map);
					// The message is sent after the map is added, so when the handler runs it
					// finds the new entry already in apkScanItems.
					scanHandler.sendEmptyMessage(0);
				}
			}
			break;
		case 1:
			if ((filename.endsWith("m4a")) || (filename.endsWith("mp3"))
					|| (filename.endsWith("mid")) || (filename.endsWith("xmf"))
					|| (filename.endsWith("ogg")) || (filename.endsWith("wav"))
					|| (filename.endsWith("ape")) || (filename.endsWith("wma"))
					|| (filename.endsWith("rm"))) {
				String fpath = f.getAbsolutePath();
				// The last slash, so the label is the bare file name:
				// "/sdcard/a/song.mp3" gives "song.mp3". With no slash it is -1 and the whole path
				// is kept.
				int slash = fpath.lastIndexOf("/");
				HashMap map = new HashMap();
				map.put("realfilepath", fpath);
				map.put("icon", this.getResources().getDrawable(
						R.drawable.file_music));
				map.put("processlabe",
						fpath.substring(slash + 1, fpath.length()));
				map.put("space", Formatter.formatFileSize(this, f.length()));
				musicScanItems.add(map);
				scanHandler.sendEmptyMessage(1);
			}
			break;
		case 2:
			// This test shares rm with the music test, so a .rm file is listed by both the music
			// scan and the video scan.
			if ((filename.endsWith("mov")) || (filename.endsWith("asf"))
					|| (filename.endsWith("wmv")) || (filename.endsWith("mpeg"))
					|| (filename.endsWith("3gp")) || (filename.endsWith("mp4"))
					|| (filename.endsWith("rmvb")) || (filename.endsWith("avi"))
					|| (filename.endsWith("fla")) || (filename.endsWith("rm"))) {
				String fpath = f.getAbsolutePath();
				int slash = fpath.lastIndexOf("/");
				HashMap map = new HashMap();
				map.put("realfilepath", fpath);
				Drawable icon = this.getResources().getDrawable(
						R.drawable.file_video);
				map.put("icon", icon);
				map.put("processlabe",
						fpath.substring(slash + 1, fpath.length()));
				map.put("space", Formatter.formatFileSize(this, f.length()));
				videoScanItems.add(map);
				scanHandler.sendEmptyMessage(2);
			}
			break;
		case 3:
			if ((filename.endsWith("jpg")) || (filename.endsWith("gif"))
					|| (filename.endsWith("png")) || (filename.endsWith("jpeg"))
					|| (filename.endsWith("bmp"))) {
				String fpath = f.getAbsolutePath();
				int slash = fpath.lastIndexOf("/");
				HashMap map = new HashMap();
				map.put("realfilepath", fpath);
				map.put("icon", this.getResources().getDrawable(
						R.drawable.file_photo));
				map.put("processlabe",
						fpath.substring(slash + 1, fpath.length()));
				map.put("space", Formatter.formatFileSize(this, f.length()));
				this.imageScanItems.add(map);
				scanHandler.sendEmptyMessage(3);
			}
			break;
		}
	}

	/**
	 * Depth-first walk: a directory recurses into its children, and every plain file is passed on
	 * with its lower-cased name. A directory whose listFiles returns null, for example one that
	 * cannot be read, is skipped.
	 */
	private void scanDirectory(File[] fList, int type) {
		for (File f : fList) {
			if (f.isDirectory()) {
				File[] sublist = f.listFiles();
				if (sublist != null) {
					scanDirectory(sublist, type);
				}
			} else {
				String filename = f.getName().toLowerCase();
				dispatchFile(type, f, filename);
			}
		}
	}

	/**
	 * Starts the walk for one category at the root of external storage. When that root cannot be
	 * listed, nothing is dispatched and no message is posted.
	 */
	final void scanStorage(int type) {
		File[] extFileList = Environment.getExternalStorageDirectory()
				.listFiles();
		scanFiles = new ArrayList();
		if (extFileList != null) {
			scanDirectory(extFileList, type);
		}
	}

	/**
	 * Asks the system to view f with the type from getMimeType, with NEW_TASK added to the intent.
	 * When no activity can handle it, the exception is caught and a cant_open toast is shown. The
	 * same File is returned in either case.
	 */
	public File openFile(File f) {
		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMimeType(f);

		intent.setDataAndType(Uri.fromFile(f), type);

		try {
			startActivity(intent);

		} catch (Exception e) {

			Toast.makeText(this, this.getString(R.string.cant_open),
					2000).show();
		}
		return f;
	}

	/**
	 * Reads an APK's label and icon without installing it. An AssetManager pointed at sourceDir
	 * backs a new Resources object that reuses the caller's display metrics and configuration, so
	 * the resource ids in aInfo resolve inside the archive.
	 */
	public ListItemHolder loadApkInfo(Activity activity,
			ApplicationInfo aInfo, String sourceDir) {
		Resources pRes = activity.getResources();
		AssetManager assmgr = new AssetManager();
		ListItemHolder itemInfo = new ListItemHolder(this);
		assmgr.addAssetPath(sourceDir);
		Resources res = new Resources(assmgr, pRes.getDisplayMetrics(),
				pRes.getConfiguration());
		CharSequence label = null;
		if (aInfo.labelRes != 0) {
			try {
				label = res.getText(aInfo.labelRes);
			} catch (Resources.NotFoundException e) {
			}
		}
		// The label falls back in order: the labelRes string from the archive, then
		// nonLocalizedLabel, then packageName. A missing resource above just leaves label null for
		// this step.
		label = label == null ? (aInfo.nonLocalizedLabel != null ? aInfo.nonLocalizedLabel
				: aInfo.packageName)
				: label;
		itemInfo.label = label.toString();
		Drawable icon = null;
		if (aInfo.icon != 0) {
			try {
				icon = res.getDrawable(aInfo.icon);
			} catch (Resources.NotFoundException e) {
			}
		}
		// A zero icon id or a missing drawable is replaced by the PackageManager's default
		// activity icon.
		itemInfo.icon = (icon == null ? activity.getPackageManager()
				.getDefaultActivityIcon() : icon);
		return itemInfo;
	}

	/**
	 * Caches the PackageManager used by dispatchFile and looks up the five list views by id in the
	 * current hierarchy, which by this point includes the pages initFlipper added.
	 */
	public void bindViews() {
		packageManager = getPackageManager();
		apkList = ((ListView) findViewById(R.id.list_apk));
		musicList = ((ListView) findViewById(R.id.list_music));
		videoList = ((ListView) findViewById(R.id.list_video));
		imageList = ((ListView) findViewById(R.id.list_image));
		fileList = ((ListView) findViewById(R.id.list_files));
	}

	/**
	 * Shows an indeterminate Scanning... progress dialog, then starts a ScanThread for the given
	 * category. Nothing is cleared here; the category button listeners empty their lists before
	 * calling this.
	 */
	public void startScan(int type) {
		scanDialog = ProgressDialog.show(this, null, "Scanning...", true);
		scanDialog.setOnKeyListener(new DismissKeyListener(this));
		ScanThread scanthread = new ScanThread(this, type);
		scanthread.start();
	}

	public String getMimeType(File f) {
		String fName = f.getName();
		String sufName = fName.substring(fName.lastIndexOf(".") + 1, fName
				.length());
		sufName = sufName.toLowerCase();
		String type = "";
		if ((sufName.equals("m4a")) || (sufName.equals("mp3"))
				|| (sufName.equals("mid")) || (sufName.equals("xmf"))
				|| (sufName.equals("ogg")) || (sufName.equals("wav"))
				|| (sufName.equals("ape")) || (sufName.equals("wma"))
				|| (sufName.equals("rm"))) {
			type = "audio";
		} else if ((sufName.equals("mov")) || (sufName.equals("asf"))
				|| (sufName.equals("wmv")) || (sufName.equals("mpeg"))
				|| (sufName.equals("3gp")) || (sufName.equals("mp4"))
				|| (sufName.equals("rmvb")) || (sufName.equals("avi"))
				|| (sufName.equals("fla")) || (sufName.equals("rm"))) {
			type = "video";
		} else if ((sufName.equals("jpg")) || (sufName.equals("gif"))
				|| (sufName.equals("png")) || (sufName.equals("jpeg"))
				|| (sufName.equals("bmp"))) {
			type = "image";
		} else if (sufName.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (!sufName.equals("apk")) {
			type = type + "/*";
		}
		return type;
	}

	/**
	 * Finds the flipper and the category buttons, then adds the five inflated pages at fixed
	 * positions: 0 APK, 1 music, 2 video, 3 image, 4 file list. Positions 0 to 3 match the scan
	 * types and the tab indices the button listeners pass to showTab.
	 */
	public void initFlipper() {
		flipper = ((ViewFlipper) findViewById(R.id.flipper));
		apkButton = ((ImageButton) findViewById(R.id.button_apk));
		musicButton = ((ImageButton) findViewById(R.id.button_music));
		videoButton = ((ImageButton) findViewById(R.id.button_video));
		imageButton = ((ImageButton) findViewById(R.id.button_image));

		LayoutInflater inflater = getLayoutInflater();
		View apkview = inflater.inflate(R.layout.apklist, null);
		View musicView = inflater.inflate(R.layout.musiclist, null);
		View videoView = inflater.inflate(R.layout.vediolist, null);
		View imageView = inflater.inflate(R.layout.imagelist, null);
		View fileList = inflater.inflate(R.layout.filelist_filemanager, null);

		this.flipper.addView(apkview, 0);
		this.flipper.addView(musicView, 1);
		this.flipper.addView(videoView, 2);
		this.flipper.addView(imageView, 3);
		this.flipper.addView(fileList, 4);

		flipper.setDisplayedChild(0);
	}

	/**
	 * Picks the slide direction from the page now shown: a higher index uses the left animations
	 * and a lower one the right. Going from 1 to 3 uses left_in and left_out. Asking for the page
	 * already shown does nothing.
	 */
	public void showTab(int tabIndex) {
		int curIndex = this.flipper.getDisplayedChild();
		if (tabIndex > curIndex) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_out));
			flipper.setDisplayedChild(tabIndex);
		} else if (tabIndex < curIndex) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_out));
			flipper.setDisplayedChild(tabIndex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kiwi sees the result first; the default handling runs only when Kiwi reports that it did
		// not consume it.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The full setup runs in onCreateListAllFile, which calls super.onCreate; Kiwi.onCreate
		// follows once the views and adapters exist.
		onCreateListAllFile(savedInstanceState);
		
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		// Falls back to the default dialog creation when Kiwi has no dialog for this id.
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	protected void onCreateListAllFile(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; the platform rejects the
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainlayout_filemanager);

		initFlipper();
		bindViews();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The APK category is scanned at startup. Its results go to apkScanItems, while the
		// adapters attached below wrap the display lists.
		startScan(0);
		apkButton.setOnClickListener(new ApkButtonClickListener(this));
		musicButton.setOnClickListener(new MusicButtonClickListener(this));
		videoButton.setOnClickListener(new VideoCategoryClickListener(this));
		imageButton.setOnClickListener(new ImageCategoryClickListener(this));
		apkList.setOnItemClickListener(this);
		apkList.setOnItemLongClickListener(this);
		musicList.setOnItemClickListener(this);
		videoList.setOnItemClickListener(this);
		imageList.setOnItemClickListener(this);
		musicList.setOnItemLongClickListener(this);
		videoList.setOnItemLongClickListener(this);
		imageList.setOnItemLongClickListener(this);
		// Each adapter wraps one of the *Items lists, so only entries in those lists are shown and
		// clickable.
		apkAdapter = new FileListAdapter(this, apkItems);
		apkList.setAdapter(apkAdapter);
		musicAdapter = new FileListAdapter(this, musicItems);
		musicList.setAdapter(musicAdapter);
		videoAdapter = new FileListAdapter(this, videoItems);
		videoList.setAdapter(videoAdapter);
		imageAdapter = new FileListAdapter(this, imageItems);
		imageList.setAdapter(imageAdapter);
	}

	@Override
	public void onDestroy() {
		// Kiwi.onDestroy runs after the activity's own teardown.
		onDestroyListAllFile();

		Kiwi.onDestroy(this);
	}

	/**
	 * Empties all eight category lists before the platform's onDestroy.
	 */
	public void onDestroyListAllFile() {
		DebugLog.log("onDestroy");
		apkItems.clear();
		apkScanItems.clear();
		musicItems.clear();
		musicScanItems.clear();
		videoItems.clear();
		videoScanItems.clear();
		imageScanItems.clear();
		imageItems.clear();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String path;
		// Dispatches on the id of the list that was tapped. The empty check avoids indexing a list
		// with no entries, and each entry's realfilepath is opened through openFile.
		switch (parent.getId()) {
		case R.id.list_apk:
			if (apkItems.size() != 0) {
				path = (String) ((HashMap) this.apkItems.get(position))
						.get("realfilepath");
				openFile(new File(path));
			}
			break;
		case R.id.list_music:
			if (this.musicItems.size() != 0) {
				path = (String) ((HashMap) this.musicItems.get(position))
						.get("realfilepath");
				openFile(new File(path));
			}
			break;
		case R.id.list_video:
			if (this.videoItems.size() != 0) {
				path = (String) ((HashMap) this.videoItems.get(position))
						.get("realfilepath");
				openFile(new File(path));
			}
			break;
		case R.id.list_image:
			if (this.imageItems.size() != 0) {
				path = (String) ((HashMap) this.imageItems.get(position))
						.get("realfilepath");
				openFile(new File(path));
			}
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Records the pressed entry and its category (0 APK, 1 music, 2 video, 3 image) in
		// selectedFile and selectedType. The options dialog's ListFileActionListener holds this
		// activity and can reach them there.
		if (parent.getId() == R.id.list_apk) {
			selectedFile = new File((String) ((HashMap) apkItems.get(position))
					.get("realfilepath"));
			selectedType = 0;
		} else if (parent.getId() == R.id.list_music) {
			selectedFile = new File((String) ((HashMap) this.musicItems
					.get(position)).get("realfilepath"));
			selectedType = 1;
		} else if (parent.getId() == R.id.list_video) {
			selectedFile = new File((String) ((HashMap) this.videoItems
					.get(position)).get("realfilepath"));
			selectedType = 2;
		} else if (parent.getId() == R.id.list_image) {
			selectedFile = new File((String) ((HashMap) this.imageItems
					.get(position)).get("realfilepath"));
			selectedType = 3;
		}
		// Lists the file_options2 choices; the chosen one is handled by ListFileActionListener.
		new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_menu_agenda).setItems(
				R.array.file_options2, new ListFileActionListener(this))
				.create().show();
		// Returning true consumes the long click, so no item click follows it.
		return true;
	}
	
	@Override
	public void onPause()
	{
		// For pause, start and stop, the activity's own handling runs first, then Kiwi's hook.
		super.onPause();
		
		Kiwi.onPause(this);
	}
	
	@Override
	public void onResume()
	{
		// onResumeListAllFile only calls super.onResume, and Kiwi.onResume runs after it.
		onResumeListAllFile();
		
		Kiwi.onResume(this);
	}
	
	public void onResumeListAllFile()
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
}
