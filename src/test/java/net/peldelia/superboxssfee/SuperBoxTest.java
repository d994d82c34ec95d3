/*
 * Checks the SuperBox home screen. Each tile opens its tool and stays dimmed until the activity
 * resumes. A first start, or leaving the screen with a large cache, clears the WebView cache. The
 * more-info tile and the menus start the expected intents, and back finishes the activity and
 * later kills the process. next idles the main looper before reading the next started activity, so
 * starts posted to it have already run.
 */
package net.peldelia.superboxssfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import net.peldelia.superboxssfee.ainstaller.ListAllFile;
import net.peldelia.superboxssfee.app2sd.APP2SD;
import net.peldelia.superboxssfee.batterywidget.Mytelinfo;
import net.peldelia.superboxssfee.cacheclean.CacheClear;
import net.peldelia.superboxssfee.filescanner.FileBrowser;
import net.peldelia.superboxssfee.memorymonitor.MemoryMonitor;
import net.peldelia.superboxssfee.processmanagermob.ProcessMain;
import net.peldelia.superboxssfee.securityper.MainActivity;
import net.peldelia.superboxssfee.uninstaller.Uninstaller;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SuperBoxTest {
	/**
	 * JUnit creates a new instance for every test, so each test gets its own freshly set up
	 * SuperBox.
	 */
	private ActivityController<SuperBox> controller = Robolectric.buildActivity(SuperBox.class).setup();
	private SuperBox box = controller.get();

	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(box).getNextStartedActivity();
	}

	/**
	 * Writes bytes zero bytes to cache/webviewCache/f under the app's data directory, the parent
	 * of the files directory, which is where SuperBox measures and clears the WebView cache.
	 */
	private File cacheFile(int bytes) throws IOException {
		File dir = new File(box.getFilesDir().getParentFile(), "cache/webviewCache");
		dir.mkdirs();
		File f = new File(dir, "f");
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		return f;
	}

	/**
	 * Returns the resource id the more-info drawable was created from, which tells the highlighted
	 * image apart from the normal one.
	 */
	private int moreInfoImage() {
		return shadowOf(((ImageView) box.findViewById(R.id.img_more_infor)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachTileOpensItsToolAndStaysDimUntilResume() {
		int[] ids = {R.id.img_memory_cpu, R.id.img_battery, R.id.img_installer, R.id.img_uninstaller,
				R.id.img_app2sd, R.id.img_cachecleaner, R.id.img_killer, R.id.img_settings,
				R.id.img_filemanager, R.id.img_safeguard};
		Class<?>[] tools = {MemoryMonitor.class, Mytelinfo.class, ListAllFile.class, Uninstaller.class,
				APP2SD.class, CacheClear.class, ProcessMain.class, MainSettingsActivity.class,
				FileBrowser.class, MainActivity.class};
		for (int i = 0; i < ids.length; i++) {
			ImageView tile = box.findViewById(ids[i]);
			assertTrue(tile.isShown());
			tile.performClick();
			assertEquals(tools[i].getName(), next().getComponent().getClassName());
			// A clicked tile drops to alpha 130, and only pause followed by resume brings it back
			// to 255.
			assertEquals(130, tile.getImageAlpha());
			controller.pause().resume();
			assertEquals(255, tile.getImageAlpha());
		}
	}

	@Test
	public void firstStartClearsWebViewCacheAndHighlightsMoreInfo() throws IOException {
		// The first start shows more_infor4. A second start with stored preferences shows
		// more_infor and leaves the cache file and webview.db alone.
		assertEquals(R.drawable.more_infor4, moreInfoImage());
		File f = cacheFile(10);
		box.openOrCreateDatabase("webview.db", 0, null).close();

		box = Robolectric.buildActivity(SuperBox.class).setup().get();
		assertEquals(R.drawable.more_infor, moreInfoImage());
		assertTrue(f.exists() && box.getDatabasePath("webview.db").exists());

		// Clearing the default preferences file, named after the package plus "_preferences",
		// makes the next start count as a first start again, so the highlight returns and the
		// cache is deleted.
		box.getSharedPreferences(box.getPackageName() + "_preferences", 0).edit().clear().commit();
		box = Robolectric.buildActivity(SuperBox.class).setup().get();
		assertEquals(R.drawable.more_infor4, moreInfoImage());
		assertFalse(f.exists() || box.getDatabasePath("webview.db").exists());
	}

	@Test
	public void moreInfoOpensMoreAppsPage() {
		box.findViewById(R.id.img_more_infor).performClick();
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://203.0.113.10/blogger/appsinfor/bd/moreapps_su.html", i.getDataString());
	}

	@Test
	public void aboutOffersRatingAndEmail() {
		shadowOf(box).clickMenuItem(R.id.menu_superbox);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(box.getString(R.string.about_text), shadowOf(about).getMessage());
		// The about dialog's positive button opens the store page for this package.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent rate = next();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=net.peldelia.superboxssfee", rate.getDataString());

		shadowOf(box).clickMenuItem(R.id.menu_superbox);
		// The negative button starts a mailto: intent whose subject is SuperBox.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("SuperBox", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void menuOpensSettingsAndSharesText() {
		shadowOf(box).clickMenuItem(R.id.settings_main);
		assertEquals(Preferences.class.getName(), next().getComponent().getClassName());

		shadowOf(box).clickMenuItem(R.id.share);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share chooser is titled with the activity title and wraps a text/plain send intent.
		assertEquals(box.getTitle(), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
		assertEquals(box.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(box.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backFinishesThenKillsProcessHalfASecondLater() {
		assertTrue(box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(box.isFinishing());
		// Back posts the kill 500 ms after finishing: at 499 ms the process is still alive, and
		// after 1 ms more it has been killed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void leavingClearsWebViewCacheFrom512KB() throws IOException {
		// 524287 bytes, one byte under 512 KB, survives destroy, while 524288 bytes is deleted, so
		// the limit is 512 * 1024 inclusive.
		File f = cacheFile(512 * 1024 - 1);
		controller.pause().stop().destroy();
		assertTrue(f.exists());

		// The first controller is already destroyed, so a new activity is built for the second
		// case.
		controller = Robolectric.buildActivity(SuperBox.class).setup();
		f = cacheFile(512 * 1024);
		controller.pause().stop().destroy();
		assertFalse(f.exists());
	}
}
