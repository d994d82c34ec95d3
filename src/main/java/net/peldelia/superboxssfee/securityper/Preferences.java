/*
 * Settings screen built from R.xml.preferences_safe and backed by the default shared preferences.
 * On creation it loads the screen and attaches PreferenceClickListener to the Notification_safe
 * checkbox. Each lifecycle method runs the activity's own work and then the matching Kiwi call.
 * Activity results and dialogs go to Kiwi first and reach the superclass only when Kiwi does not
 * handle them.
 */
package net.peldelia.superboxssfee.securityper;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.R;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity {
	SharedPreferences preferences;

	@Override
	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		if (Kiwi.onActivityResult(this, paramInt1, paramInt2, paramIntent))
			return;
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		onCreatePreferences(paramBundle);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int paramInt) {
		Dialog localDialog = Kiwi.onCreateDialog(this, paramInt);
		if (localDialog != null)
			return localDialog;
		return super.onCreateDialog(paramInt);
	}

	/**
	 * The key Notification_safe must match a checkbox declared in the XML resource loaded just
	 * above.
	 */
	public void onCreatePreferences(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_safe);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBoxPreference notificationPreference = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("Notification_safe");
		notificationPreference
				.setOnPreferenceClickListener(new PreferenceClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {
		onResumePreferences();
		Kiwi.onResume(this);
	}

	public void onResumePreferences() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}
}
