/*
 * Tests the permission risk scanner with five installed packages: SMS plus contacts, contacts plus
 * fine location, vibrate only, and two that request CALL_PHONE. Of those two, one is a system app
 * and the other is ignored. The static GlobalState.text picks the mode: empty opens the full-scan
 * screen, while a package name scans just that package. open() sets it before building the
 * activity. The full scan runs on scanThread, so tests join it and idle the main looper before
 * reading the three flipper pages, their adapters and the level buttons.
 */
package net.peldelia.superboxssfee.securityper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	PackageManager pm;

	static void install(PackageManager pm, String name, int flags, String... perms) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = name;
		pi.requestedPermissions = perms;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = name;
		pi.applicationInfo.flags = flags;
		pi.applicationInfo.nonLocalizedLabel = name;
		shadowOf(pm).installPackage(pi);
	}

	@Before
	public void setUp() {
		pm = RuntimeEnvironment.getApplication().getPackageManager();
		// SEND_SMS is expected to put com.ex.high in the high tier; its row lists only "send SMS
		// messages", not contacts.
		install(pm, "com.ex.high", 0, "android.permission.SEND_SMS", "android.permission.READ_CONTACTS");
		install(pm, "com.ex.mid", 0, "android.permission.READ_CONTACTS", "android.permission.ACCESS_FINE_LOCATION");
		install(pm, "com.ex.safe", 0, "android.permission.VIBRATE");
		// Flagged as a system app, so the full scan is expected to leave it out despite
		// CALL_PHONE.
		install(pm, "com.ex.sys", ApplicationInfo.FLAG_SYSTEM, "android.permission.CALL_PHONE");
		install(pm, "com.ex.ign", 0, "android.permission.CALL_PHONE");
		// A static value can carry over between tests, so it is reset before each one.
		GlobalState.text = "";
	}

	MainActivity open(String pkg) {
		GlobalState.text = pkg;
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fullScanSortsNonSystemAppsNotIgnoredIntoTiers() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("ignorelist", "com.ex.ign").commit();
		MainActivity a = open("");
		a.findViewById(R.id.button_scanner).performClick();
		// Waits up to 10 s for the scan thread, then idles so the UI updates it posted are
		// applied.
		a.scanThread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		ListView high = (ListView) a.findViewById(R.id.list_high_risk);
		assertEquals(1, high.getAdapter().getCount());
		android.view.View row = high.getAdapter().getView(0, null, high);
		assertEquals("com.ex.high", ((TextView) row.findViewById(R.id.myText1)).getText().toString());
		TextView perms = (TextView) row.findViewById(R.id.myText2);
		assertEquals("send SMS messages", perms.getText().toString());
		// High-tier permission text is coloured permission_red.
		assertEquals(a.getResources().getColor(R.color.permission_red), perms.getCurrentTextColor());
		// The level button shows the tier's count in parentheses.
		assertEquals(a.getString(R.string.high_risk_button) + "(1)", text(a, R.id.level1));
		// The middle tier is checked by membership and position, not by its size.
		assertTrue(a.middleRiskPackages.contains("com.ex.mid"));
		ListView mid = (ListView) a.findViewById(R.id.list_middle_risk);
		row = mid.getAdapter().getView(a.middleRiskPackages.indexOf("com.ex.mid"), null, mid);
		// Several permissions in one tier are joined with ", ".
		assertEquals("read contact data, GPS location",
				((TextView) row.findViewById(R.id.myText2)).getText().toString());
		assertEquals(a.getString(R.string.high_risk_show), text(a, R.id.text_show_content));
		// The scan button is enabled again once the scan ends.
		assertTrue(a.findViewById(R.id.button_scanner).isEnabled());
	}

	@Test
	public void levelButtonsSwitchPageAndStatus() {
		MainActivity a = open("");
		// Each level button selects flipper child 0 to 2 and its status text, and selectedLevel
		// keeps the clicked button's id.
		a.findViewById(R.id.level3).performClick();
		assertEquals(2, a.viewFlipper.getDisplayedChild());
		assertEquals(a.getString(R.string.low_risk_show), text(a, R.id.text_show_content));
		a.findViewById(R.id.level2).performClick();
		assertEquals(1, a.viewFlipper.getDisplayedChild());
		assertEquals(a.getString(R.string.middle_risk_show), text(a, R.id.text_show_content));
		assertEquals(R.id.level2, a.selectedLevel);
	}

	AlertDialog rowDialog(MainActivity a) {
		((ListView) a.findViewById(R.id.list_high_risk)).performItemClick(null, 0, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rowDialogOpensDetailsLaunchesOrTrusts() {
		ComponentName main = new ComponentName("com.ex.high", "com.ex.high.Main");
		// Gives com.ex.high a launcher activity so the dialog's launch item has a target.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, f);
		MainActivity a = open("com.ex.high");
		// Dialog items: 0 opens app details, 1 launches the app, and 2 trusts it by adding it to
		// the ignore list and dropping its row.
		shadowOf(rowDialog(a)).clickOnItem(0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:com.ex.high", i.getDataString());
		shadowOf(rowDialog(a)).clickOnItem(1);
		assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
		shadowOf(rowDialog(a)).clickOnItem(2);
		assertEquals("com.ex.high", PreferenceManager.getDefaultSharedPreferences(a).getString("ignorelist", ""));
		assertEquals(0, ((ListView) a.findViewById(R.id.list_high_risk)).getAdapter().getCount());
	}

	@Test
	public void installNoticeScanShowsTierOrSafe() {
		// A single-package scan jumps to that package's tier page, shows its name, and clears
		// GlobalState.text after use.
		MainActivity a = open("com.ex.mid");
		assertEquals(1, a.viewFlipper.getDisplayedChild());
		assertEquals(R.id.level2, a.selectedLevel);
		assertEquals("com.ex.mid", text(a, R.id.text_show_content));
		assertEquals(1, ((ListView) a.findViewById(R.id.list_middle_risk)).getAdapter().getCount());
		assertEquals("", GlobalState.text);
		a = open("com.ex.safe");
		// A package with no risky permission shows its name, a colon and is_safe on page 0.
		assertEquals("com.ex.safe:" + a.getString(R.string.is_safe), text(a, R.id.text_show_content));
		assertEquals(0, a.viewFlipper.getDisplayedChild());
	}

	@Test
	public void menuOpensTrustListAndSettings() {
		MainActivity a = open("");
		// The options menu items start TrustListActivity and Preferences.
		shadowOf(a).clickMenuItem(R.id.menu_trust);
		assertEquals(TrustListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.menu_setting);
		assertEquals(Preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
