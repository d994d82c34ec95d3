/*
 * Lists the packages on the ignore list that the full scan skips, with each one's label and icon.
 * The list is read once from the ignorelist preference during creation and turned into appLabels
 * and appIcons, which a PermissionListAdapter holds. The Remove button empties the stored
 * preference and both in-memory lists. Tapping a row opens a confirmation dialog whose positive
 * button passes the row position to IgnoreListRemoveListener. Each lifecycle call runs the
 * activity's work and then Kiwi's.
 */
package net.peldelia.superboxssfee.securityper;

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

@SuppressWarnings("deprecation")
public class TrustListActivity extends ListActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	Button removeButton;
	ApplicationInfo selectedAppInfo;
	PackageManager packageManager;
	String[] remainingPackages;
	ListView listView;
	BaseAdapter adapter;
	/**
	 * The adapter holds this list and appIcons directly, so clearing them empties the shown rows
	 * after refreshAdapter.
	 */
	ArrayList appLabels = new ArrayList();
	String[] trustedPackages;
	SharedPreferences preferences;
	List appIcons = new ArrayList();

	/**
	 * Same parsing as in MainActivity: null for an empty value, otherwise the comma separated
	 * names.
	 */
	public String[] loadIgnoreList() {
		String[] arrayOfString = null;
		String str = preferences.getString("ignorelist", "");
		if (str != null && !str.equals("")) {
			if ((str.contains(",")) || (str.equals("")))
			{
				arrayOfString = str.split(",");
			}
			else
			{
				arrayOfString = new String[1];
				
				arrayOfString[0] =str;
			}
				
		}
		return arrayOfString;
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Kiwi.onActivityResult(this, requestCode, resultCode, data))
			return;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the Remove button uses this listener, so any click clears the whole ignore list. commit
	 * writes the empty value synchronously before the rows are refreshed away.
	 */
	@Override
	public void onClick(View view) {
		appLabels.clear();
		appIcons.clear();
		SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
		prefsPrivateEditor.putString("ignorelist", "");
		prefsPrivateEditor.commit();
		refreshAdapter();
		Log.v("share is", preferences.getString("ignorelist", ""));
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		onCreateTrustListActivity(paramBundle);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int paramInt) {
		Dialog localDialog = Kiwi.onCreateDialog(this, paramInt);
		if (localDialog != null)
			return localDialog;
		return super.onCreateDialog(paramInt);
	}

	public void onCreateTrustListActivity(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trustlist);

		listView = getListView();
		removeButton = ((Button) findViewById(R.id.RemoveButton));
		packageManager = this.getApplicationContext().getPackageManager();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		trustedPackages = loadIgnoreList();
		if (trustedPackages != null) {
			Log.v("length", "is" + trustedPackages.length);
			// Each name adds exactly one label and one icon, whichever branches run, so row i
			// matches trustedPackages[i].
			for (int i = 0; i < trustedPackages.length; i++) {
				try {
					selectedAppInfo = this.packageManager
							.getApplicationInfo(trustedPackages[i],
									PackageManager.GET_ACTIVITIES);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// Falls back to "Unknown" and the default icon below
					selectedAppInfo = null;
				}

				try {
					appLabels.add(packageManager
							.getApplicationLabel(selectedAppInfo).toString());
				} catch (Exception e) {
					appLabels.add("Unknown");
				}
				try {
					appIcons.add(packageManager
							.getApplicationIcon(selectedAppInfo));
				} catch (Exception e) {
					appIcons.add(this.getResources().getDrawable(
							R.drawable.icon));
				}
			}
		}

		adapter = new PermissionListAdapter(this, appLabels, appIcons);
		this.setListAdapter(adapter);
		listView.setOnItemClickListener(this);
		removeButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	/**
	 * Asks for confirmation; NoOpDialogListener and IgnoreListRemoveListener both receive this
	 * activity, and the second also gets the tapped position.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		new AlertDialog.Builder(this)
				.setNegativeButton(getString(R.string.cancel),
						new NoOpDialogListener(this))
				.setPositiveButton(getString(R.string.sure),
						new IgnoreListRemoveListener(this, position))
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

}
