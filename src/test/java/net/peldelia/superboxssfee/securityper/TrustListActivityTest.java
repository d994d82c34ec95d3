package net.peldelia.superboxssfee.securityper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import net.peldelia.superboxssfee.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrustListActivityTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	TrustListActivity open(String list) {
		prefs.edit().putString("ignorelist", list).commit();
		return Robolectric.buildActivity(TrustListActivity.class).setup().get();
	}

	void remove(TrustListActivity a, int position, String expected, int rows) {
		a.getListView().performItemClick(null, position, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, prefs.getString("ignorelist", null));
		assertEquals(rows, a.getListView().getAdapter().getCount());
	}

	@Test
	public void removeEntryAfterConfirmRewritesList() {
		TrustListActivity a = open("com.a,com.b,com.c");
		assertEquals("Unknown", a.getListView().getAdapter().getItem(0));
		remove(a, 1, "com.a,com.c", 2);
		remove(a, 1, "com.a", 1);
		remove(a, 0, "", 0);
		assertNull(a.trustedPackages);
	}

	@Test
	public void cancelKeepsEntryAndClearAllEmptiesList() {
		TrustListActivity a = open("com.a,com.b");
		a.getListView().performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, a.getListView().getAdapter().getCount());
		a.findViewById(R.id.RemoveButton).performClick();
		assertEquals("", prefs.getString("ignorelist", null));
		assertEquals(0, a.getListView().getAdapter().getCount());
	}

	@Test
	public void settingsCheckboxStoresNotificationSafe() {
		Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
		ListView list = p.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(prefs.getBoolean("Notification_safe", false));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(prefs.getBoolean("Notification_safe", true));
	}
}
