/*
 * Shows the settings from R.xml.preferences_app2sd and attaches a PreferenceClickListener to the
 * Notification_app2sd checkbox, the flag BootBroadcastReceiver reads with a default of true. Each
 * lifecycle callback also calls the matching Kiwi hook. onCreate and onResume make their platform
 * super call inside a helper method before Kiwi runs.
 */
package net.peldelia.superboxssfee.app2sd;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.R;



public class Preferences extends PreferenceActivity {
	SharedPreferences sharedPreferences;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Kiwi handles the result first; the platform default runs only when Kiwi returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		onCreatePreferences(savedInstanceState);
		Kiwi.onCreate(this, true);
	}
	@Override
	public Dialog onCreateDialog(int id)
	{
		// A null from Kiwi means it has no dialog for this id, so the platform default is used.
		Dialog d = Kiwi.onCreateDialog(this, id);
		if (d==null)
		{
			d = super.onCreateDialog(id);
		}
		return d;
	}
	
	public void onCreatePreferences(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_app2sd);
		
		sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		
		// The cast requires that the preference XML defines Notification_app2sd as a checkbox.
		CheckBoxPreference checkBoxPreference=(CheckBoxPreference)getPreferenceScreen().findPreference("Notification_app2sd");
		
		checkBoxPreference.setOnPreferenceClickListener(new PreferenceClickListener(this));
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Kiwi.onDestroy(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		Kiwi.onPause(this);
	}

	
	@Override
	public void onResume() {
		onResumePreferences();
		Kiwi.onResume(this);
	}
	
	public void onResumePreferences()
	{
		super.onResume();
	}
	@Override
	public void onStart()
	{
		super.onStart();
		
		Kiwi.onStart(this);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		Kiwi.onStop(this);
	}
	
}
