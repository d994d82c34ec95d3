/*
 * A settings screen built from the preferences_killer XML. Clicks on the "ignorelist" entry go to
 * OpenIgnoreListClickListener, and clicks on the "Notification_killer" checkbox go to
 * RefreshPreferenceClickListener; both are given this activity. updateKillerNotification posts or
 * cancels the persistent notification to match the checkbox. Lifecycle, result and dialog
 * callbacks are also forwarded to the Kiwi hooks.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.R;

public class Preferences extends PreferenceActivity {

	SharedPreferences prefs;

	public void updateKillerNotification() {
		// The default is true, unlike the false default in the boot receiver and MyService2, so an
		// unset key shows the notification here.
		boolean shown = prefs.getBoolean("Notification_killer", true);
		if (shown) {
			notification = new Notification();
			notification.icon = R.drawable.icon_killer;
			notification.flags = Notification.FLAG_NO_CLEAR;// 设置为不能清除

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, ProcessMain.class), 0); // 点击该通知后要响应的事件

			notification.setLatestEventInfo(this, getResources().getText(
					R.string.noti_title_killer), getResources().getText(
					R.string.noti_content_killer), pendingIntent);
			// Id 3 is shared with the boot receiver, so posting here replaces that entry, and
			// cancel removes it whichever side posted it.
			notificationManager.notify(3, notification);
		} else {
			notificationManager.cancel(3);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreatePreferences(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dlg = Kiwi.onCreateDialog(this, id);
		if (dlg != null) {
			return dlg;
		}
		return super.onCreateDialog(id);
	}

	public void onCreatePreferences(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_killer);

		// notificationManager and prefs are set only here, so updateKillerNotification must not
		// run before onCreate.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The casts require the XML to declare "ignorelist" as a PreferenceScreen and
		// "Notification_killer" as a CheckBoxPreference.
		PreferenceScreen ignorelist = (PreferenceScreen) getPreferenceScreen()
				.findPreference("ignorelist");
		ignorelist.setOnPreferenceClickListener(new OpenIgnoreListClickListener(
				this));
		CheckBoxPreference cbp = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("Notification_killer");
		cbp.setOnPreferenceClickListener(new RefreshPreferenceClickListener(
				this));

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
		// super.onResume is reached through onResumePreferences and runs before Kiwi.onResume.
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

	NotificationManager notificationManager;
	Notification notification;
}
