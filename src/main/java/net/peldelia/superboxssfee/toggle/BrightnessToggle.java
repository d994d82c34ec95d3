/*
 * Extends SettingToggle on SCREEN_BRIGHTNESS_MODE and adds the brightness level, kept in the
 * RangeSetting's value. activate reads the current level before the superclass setup runs, and
 * updateStatus replaces the enabled flag and the status text that the superclass passes.
 */
package net.peldelia.superboxssfee.toggle;

import android.provider.Settings;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.RangeSetting;
import net.peldelia.superboxssfee.setting.Setting;

/**
 * Screen brightness: the toggle switches SCREEN_BRIGHTNESS_MODE between manual (0) and automatic
 * (1), and the slider and the min/max buttons write SCREEN_BRIGHTNESS (action 1).
 */
public class BrightnessToggle extends SettingToggle {
	private final RangeSetting range;

	public BrightnessToggle(final Setting setting) {
		super(setting, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.ACTION_DISPLAY_SETTINGS);
		this.range = (RangeSetting) setting;
	}

	/** Action 1 stores the slider's value; any other action opens the display settings. */
	@Override
	public void openSettings(final int action) {
		if (action != 1) {
			super.openSettings(action);
			return;
		}
		// range.value is written as it is; the slider's range of 0 to 255 comes from
		// Setting.create.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, range.value);
	}

	@Override
	public void activate(final MainSettingsActivity activity) throws Settings.SettingNotFoundException {
		// getInt without a default throws SettingNotFoundException when the key is missing, which
		// is why activate declares it.
		range.value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		super.activate(activity);
	}

	/** Automatic brightness is offered only with the light sensor found on the first start. */
	@Override
	protected void updateStatus(final boolean enabled, final boolean checked, final int stringRes) {
		// Example: checked true with lightSensor false gives a disabled row that reads automatic;
		// the incoming enabled and stringRes values are ignored.
		super.updateStatus(activity.getSettingsManager().getPreferences().getBoolean("lightSensor", false), checked,
				checked ? R.string.txt_brightness_auto : R.string.txt_brightness_manual);
	}
}
