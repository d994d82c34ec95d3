/*
 * Ties a setting to one integer in the system settings table, where 1 means on and any other value
 * means off. It also opens the screen for a given intent action on request. activate reads the
 * value and toggle writes it, and both report through updateStatus with the control enabled.
 */
package net.peldelia.superboxssfee.toggle;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

public class SettingToggle extends SettingActivator {
	private final String settingKey;
	private final String intentAction;

	public SettingToggle(final Setting setting, final String settingKey, final String intentAction) {
		super(setting);
		this.settingKey = settingKey;
		this.intentAction = intentAction;
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		try {
			final Intent intent = new Intent(intentAction);
			activity.startActivity(intent);
		} catch (final Exception e) {
			Log.e("bwx.qs", "", e);
		}
	}

	@Override
	public void activate(final MainSettingsActivity activity) throws Settings.SettingNotFoundException {
		this.activity = activity;
		// getInt without a default throws SettingNotFoundException when the key is missing, and
		// activate passes it on to its caller.
		updateStatus(true, Settings.System.getInt(activity.getContentResolver(), settingKey) == 1, 0);
	}

	@Override
	public void toggle(final boolean isChecked) {
		Settings.System.putInt(activity.getContentResolver(), settingKey, isChecked ? 1 : 0);
		// The status follows the requested value right away, without rereading the setting.
		updateStatus(true, isChecked, 0);
	}

	protected void updateStatus(final boolean enabled, final boolean checked, int stringRes) {
		setting.enabled = enabled;
		setting.checked = checked;
		// A stringRes of 0 picks the enabled or disabled text from checked.
		if (stringRes == 0) {
			stringRes = checked ? R.string.txt_status_enabled : R.string.txt_status_disabled;
		}
		setting.statusText = activity.getString(stringRes);
		setting.update();
	}
}
