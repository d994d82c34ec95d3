/*
 * Main launcher screen: a grid of tool icons that each start a separate activity, plus a more-apps
 * button and an options menu. onCreate, onResume and onDestroy run the class's own
 * onCreateSuperBox, onResumeSuperBox and onDestroySuperBox first and then forward to Kiwi, while
 * onStart, onStop and onPause call super before Kiwi. onActivityResult and onCreateDialog let Kiwi
 * answer first and fall back to the framework otherwise. A clicked icon is dimmed and remembered
 * in lastClickedView until the screen resumes. WebView cache files are cleared on a launch that
 * finds init_value at or below 32, and on destroy once they reach 512 KB.
 */
package net.peldelia.superboxssfee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.ainstaller.ListAllFile;
import net.peldelia.superboxssfee.app2sd.APP2SD;
import net.peldelia.superboxssfee.batterywidget.Mytelinfo;
import net.peldelia.superboxssfee.cacheclean.CacheClear;
import net.peldelia.superboxssfee.filescanner.FileBrowser;
import net.peldelia.superboxssfee.memorymonitor.MemoryMonitor;
import net.peldelia.superboxssfee.processmanagermob.ProcessMain;
import net.peldelia.superboxssfee.securityper.MainActivity;
import net.peldelia.superboxssfee.uninstaller.Uninstaller;

public class SuperBox extends Activity implements View.OnClickListener {
	private ImageButton moreInfoButton;

	private ImageView memoryCpuView;

	private ImageView batteryView;

	private ImageView installerView;

	private ImageView uninstallerView;

	private ImageView app2sdView;
	private ImageView cacheCleanerView;

	private ImageView killerView;

	private ImageView settingsView;

	private ImageView fileManagerView;

	private ImageView safeguardView;

	/**
	 * null until the first icon click; onResumeSuperBox restores this icon to full opacity.
	 */
	private ImageView lastClickedView;

	private SharedPreferences preferences;

	/**
	 * Has to run after setContentView, because every lookup here searches the first_main layout.
	 */
	public void initViews() {
		
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		memoryCpuView = (ImageView) findViewById(R.id.img_memory_cpu);
		batteryView = (ImageView) findViewById(R.id.img_battery);
		installerView = (ImageView) findViewById(R.id.img_installer);
		uninstallerView = (ImageView) findViewById(R.id.img_uninstaller);
		app2sdView = (ImageView) findViewById(R.id.img_app2sd);
		cacheCleanerView = (ImageView) findViewById(R.id.img_cachecleaner);
		killerView = (ImageView) findViewById(R.id.img_killer);
		settingsView = (ImageView) findViewById(R.id.img_settings);
		fileManagerView = (ImageView) findViewById(R.id.img_filemanager);
		safeguardView = (ImageView) findViewById(R.id.img_safeguard);
		memoryCpuView.setOnClickListener(this);
		batteryView.setOnClickListener(this);
		installerView.setOnClickListener(this);
		uninstallerView.setOnClickListener(this);
		app2sdView.setOnClickListener(this);
		cacheCleanerView.setOnClickListener(this);
		killerView.setOnClickListener(this);
		settingsView.setOnClickListener(this);
		fileManagerView.setOnClickListener(this);
		safeguardView.setOnClickListener(this);
		moreInfoButton = (ImageButton) findViewById(R.id.img_more_infor);
		
		// init_value defaults to 32, so a fresh install takes this branch; writing 33 sends every
		// later launch to the else branch.
		if (preferences.getInt("init_value", 32) <= 32) {
			WebViewCacheUtil.clearWebViewCache(this);
			moreInfoButton.setImageResource(R.drawable.more_infor4);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putInt("init_value", 33);
			ed.commit();
		} else {
			moreInfoButton.setImageResource(R.drawable.more_infor);
		}
		moreInfoButton.setOnClickListener(new MoreAppsClickListener(this));
	}

