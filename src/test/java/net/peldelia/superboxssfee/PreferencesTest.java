/*
 * Drives the first item of the Preferences list as a toggle and looks at notification id 1 in the
 * shadow NotificationManager after each click. After the first click it is absent. After the
 * second it is posted with the app icon, the no-clear flag, the title and content strings, and a
 * content intent that opens SuperBox. After the third it is gone again.
 */
package net.peldelia.superboxssfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	@Test
	public void notificationCheckboxPostsOrCancelsNotificationOneOpeningLauncher() {
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		NotificationManager nm = (NotificationManager) prefs.getSystemService(Context.NOTIFICATION_SERVICE);
		ListView list = prefs.getListView();

		// Passing null as the view is enough, because only the position reaches the preference's
		// click handling.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(nm).getNotification(1));

		list.performItemClick(null, 0, 0);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(R.drawable.icon, n.icon);
		assertEquals(Notification.FLAG_NO_CLEAR, n.flags & Notification.FLAG_NO_CLEAR);
		assertEquals(prefs.getString(R.string.noti_title_main), shadowOf(n).getContentTitle());
		assertEquals(prefs.getString(R.string.noti_content), shadowOf(n).getContentText());
		// The saved intent of the pending intent is what a tap on the notification would start.
		assertEquals(SuperBox.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(nm).getNotification(1));
	}
}
