/*
 * Exercises the process list activity with one installed app (com.a, label A, with a launcher
 * activity) and an ignore list holding com.ign. Free memory is fixed, and the process list mixes
 * system, input method, launcher, vendor, uninstalled, sub-process and own-package names. start()
 * builds the activity and polls until the list adapter is set, because rows arrive asynchronously.
 * Tests then read the activity's parallel lists (labels, processNames, icons, rowBackgrounds,
 * selectedNames) and the last killed package. From these they check which rows are shown,
 * selected, killed or kept.
 */
package net.peldelia.superboxssfee.processmanagermob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcessMainTest {
	static final String OWN = "net.peldelia.superboxssfee";
	ShadowActivityManager am;
	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

	@Before
	public void setUp() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.a";
		pi.applicationInfo = new android.content.pm.ApplicationInfo();
		pi.applicationInfo.packageName = "com.a";
		pi.applicationInfo.nonLocalizedLabel = "A";
		shadowOf(c.getPackageManager()).installPackage(pi);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.a");
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = "com.a";
		ri.activityInfo.name = "com.a.Main";
		shadowOf(c.getPackageManager()).addResolveInfoForIntent(launch, ri);
		prefs().putString("ignorelist", "com.ign").commit();
		am = shadowOf((ActivityManager) c.getSystemService("activity"));
		// 5 << 20 is 5 MiB; the title and the toast are expected to format this value.
		mi.availMem = 5 << 20;
		am.setMemoryInfo(mi);
		// Only three rows are expected: com.a (with com.a:remote under the same row),
		// com.not.installed and the own package; the other names are filtered out.
		setProcesses("system", "com.a", "com.a:remote", "com.ign", "com.android.inputmethod.latin",
				"com.x.launcher", "com.sec.android.app", "com.not.installed", OWN);
	}

	static android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	void setProcesses(String... names) {
		List<ActivityManager.RunningAppProcessInfo> l = new ArrayList<>();
		for (String n : names) {
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
			p.processName = n;
			l.add(p);
		}
		am.setProcesses(l);
	}

	ProcessMain start() {
		ProcessMain a = Robolectric.buildActivity(ProcessMain.class).setup().get();
		// Up to 100 looper idles, 20 ms apart, before giving up.
		for (int i = 0; i < 100 && a.getListAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		return a;
	}

	/**
	 * Reads the resource id a drawable was created from, to tell icons and row backgrounds apart.
	 */
	static int resId(Object d) {
		return shadowOf((android.graphics.drawable.Drawable) d).getCreatedFromResId();
	}

	Button clear(ProcessMain a) {
		return a.findViewById(R.id.ClearButton);
	}

	@Test
	public void listsOneRowPerAppWithMemoryAndBatteryInTitle() {
		// Sent as sticky so the activity gets it when it registers. 37*100/40 is 92 in integer
		// arithmetic.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 40));
		ProcessMain a = start();
		assertEquals(3, a.getListAdapter().getCount());
		assertEquals("A", a.getListAdapter().getItem(0));
		// the failed lookup must not reuse com.a's info
		assertEquals("Unknown", a.getListAdapter().getItem(1));
		// The row without package info falls back to the default icon.
		assertEquals(R.drawable.icon, resId(a.icons.get(1)));
		// The own package is labelled SuperBox.
		assertEquals("SuperBox", a.getListAdapter().getItem(2));
		String title = shadowOf(a.getWindow()).getTitle().toString();
		assertTrue(title, title.startsWith("Memory:" + Formatter.formatFileSize(a, mi.availMem) + "/"));
		assertTrue(title, title.endsWith("     " + a.getText(R.string.batValue) + "92%"));
		a.findViewById(R.id.button_froyo).performClick();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
				shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void tapsSelectRowsAndKillChosen() {
		ProcessMain a = start();
		// A tap toggles selection. With one row selected the button reads Kill chosen and that row
		// uses the row drawable; tapping it again restores Kill all.
		a.getListView().performItemClick(null, 0, 0);
		assertEquals("Kill chosen", clear(a).getText().toString());
		assertEquals(R.drawable.row, resId(a.rowBackgrounds.get(0)));
		a.getListView().performItemClick(null, 0, 0);
		assertEquals("Kill all", clear(a).getText().toString());
		a.getListView().performItemClick(null, 1, 0);
		a.getListView().performItemClick(null, 0, 0);
		// Rows 1 and 0 are selected in that order, and com.a is expected as the last package
		// killed. Both rows leave the lists, leaving only the own app.
		clear(a).performClick();
		assertEquals("com.a", am.getBackgroundPackage());
		assertEquals("[SuperBox]", a.labels.toString());
		assertEquals("[net.peldelia.superboxssfee]", a.processNames.toString());
		assertEquals("Kill all", clear(a).getText().toString());
		// Killing chosen rows keeps the activity open; choosing the own row and killing it
		// finishes the activity.
		assertFalse(a.isFinishing());
		a.getListView().performItemClick(null, 0, 0);
		clear(a).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void killAllSparesOwnAppThenFinishes() {
		ProcessMain a = start();
		// Kill all with default preferences counts three apps, yet com.not.installed stays the
		// last package killed. The own package is never passed to the kill call, and the activity
		// finishes instead.
		clear(a).performClick();
		assertEquals("com.not.installed", am.getBackgroundPackage());
		// The toast uses a full-width colon and is matched exactly.
		assertEquals("kill  3  apps\nAvailable memory： " + Formatter.formatFileSize(a, mi.availMem),
				ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void killAllWithKillMeOffKeepsOwnRow() {
		// With killme_key off, the own row survives kill all and the activity stays open.
		prefs().putBoolean("killme_key", false).commit();
		ProcessMain a = start();
		clear(a).performClick();
		assertEquals("com.not.installed", am.getBackgroundPackage());
		assertEquals("[SuperBox]", a.labels.toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void selectAllPreselectsAllButOwnWhenKillMeOff() {
		// select_all preselects every row except the own one when killme_key is off; the
		// unselected row keeps the frame background.
		prefs().putBoolean("select_all", true).putBoolean("killme_key", false).commit();
		ProcessMain a = start();
		assertEquals("[com.a, com.not.installed]", a.selectedNames.toString());
		assertEquals(R.drawable.frame, resId(a.rowBackgrounds.get(2)));
	}

	/**
	 * Picks a context item by id and passes the row position in an AdapterContextMenuInfo, the way
	 * a long-pressed list row would.
	 */
	boolean context(ProcessMain a, int id, final int pos) {
		return a.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
			}
		});
	}

	@Test
	public void contextMenuActions() {
		ProcessMain a = start();
		// Item 2 switches to the app. com.a has a launcher entry, so an intent with only
		// REORDER_TO_FRONT starts; the uninstalled row starts nothing.
		context(a, 2, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.a", i.getPackage());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags());
		context(a, 2, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Item 3 opens app details and item 4 asks to uninstall, both with a package: URI.
		context(a, 3, 0);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:com.a", i.getDataString());
		context(a, 4, 1);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:com.not.installed", i.getDataString());
		// Item 0 kills com.a and removes its row, so the next call at position 0 targets
		// com.not.installed.
		context(a, 0, 0);
		assertEquals("com.a", am.getBackgroundPackage());
		// Item 1 appends the package to the ignore list after a comma and drops its row.
		context(a, 1, 0);
		assertEquals("com.ign,com.not.installed",
				PreferenceManager.getDefaultSharedPreferences(a).getString("ignorelist", null));
		assertEquals("[SuperBox]", a.labels.toString());
		// With only the own row left, killing it finishes the activity.
		context(a, 0, 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void ignoringOwnAppStartsTheListAndSetsKillMe() {
		prefs().putString("ignorelist", "").putBoolean("killme_key", false).commit();
		ProcessMain a = start();
		// With the ignore list emptied, com.ign becomes a row too, so the own package is at
		// position 3. Ignoring it starts the list with no leading comma and turns killme_key on.
		context(a, 1, 3);
		android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals(OWN, p.getString("ignorelist", null));
		assertTrue(p.getBoolean("killme_key", false));
	}

	@Test
	public void optionsMenuOpensSettingsAndHelp() {
		ProcessMain a = start();
		shadowOf(a).clickMenuItem(R.id.settings);
		assertEquals(Preferences.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.help);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Help shows a plain Dialog, not an AlertDialog.
		assertFalse(d instanceof android.app.AlertDialog);
	}
}
