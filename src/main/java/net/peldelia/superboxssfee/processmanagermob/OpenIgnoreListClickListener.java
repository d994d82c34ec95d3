/*
 * Opens IgnoreListActivity when the preference is clicked. It builds an explicit intent, and the
 * Preferences screen serves both as the intent's Context and as the caller of startActivity.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.Intent;
import android.preference.Preference;

class OpenIgnoreListClickListener implements Preference.OnPreferenceClickListener {
		final Preferences preferences;

		OpenIgnoreListClickListener(Preferences preferences) {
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
		public boolean onPreferenceClick(Preference arg0) {

			Intent ignoreIntent = new Intent();
			ignoreIntent.setClass(preferences,
					IgnoreListActivity.class);
			preferences.startActivity(ignoreIntent);
			// Returning true reports the click as handled.
			return true;
		}
	}
