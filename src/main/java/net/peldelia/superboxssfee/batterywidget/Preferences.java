/*
 * Shows the battery preference screen and keeps an ongoing status-bar notification in step with
 * the Notification_battery setting, which defaults to on. onCreatePreferences must run before
 * updateNotification, because it sets the prefs and notificationManager that updateNotification
 * uses. Each lifecycle callback runs the platform step first, then the matching Kiwi call.
 */
package net.peldelia.superboxssfee.batterywidget;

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

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.R;

/**
 * 偏爱
 *
 * Preferences for the battery monitor
 */
public class Preferences extends PreferenceActivity {
    NotificationManager notificationManager;
    Notification notification;
    SharedPreferences prefs;

    public void updateNotification() {
        // Id 2 is used both to post and to cancel, so a new notification replaces the old one
        // rather than stacking, and the same id removes it.
        if (prefs.getBoolean("Notification_battery", true)) {
            notification = new Notification();
            notification.icon = R.drawable.icon_battery;

            // Tapping the notification opens the main battery screen.
            Intent notificationIntent = new Intent(this, Mytelinfo.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(this, getResources().getText(
                    R.string.noti_title), getResources().getText(
                    R.string.noti_content), contentIntent);
            // An ongoing notification is not removed when the user clears notifications; only the
            // cancel below takes it away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(2, notification);
        } else {
            notificationManager.cancel(2);
        }
    }

    /**
     * Results that Kiwi reports as handled skip the platform handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The preference screen is built inside onCreatePreferences before Kiwi.onCreate runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        onCreatePreferences(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    public Dialog onCreateDialog(int id) {
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        return kiwiDialog == null ? super.onCreateDialog(id) : kiwiDialog;
    }

    public void onCreatePreferences(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.battery_preferences);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // For enable / disable notification
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener goes on the checkbox stored under the same key that updateNotification
        // reads.
        CheckBoxPreference notifyBox = (CheckBoxPreference) getPreferenceScreen().findPreference(
                "Notification_battery");
        notifyBox
                .setOnPreferenceClickListener(new NotificationToggleListener(this));
    }

    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);

    }

    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    public void onResume() {
    	onResumePreferences();
        Kiwi.onResume(this);
    }

    public void onResumePreferences() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }
}
