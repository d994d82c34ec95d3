/*
 * Data holder for a quick-settings row: create builds one from an id, filling in title, icon and
 * settings Intent, and a SettingActivator links itself in through the activator field. Toggle and
 * action calls are forwarded to that activator, so one must be attached first. statusText is the
 * pending text, and update copies it into description and refreshes the row.
 */
package net.peldelia.superboxssfee.setting;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import net.peldelia.superboxssfee.R;

/**
 * One entry of the quick-settings list; ids 100 and 101 are the separators around the shown rows.
 */
public class Setting {
	public int id;
	public int type;
	public int order;
	public int titleResId;
	public String title;
	public int iconRes;
	public Intent settingsIntent;
	public String description;
	public String statusText;
	public boolean checked;
	public boolean enabled = true;
	public boolean hasPopup;
	public Intent longClickAction;
	/**
	 * Set by the SettingActivator constructor and null until then.
	 */
	SettingActivator activator;

	/** Returns null for an id that has no setting. */
	public static Setting create(int id, int order, String unknownText, Context context) {
		// Only id 5 gets a RangeSetting, because its case casts the setting to fill the slider
		// fields.
		final Setting setting = id == 5 ? new RangeSetting() : new Setting();
		switch (id) {
		case 100:
			setting.set(R.string.txt_qs_shown, 0, null);
			break;
		case 101:
			setting.set(R.string.txt_qs_other, 0, null);
			break;
		case 1:
			setting.set(R.string.txt_wifi, R.drawable.qs_wifi, Settings.ACTION_WIFI_SETTINGS);
			break;
		case 14:
			setting.set(R.string.txt_mobile_data, R.drawable.qs_mobile_data, Settings.ACTION_WIRELESS_SETTINGS);
			break;
		case 15:
			setting.set(R.string.txt_bluetooth, R.drawable.qs_bluetooth, Settings.ACTION_BLUETOOTH_SETTINGS);
			break;
		case 7:
			setting.set(R.string.airmode_title, R.drawable.qs_airplane, Settings.ACTION_WIRELESS_SETTINGS);
			break;
		case 10:
			setting.set(R.string.txt_auto_rotate, R.drawable.qs_rotate, Settings.ACTION_DISPLAY_SETTINGS);
			break;
		case 2:
			setting.set(R.string.txt_volume, R.drawable.qs_volume, Settings.ACTION_SOUND_SETTINGS);
			break;
		case 5:
			setting.set(R.string.txt_brightness, R.drawable.qs_brightness, Settings.ACTION_DISPLAY_SETTINGS);
			final RangeSetting brightness = (RangeSetting) setting;
			// min stays at the int default of 0, so the slider spans 0 to 255.
			brightness.max = 255;
			brightness.minIconRes = R.drawable.qs_brightness_min;
			brightness.maxIconRes = R.drawable.qs_brightness_max;
			break;
		default:
			return null;
		}
		// Reached only for known ids; id and type are both set to the id, so they are equal after
		// create.
		setting.id = setting.type = id;
		setting.order = order;
		setting.title = context.getString(setting.titleResId);
		// Both texts start as the caller's placeholder until an activator reports a status.
		setting.statusText = setting.description = unknownText;
		return setting;
	}

	private void set(int titleResId, int iconRes, String settingsAction) {
		this.titleResId = titleResId;
		this.iconRes = iconRes;
		// The separators pass null here, so their settingsIntent stays null.
		this.settingsIntent = settingsAction == null ? null : new Intent(settingsAction);
	}

	public SettingActivator getActivator() {
		return activator;
	}

	public void onToggle(boolean newState) {
		// Needs an attached activator; while activator is null, the call throws
		// NullPointerException.
		activator.toggle(newState);
	}

	public void performAction(int action) {
		activator.openSettings(action);
	}

	public void onLongPress(Context context) {
		context.startActivity(longClickAction);
	}

	/** Shows statusText in the row, once the row has been built. */
	public void update() {
		description = statusText;
		if (activator != null && activator.row != null) {
			activator.row.refresh();
		}
	}

	public void openSettings(Context context) {
		context.startActivity(settingsIntent);
	}
}
