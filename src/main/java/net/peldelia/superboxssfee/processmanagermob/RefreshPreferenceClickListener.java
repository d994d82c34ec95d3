package net.peldelia.superboxssfee.processmanagermob;

import android.preference.Preference;

/**
 * Calls updateKillerNotification on the preference screen when clicked. Returning true marks the
 * click as handled.
 */
class RefreshPreferenceClickListener implements Preference.OnPreferenceClickListener {
		final Preferences _this;

		RefreshPreferenceClickListener(Preferences _thisIn) {
			this._this = _thisIn;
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

			_this.updateKillerNotification();
			return true;
		}
	}
