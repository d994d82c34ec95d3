/*
 * Checks the settings screen and the ignore-list editor against the default shared preferences.
 * editor() seeds a comma-separated ignore list with killme_key off and opens the editor. answer()
 * taps a row and presses one button of the confirmation dialog; remove() presses the positive
 * button. After each step the stored string and the adapter count show what the editor wrote back.
 */
package net.peldelia.superboxssfee.processmanagermob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import net.peldelia.superboxssfee.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void ignoreListEntryAndKillerNotification() {
		Preferences a = Robolectric.buildActivity(Preferences.class).setup().get();
		PreferenceScreen s = a.getPreferenceScreen();
		// The ignorelist entry opens IgnoreListActivity; clicking Notification_killer once posts
		// notification 3, and clicking it again cancels it.
		s.findPreference("ignorelist").performClick(s);
		assertEquals(IgnoreListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		NotificationManager nm = (NotificationManager) a.getSystemService("notification");
		s.findPreference("Notification_killer").performClick(s);
		assertEquals(R.drawable.icon_killer, shadowOf(nm).getNotification(3).icon);
		s.findPreference("Notification_killer").performClick(s);
		assertNull(shadowOf(nm).getNotification(3));
	}

	IgnoreListActivity editor(String list) {
		prefs.edit().putString("ignorelist", list).putBoolean("killme_key", false).commit();
		return Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
	}

	void remove(IgnoreListActivity a, int pos) {
		answer(a, pos, DialogInterface.BUTTON_POSITIVE);
	}

	void answer(IgnoreListActivity a, int pos, int button) {
		a.getListView().performItemClick(null, pos, pos);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void removeOneAfterConfirmingThenClearAll() {
		IgnoreListActivity a = editor("com.a,net.peldelia.superboxssfee,com.c");
		assertEquals(3, a.getListAdapter().getCount());
		// com.a is not installed here, so its label falls back to Unknown.
		assertEquals("Unknown", a.getListAdapter().getItem(0));
		// The negative button leaves both the stored list and the rows unchanged.
		answer(a, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("com.a,net.peldelia.superboxssfee,com.c", prefs.getString("ignorelist", null));
		assertEquals(3, a.getListAdapter().getCount());
		// Removing the own package also turns killme_key back on.
		remove(a, 1);
		assertEquals("com.a,com.c", prefs.getString("ignorelist", null));
		assertTrue(prefs.getBoolean("killme_key", false));
		assertEquals(2, a.getListAdapter().getCount());
		remove(a, 1);
		assertEquals("com.a", prefs.getString("ignorelist", null));
		remove(a, 0);
		// Removing the last entry stores an empty string, not null.
		assertEquals("", prefs.getString("ignorelist", null));
		assertEquals(0, a.getListAdapter().getCount());
	}

	@Test
	public void removingAnEntryLeavesTheOthersWhole() {
		// Entries that contain or extend com.a must survive, so removal matches whole
		// comma-separated items at the start, middle or end.
		remove(editor("xcom.a,com.a,z"), 1);
		assertEquals("xcom.a,z", prefs.getString("ignorelist", null));
		remove(editor("x,com.ab,com.a"), 2);
		assertEquals("x,com.ab", prefs.getString("ignorelist", null));
	}

	@Test
	public void clearAll() {
		IgnoreListActivity a = editor("com.a,com.b");
		// The remove button clears every entry and sets killme_key.
		a.findViewById(R.id.RemoveButton).performClick();
		assertEquals(0, a.getListAdapter().getCount());
		assertEquals("", prefs.getString("ignorelist", null));
		assertTrue(prefs.getBoolean("killme_key", false));
	}
}
