/*
 * Click listener for the settings checkbox; it returns true, marking each click handled, and does
 * nothing else.
 */
package net.peldelia.superboxssfee.securityper;

import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
  PreferenceClickListener(Preferences preferences)
  {
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    return true;
  }
}
