/*
 * Base for the per-setting controllers: the constructor links itself into its Setting, forSetting
 * picks the subclass by id, activate binds it to the activity, and createView lazily makes one
 * SettingRowBuilder and reuses it. Setting.update then refreshes that row. Subclasses must set
 * activity, as the ones shown do in activate, before getString is used.
 */
package net.peldelia.superboxssfee.setting;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.c.SwitchableSliderRow;
import net.peldelia.superboxssfee.c.ToggleRow;
import net.peldelia.superboxssfee.toggle.AirplaneModeToggle;
import net.peldelia.superboxssfee.toggle.BluetoothToggle;
import net.peldelia.superboxssfee.toggle.BrightnessToggle;
import net.peldelia.superboxssfee.toggle.MobileDataToggle;
import net.peldelia.superboxssfee.toggle.SettingToggle;
import net.peldelia.superboxssfee.toggle.VolumeLink;
import net.peldelia.superboxssfee.toggle.WifiToggle;

/**
 * Drives one setting: reads and switches what it stands for, and builds its row.
 */
public abstract class SettingActivator {
	protected final Setting setting;
	protected MainSettingsActivity activity;
	SettingRowBuilder row;

	protected SettingActivator(Setting setting) {
		this.setting = setting;
		// Linking here makes every constructed activator reachable from its setting, even one that
		// is never activated.
		setting.activator = this;
	}

	/** The activator of the setting's id, or null when the id has none. */
	public static SettingActivator forSetting(Setting setting) {
		// The ids match those of Setting.create; ids 100 and 101 fall through to null, so the
		// separators get no activator.
		switch (setting.id) {
		case 1:
			return new WifiToggle(setting);
		case 14:
			return new MobileDataToggle(setting);
		case 15:
			return new BluetoothToggle(setting);
		case 7:
			return new AirplaneModeToggle(setting);
		case 10:
			return new SettingToggle(setting, Settings.System.ACCELEROMETER_ROTATION, Settings.ACTION_DISPLAY_SETTINGS);
		case 2:
			return new VolumeLink(setting);
		case 5:
			return new BrightnessToggle(setting);
		}
		return null;
	}

	public abstract void onStateChanged(int state);

	public abstract void openSettings(int action);

	public abstract void activate(MainSettingsActivity activity) throws Exception;

	public abstract void toggle(boolean newState);

	/** Unregisters what activate registered with the activity; called when it is destroyed. */
	public void deactivate() {
	}

	protected String getString(int resId) {
		// activity stays null until a subclass's activate sets it.
		return activity.getString(resId);
	}

	public View createView(LayoutInflater inflater, Setting setting, View convertView, Context context) {
		if (row == null) {
			// Built once and reused on later calls, so a RangeSetting keeps its slider row.
			row = newRow();
		}
		return row.createView(inflater, setting, convertView, context);
	}

	/** The row of c/ that fits the setting. */
	protected SettingRowBuilder newRow() {
		return setting instanceof RangeSetting ? new SwitchableSliderRow() : new ToggleRow();
	}
}
