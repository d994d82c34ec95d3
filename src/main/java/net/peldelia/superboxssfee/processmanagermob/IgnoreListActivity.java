/*
 * Shows the user's ignored packages as labels and icons read from the comma-separated "ignorelist"
 * preference. Tapping an entry offers removal through a confirmation dialog, and the remove button
 * clears the whole list. onCreate builds two parallel lists, appLabels and appIcons, through the
 * PackageManager and hands them to IgnoreListAdapter; later changes to those lists show up once
 * refreshList is called. Lifecycle, result and dialog callbacks are also forwarded to the Kiwi
 * hooks.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.amazon.android.Kiwi;

import java.util.ArrayList;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class IgnoreListActivity extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Returns null for an absent or empty value rather than an empty array, so callers must check
	 * for null; "a" gives {"a"} and "a,b" gives {"a","b"}.
	 */
	public String[] getIgnoreList() {
		String ign = prefs.getString("ignorelist", "");
		if (ign == null||ign.equals(""))
			return null;
		if ((!ign.contains(",")) && (!ign.equals("")))
			return new String[] { ign };

		return ign.split(",");

	}

	public void refreshList() {
		// Only tells the adapter to redraw; the caller must already have changed appLabels and
		// appIcons.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		// The remove button empties both display lists and the stored preference and sets the
		// killme flag to true, then redraws.
		appLabels.clear();
		appIcons.clear();
		SharedPreferences.Editor editorIgnore = prefs.edit();
		editorIgnore.putString("ignorelist", "");
		editorIgnore.putBoolean(this.getString(R.string.killme_key), true);
		// commit writes synchronously, so the log line below reads the already cleared value.
		editorIgnore.commit();
		refreshList();
		Log.v("share is", prefs.getString("ignorelist", ""));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs inside this helper before the layout is set, and Kiwi.onCreate runs
		// after the views and adapter exist.
		onCreateIgnoreListActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dlg = Kiwi.onCreateDialog(this, id);
		if (dlg != null) {
			return dlg;
		}

		return super.onCreateDialog(id);
	}

	public void onCreateIgnoreListActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ignorelist);
		listView = getListView();
		removeButton = (Button) findViewById(R.id.RemoveButton);
		packageManager = getApplicationContext().getPackageManager();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ignoredPackages = this.getIgnoreList();

		if (ignoredPackages != null) {
			Log.v("length", "is" + ignoredPackages.length);
			for (int i = 0; i < ignoredPackages.length; i++) {
				String pk = ignoredPackages[i];
				// Reset on each pass so that a failed lookup leaves null rather than the previous
				// package's info.
				appInfo = null;
				try {
					appInfo = packageManager.getApplicationInfo(pk,
							PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Each iteration adds exactly one label and one icon, falling back to "Unknown"
				// and the app's own icon when retrieval throws. This keeps both lists
				// index-aligned for the adapter and for removal by position.
				try {
					appLabels.add(packageManager.getApplicationLabel(appInfo)
							.toString());
				} catch (Exception e) {
					appLabels.add("Unknown");
				}
				try {
					appIcons.add(packageManager.getApplicationIcon(appInfo));
				} catch (Exception e) {
					appIcons.add(getResources().getDrawable(R.drawable.icon));
				}

			}
		}

		adapter = new IgnoreListAdapter(this, appLabels, appIcons);

		// Calling custom adapter as listview adapter
		setListAdapter(adapter);

		listView.setOnItemClickListener(this);
		removeButton.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The positive button hands the tapped position to IgnoreRemoveListener, and the negative
		// button goes to IgnoreListDialogListener.
		new AlertDialog.Builder(this)
				.setNegativeButton(getString(R.string.cancel),
						new IgnoreListDialogListener(this))
				.setPositiveButton(getString(R.string.sure),
						new IgnoreRemoveListener(this, position))
				.setTitle(R.string.app_name)
				.setMessage(getString(R.string.exit)).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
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

	/**
	 * Package names parsed at creation; null when the preference is empty.
	 */
	String[] ignoredPackages;
	String[] remainingPackages;
	PackageManager packageManager;

	SharedPreferences prefs;
	ApplicationInfo appInfo;
	ArrayList appLabels = new ArrayList();
	List appIcons = new ArrayList();
	BaseAdapter adapter;
	ListView listView;
	Button removeButton;

}
