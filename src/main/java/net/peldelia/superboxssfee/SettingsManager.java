/*
 * Builds the ordered list of Setting items from a fixed id table, sorting them by positions saved
 * in default SharedPreferences under each id's string key. The constructor also broadcasts the
 * stored status-bar view mode, integration mode and color inversion, and on the first start
 * records whether a light sensor exists together with the app version. findItem looks an item up
 * by id, and saveItemOrder writes each item's order back under its id so the next construction
 * restores the same sequence.
 */
package net.peldelia.superboxssfee;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;

import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.preferences.BrightnessPrefs;
import net.peldelia.superboxssfee.preferences.CommonPrefs;

public class SettingsManager { 
	private SharedPreferences preferences;
	
	private ArrayList items;

	/**
	 * Default display sequence of the 14 entries; 100 and 101 are the separators that
	 * SettingsAdapter draws as headers.
	 */
	private static final int itemIds[] = {
		100,
		1,
		14,
		15,
		7,
		10,
		2,
		5,
		8,
		13,
		4,
		3,
		9,
		101,
	};

	public SettingsManager(Context context) { 
		String unknownString = context.getString(R.string.txt_status_unknown); 
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		items = new ArrayList();
		int len = itemIds.length;
		for(int i=0; i<len; i++) {
			int id = itemIds[i];
			// An id with no saved position gets 14, the table length, so it sorts after every
			// saved position from 0 to 13.
			int sort = preferences.getInt(String.valueOf(id),len);
			Setting item = Setting.create(id,sort,unknownString,context);
			

			// Setting.create may return null, and such ids are left out of the list.
			if (item != null) {
				items.add(item);
			}
		}
		// Collections.sort is stable, so items with equal order, such as several unsaved ones,
		// keep their table sequence.
		Collections.sort(items,new ItemOrderComparator(this));

		// These preferences are stored as strings, so they are parsed; a missing value counts as
		// 0.
		int viewMode = Integer.parseInt(preferences.getString("viewMode", "0"));
		int integrationMode = Integer.parseInt(preferences.getString("statusBarIntegration", "0"));
		boolean inversed = preferences.getBoolean("inverseSatusbarColor", false);
			
		Intent intent = new Intent("net.peldelia.superboxssfee.UPDATE_STATUSBAR_INTEGRATION");
		intent.putExtra("status", integrationMode);
		intent.putExtra("appearence", viewMode);
		intent.putExtra("inversed", inversed);
		context.sendBroadcast(intent); 
		
		String _version = preferences.getString("_version",null);
		// A missing _version marks the first start, and once it is written this block never runs
		// again.
		if (_version == null) {
			/* 
			 * first start: store the light sensor state and the version
			 */
			boolean enabled = BrightnessPrefs.hasLightSensor(context);
			_version = CommonPrefs.getVersion(context);
			preferences.edit()
				.putBoolean("lightSensor",enabled)
				.putString("_version",_version)
				.commit();
		}
	}

	public Setting findItem(int id) {
		Setting item;
		int count = items.size();

		for (int i=0; i<count; i++) {
			item = (Setting)items.get(i);
			if (id == item.id) {
				return item;
			}
		}
		// null when no item has that id, including ids that Setting.create dropped.
		return null;
	} 

	public void saveItemOrder() {
		SharedPreferences.Editor editor = preferences.edit();

		int count = items.size();

		for (int i=0; i<count; i++) { 
			Setting item = (Setting)items.get(i);
			// Keys match the ones the constructor reads, so these values are what it sorts by next
			// time.
			editor.putInt(String.valueOf(item.id),item.order);
		}
		editor.commit();
	}

	public SharedPreferences getPreferences() {
		return this.preferences;
	}

	public ArrayList getItems() {
		return this.items;
	}
}
