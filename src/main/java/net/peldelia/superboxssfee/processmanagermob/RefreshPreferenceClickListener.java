/*
 * When its preference is clicked, asks the Preferences screen to update the killer notification,
 * then returns true so the click counts as handled.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.preference.Preference;

class RefreshPreferenceClickListener implements Preference.OnPreferenceClickListener {
		final Preferences preferences;

		RefreshPreferenceClickListener(Preferences preferences) {
			this.preferences = preferences;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.preference.Preference.OnPreferenceClickListener#onPreferenceClick
		 * (android.preference.Preference)
		 */
		@Override
		public boolean onPreferenceClick(Preference pref) {

			preferences.updateKillerNotification();
			return true;
		}
	}
