/*
 * Tests APP2SD, which sorts installed apps into three tabs: movable apps on the phone, apps on the
 * SD card, and phone-only apps. It shows each app's size and the free storage, and offers actions
 * per app. The fixture installs four fake packages, most with real APKs built by aapt whose
 * installLocation the screen reads. It registers storage stats with ShadowStatFs and waits until
 * the refresh button becomes clickable again, which is how the end of the background load shows.
 */
package net.peldelia.superboxssfee.app2sd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class APP2SDTest {
	/** An APK whose manifest says installLocation=location, made with the build's aapt. */
	static String apk(String location) throws Exception {
		// aapt must be on the path together with the framework resources APK. A non-zero exit
		// fails the test before any package is installed.
		File dir = Files.createTempDirectory("apk").toFile(), m = new File(dir, "AndroidManifest.xml");
		Files.write(m.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.ex\" android:installLocation=\"" + location + "\"/>").getBytes());
		String out = new File(dir, "a.apk").getPath();
		assertEquals(0, new ProcessBuilder("aapt", "package", "-M", m.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", out).start().waitFor());
		return out;
	}

	/**
	 * Makes a file of that length without writing data, so the size the code reads from sourceDir
	 * is exactly size bytes.
	 */
	static String file(long size) throws Exception {
		File f = File.createTempFile("app", ".apk");
		new RandomAccessFile(f, "rw").setLength(size);
		return f.getPath();
	}

	/** sourceDir is what the code sizes and path-checks; publicSourceDir is the APK it reads. */
	static void install(String pkg, String label, String sourceDir, String apk) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.sourceDir = sourceDir;
		pi.applicationInfo.publicSourceDir = apk;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	static String sdApk;

	static void installAll() throws Exception {
		// Mover's sourceDir doesn't exist, so its size reads 0. Its auto install location lists it
		// on the phone tab as movable.
		install("com.ex.mv", "Mover", "/data/app/com.ex.mv-1.apk", apk("auto"));
		sdApk = apk("preferExternal");
		// Sd's sourceDir is the built APK itself, not a /data/app path, and it is listed on the SD
		// card tab.
		install("com.ex.sd", "Sd", sdApk, sdApk);
		// alpha is internalOnly and Beta has no APK to read, and both are listed as phone only,
		// with sizes taken from their sparse files.
		install("com.ex.a", "alpha", file(20000000), apk("internalOnly"));
		install("com.ex.b", "Beta", file(30000000), null);
	}

	APP2SD a;

	@Before
	public void setUp() throws Exception {
		installAll();
		// The data directory gets 1000 total, 500 free and 400 available blocks. The expected text
		// uses 400, so available blocks are shown, not free ones.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
		a = Robolectric.buildActivity(APP2SD.class).setup().get();
		waitLoaded();
	}

	void waitLoaded() throws Exception {
		// Polls at most 200 times at 50 ms, about ten seconds, and then asserts so that a load
		// that never finishes fails here.
		for (int i = 0; i < 200 && !a.refreshButton.isClickable(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.refreshButton.isClickable());
	}

	ListView list(int id) {
		return (ListView) a.findViewById(id);
	}

	String row(int listId, int pos, int textId) {
		ListView l = list(listId);
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(textId)).getText().toString();
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Formats sizes with the platform formatter and this activity, so the expected strings match
	 * what the screen shows.
	 */
	String size(long bytes) {
		return Formatter.formatFileSize(a, bytes);
	}

	@Test
	public void scanSortsAppsIntoTabsWithSizesAndMemory() {
		assertEquals(a.getString(R.string.on_phone_tip), text(R.id.text_tips));
		assertEquals(View.GONE, a.tipImage.getVisibility());
		// Each block counts as 4096 bytes: 400 * 4096 available and 1000 * 4096 total.
		assertEquals("Phone:\n" + size(400 * 4096L) + "(Avail)\n" + size(1000 * 4096L) + "(Total)", text(R.id.text_memory));
		assertEquals(1, list(R.id.list_onphone).getAdapter().getCount());
		assertEquals("Mover", row(R.id.list_onphone, 0, R.id.myText1));
		assertEquals(size(0), row(R.id.list_onphone, 0, R.id.myText2));
		a.findViewById(R.id.button_bar_onsdcard).performClick();
		// External storage isn't mounted yet, so the SD card tab shows "No SD Card" instead of
		// sizes.
		assertEquals("No SD Card", text(R.id.text_memory));
		assertEquals(1, list(R.id.list_onsdcard).getAdapter().getCount());
		assertEquals("Sd", row(R.id.list_onsdcard, 0, R.id.myText1));
		assertEquals(size(new File(sdApk).length()), row(R.id.list_onsdcard, 0, R.id.myText2));
		a.findViewById(R.id.button_bar_phoneonly).performClick();
		// "alpha" sorts before "Beta" in name order, so this list compares names without regard to
		// case.
		assertEquals("alpha", row(R.id.list_phoneonly, 0, R.id.myText1));
		assertEquals(size(20000000), row(R.id.list_phoneonly, 0, R.id.myText2));
		assertEquals("Beta", row(R.id.list_phoneonly, 1, R.id.myText1));
		assertTrue(text(R.id.text_memory).startsWith("Phone:\n"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 25);
		a.findViewById(R.id.button_bar_onsdcard).performClick();
		// Once storage is mounted with 100 total and 25 available blocks, the tab shows 25 * 4096
		// and 100 * 4096.
		assertEquals("Sd Card:\n" + size(25 * 4096L) + "(Avail)\n" + size(100 * 4096L) + "(Total)", text(R.id.text_memory));
	}

	@Test
	public void tabsSwitchPagesAndRefreshRescans() throws Exception {
		a.findViewById(R.id.button_bar_phoneonly).performClick();
		assertEquals(2, a.viewFlipper.getDisplayedChild());
		// The tabs map to flipper children in order: on phone 0, on SD card 1, phone only 2.
		// checkedButtonId records the tab that was pressed.
		assertEquals(R.id.button_bar_phoneonly, a.checkedButtonId);
		assertEquals(a.getString(R.string.only_phone_tip), text(R.id.text_tips));
		a.findViewById(R.id.button_bar_onsdcard).performClick();
		assertEquals(1, a.viewFlipper.getDisplayedChild());
		a.findViewById(R.id.button_bar_onphone).performClick();
		assertEquals(0, a.viewFlipper.getDisplayedChild());
		a.findViewById(R.id.button_bar_phoneonly).performClick();
		int before = list(R.id.list_phoneonly).getAdapter().getCount();
		// Gamma has no APK, so the rescan adds it to phone only, at position 2 after alpha and
		// Beta. The refresh button stays unclickable until the rescan ends.
		install("com.ex.c", "Gamma", file(10), null);
		a.findViewById(R.id.button_refresh).performClick();
		assertFalse(a.refreshButton.isClickable());
		waitLoaded();
		assertEquals(before + 1, list(R.id.list_phoneonly).getAdapter().getCount());
		assertEquals("Gamma", row(R.id.list_phoneonly, 2, R.id.myText1));
		assertEquals(1, list(R.id.list_onphone).getAdapter().getCount());
	}

	@Test
	public void rowTapOpensDetailsAndLongPressLaunchesOrOpensDetails() {
		ComponentName main = new ComponentName("com.ex.mv", "com.ex.mv.Main");
		PackageManager pm = a.getPackageManager();
		// Gives com.ex.mv a launcher activity, so the long-press launch choice has something to
		// start.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, f);
		ListView l = list(R.id.list_onphone);
		// A tap opens the app's system details page, addressed by a package: URI.
		l.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:com.ex.mv", i.getDataString());
		// The finger is held for a second before lifting, which turns the touch into a long press.
		// Choice 0 of its dialog launches the app.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // held, lifted
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			l.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		}
		assertNull(shadowOf(a).getNextStartedActivity()); // no tap after the long press
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
		// The second long press calls the listener directly, and choice 1 of its dialog opens the
		// details page again.
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("package:com.ex.mv", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuSortsShownTabAndOpensSettings() {
		a.findViewById(R.id.button_bar_phoneonly).performClick();
		// Sorting applies to the tab being shown. By size, Beta's 30000000 bytes come before
		// alpha's 20000000, and sorting by name restores alpha first.
		shadowOf(a).clickMenuItem(R.id.sort_size);
		assertEquals("Beta", row(R.id.list_phoneonly, 0, R.id.myText1));
		assertEquals("alpha", row(R.id.list_phoneonly, 1, R.id.myText1));
		shadowOf(a).clickMenuItem(R.id.sort_name);
		assertEquals("alpha", row(R.id.list_phoneonly, 0, R.id.myText1));
		shadowOf(a).clickMenuItem(R.id.settings);
		assertEquals(Preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsCheckboxStoresNotificationApp2sd() {
		Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
		ListView l = p.getListView();
		// The app2sd Preferences screen starts with its first checkbox ticked, and one click
		// stores Notification_app2sd as false.
		assertTrue(((CheckBox) l.getAdapter().getView(0, null, l).findViewById(android.R.id.checkbox)).isChecked());
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(p).getBoolean("Notification_app2sd", true));
	}
}
