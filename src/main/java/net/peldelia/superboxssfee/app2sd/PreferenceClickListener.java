/*
 * A preference click callback that does nothing but return true, marking every click as handled.
 */
package net.peldelia.superboxssfee.app2sd;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
	PreferenceClickListener(Preferences p)
	{
		this.preferences=p;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return true;
	}
	
	final Preferences preferences;
}
