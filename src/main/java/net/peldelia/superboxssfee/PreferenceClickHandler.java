/*
 * On any preference click, asks the owning Preferences to refresh its notification and returns
 * true to mark the click handled.
 */
package net.peldelia.superboxssfee;

import android.preference.Preference;

class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
	final Preferences owner;

	PreferenceClickHandler(final Preferences owner) {
		super();
		this.owner = owner;
	}

	public boolean onPreferenceClick(final Preference preference) {
		owner.updateNotification();
		return true;
	}
}
