/*
 * Robolectric test of the Notification_battery checkbox in Preferences. The box starts checked,
 * clearing it cancels notification id 2, and checking it again reposts it as an ongoing notice
 * whose tap opens Mytelinfo.
 */
package net.peldelia.superboxssfee.batterywidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Test
    public void checkboxPostsOrCancelsNotificationThatOpensBatteryScreen() {
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        NotificationManager nm = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
        CheckBoxPreference box = (CheckBoxPreference) p.findPreference("Notification_battery");
        assertTrue(box.isChecked());
        // performClick toggles the box and goes through its change listener, which is where the
        // notification is posted or cancelled.
        box.performClick(p.getPreferenceScreen());
        assertFalse(box.isChecked());
        assertNull(shadowOf(nm).getNotification(2));
        box.performClick(p.getPreferenceScreen());
        Notification n = shadowOf(nm).getNotification(2);
        // Compared for equality, so FLAG_ONGOING_EVENT must be the only flag set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags);
        assertEquals(Mytelinfo.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