	/**
	 * Wraps a plain-text ACTION_SEND in a chooser titled with the activity title, so the user
	 * picks the target app each time.
	 */
	public void shareText(String title, String text) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		Intent chooserIntent = Intent.createChooser(intent, getTitle());
		startActivity(chooserIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that Kiwi handles do not reach the framework.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		

		// Each case sets the target activity, dims its icon to alpha 130 of 255 and records it so
		// onResume can undim it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_memory_cpu:
			intent.setClass(this, MemoryMonitor.class);
			memoryCpuView.setAlpha(130);
			lastClickedView = memoryCpuView;
			break;

		case R.id.img_battery:
			intent.setClass(this, Mytelinfo.class);
			batteryView.setAlpha(130);
			lastClickedView = batteryView;
			break;
		case R.id.img_installer:
			intent.setClass(this, ListAllFile.class);
			installerView.setAlpha(130);
			lastClickedView = installerView;
			break;
		case R.id.img_uninstaller:
			intent.setClass(this, Uninstaller.class);
			uninstallerView.setAlpha(130);
			lastClickedView = uninstallerView;
			break;

		case R.id.img_app2sd:
			// Build.VERSION.SDK is a string, hence the parse; below FROYO (API 8) a toast is shown
			// and the method returns before anything is dimmed or started.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
				Toast.makeText(this, getString(R.string.below_froyo),
						1000).show();
				return;
			}
			intent.setClass(this, APP2SD.class);
			app2sdView.setAlpha(130);
			lastClickedView = app2sdView;
			break;

		case R.id.img_cachecleaner:
			intent.setClass(this, CacheClear.class);
			cacheCleanerView.setAlpha(130);
			lastClickedView = cacheCleanerView;
			break;

		case R.id.img_killer:
			intent.setClass(this, ProcessMain.class);
			killerView.setAlpha(130);
			lastClickedView = killerView;
			break;

		case R.id.img_settings:
			intent.setClass(this, MainSettingsActivity.class);
			settingsView.setAlpha(130);
			lastClickedView = settingsView;
			break;

		case R.id.img_filemanager:
			intent.setClass(this, FileBrowser.class);
			fileManagerView.setAlpha(130);
			lastClickedView = fileManagerView;
			break;

		case R.id.img_safeguard:
			intent.setClass(this, MainActivity.class);
			safeguardView.setAlpha(130);
			lastClickedView = safeguardView;
			break;
		}

		startActivity(intent);
		

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreateSuperBox calls super.onCreate itself, so it is not called again here.
		onCreateSuperBox(savedInstanceState);

		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		// A null from Kiwi means the id is not one of its dialogs.
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_superbox, menu);
		return true;
	}

	public void onCreateSuperBox(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// store window's width into preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		// Saves the current display width in pixels under "width" on every create.
		editor.putInt("width", getWindowManager().getDefaultDisplay()
				.getWidth());
		editor.commit();
		
		setContentView(R.layout.first_main);
		initViews();

	}

	@Override
	public void onDestroy() {
		onDestroySuperBox();

		Kiwi.onDestroy(this);
	}

	public void onDestroySuperBox() {
		try {
			long cacheSize = WebViewCacheUtil.getWebViewCacheSize(this); 
					// 512 * 1024 = 524,288 bytes; a smaller cache is kept. Any exception is
					// ignored so that super.onDestroy still runs.
					if (cacheSize >= 512 * 1024) {
						WebViewCacheUtil.clearWebViewCache(this);
					}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press counts, not key repeats; the activity finishes and the process
		// is killed 500 ms later.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			try {
				Handler handler = new Handler();
				handler.postDelayed(new KillProcessRunnable(this), 500);

			} catch (Exception ex) {
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_superbox:
			// About dialog whose positive button rates the app and whose negative button starts an
			// email.
			AlertDialog alertDialog = new AlertDialog.Builder(this)

			// 设置要显示的消息
					.setMessage(getResources().getString(R.string.about_text))

					// 设置确定按钮
					.setPositiveButton(
							getResources().getString(R.string.rate_app),
							new RateAppListener(this))
					// 设置取消按钮
					.setNegativeButton(
							getResources().getString(R.string.email_to),
							new EmailToListener(this))

					.show();
			break;

		case R.id.settings_main:
			Intent i = new Intent(this, Preferences.class);
			startActivity(i);
			// Returns straight away, while the about and share cases break and return whatever
			// super reports.
			return true;
		case R.id.share:
			shareText(getString(R.string.share_title),
					getString(R.string.share_content));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {
		onResumeSuperBox();
		Kiwi.onResume(this);
	}

	public void onResumeSuperBox() {
		if (lastClickedView != null) {
			lastClickedView.setAlpha(255);
		}
		// The dimmed icon is reset before super.onResume runs.
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}

}
