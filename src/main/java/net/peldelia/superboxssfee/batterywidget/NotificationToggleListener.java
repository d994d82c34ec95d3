/*
 * Rebuilds or cancels the battery notification through updateNotification whenever the
 * notification checkbox is clicked, and reports the click handled.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.preference.Preference;

class NotificationToggleListener implements
		Preference.OnPreferenceClickListener {
	final Preferences preferences;

	NotificationToggleListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		preferences.updateNotification();
		return true;
	}
}
