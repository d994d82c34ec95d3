/*
 * Tests ListAllFile, which scans external storage off the main thread for files ending in .apk in
 * any letter case. It lists each file with its archive label, or the package name when there is no
 * label, and its size, and supports searching, sorting, installing, deleting and sharing. scan
 * plants five files. Only three are listed: junk.apk has no archive info registered, and notes.txt
 * has the wrong extension. Each test waits until the progress dialog closes before checking.
 */
package net.peldelia.superboxssfee.ainstaller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListAllFileTest {
    ListAllFile act;
    File foo;

    /**
     * Writes size zero bytes at path under external storage. Archive info is registered only when
     * pkg isn't null, so a null pkg leaves a file the package manager can't read.
     */
    File apk(String path, int size, String pkg, String label) throws Exception {
	File f = new File(Environment.getExternalStorageDirectory(), path);
	f.getParentFile().mkdirs();
	new FileOutputStream(f).write(new byte[size]);
	PackageInfo pi = new PackageInfo();
	pi.packageName = pkg;
	pi.applicationInfo = new ApplicationInfo();
	pi.applicationInfo.packageName = pkg;
	pi.applicationInfo.nonLocalizedLabel = label;
	if (pkg != null)
	    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
		    .setPackageArchiveInfo(f.getAbsolutePath(), pi);
	return f;
    }

    @Before
    public void scan() throws Exception {
	foo = apk("dl/Foo.apk", 2048, "org.foo", "Foo app");
	apk("Bar.APK", 100, "org.bar", "Bar app");
	// A null label makes the list show the package name, which is why search("baz") finds
	// "org.baz".
	apk("org.apk", 10, "org.baz", null);
	apk("junk.apk", 5, null, null);
	apk("notes.txt", 5, "org.txt", "Txt");
	act = Robolectric.buildActivity(ListAllFile.class).setup().get();
	waitScan();
    }

    void waitScan() throws Exception {
	// Polls at most 500 times at 10 ms, about five seconds. Each round idles the main looper so
	// the scan's posted results and the dialog dismissal can run.
	for (int i = 0; i < 500 && act.progressDialog.isShowing(); i++) {
	    Thread.sleep(10);
	    shadowOf(Looper.getMainLooper()).idle();
	}
    }

    String labels() {
	String s = "";
	for (Object m : act.displayedItems)
	    s += ((HashMap) m).get("processlabe") + ";";
	return s;
    }

    void search(String q) {
	((TextView) act.findViewById(R.id.installer_searchbar)).setText(q);
    }

    @Test
    public void scanListsApksWithLabelAndSize() {
	assertFalse(act.progressDialog.isShowing());
	assertEquals(3, act.displayedItems.size());
	search("foo");
	// Builds row 0 of the filtered list through the adapter, as the list itself would.
	android.view.View row = act.adapter.getView(0, null, act.getListView());
	assertEquals("Foo app", ((TextView) row.findViewById(R.id.myText1)).getText().toString());
	// 2048 bytes is shown as "2.05 kB", so sizes use 1000-byte units, rounded to two decimals:
	// 2048 / 1000 = 2.048.
	assertEquals("2.05 kB", ((TextView) row.findViewById(R.id.myText2)).getText().toString());
	assertEquals(2048L, ((HashMap) act.displayedItems.get(0)).get("space1"));
    }

    @Test
    public void searchFiltersByLabelAndClearResets() {
	// Matching ignores case, so "BAR" finds "Bar app". The search button clears the query and
	// brings back all three entries.
	search("BAR");
	assertEquals("Bar app;", labels());
	search("baz");
	assertEquals("org.baz;", labels());
	act.findViewById(R.id.installer_searchbutton).performClick();
	assertEquals(3, act.displayedItems.size());
    }

    @Test
    public void searchTypedWhileScanRunsShowsOnlyMatches() throws Exception {
	// Only create() runs, so the search text is set while the scan is still going, and the results
	// must be filtered when they arrive.
	act = Robolectric.buildActivity(ListAllFile.class).create().get();
	search("bar");
	waitScan();
	assertEquals("Bar app;", labels());
    }

    @Test
    public void unreadableArchiveIsUnknownAndSortsByName() throws Exception {
	File bad = apk("bad.apk", 1, null, null);
	// An empty PackageInfo has neither a package name nor application info, so bad.apk shows as
	// "Unknown".
	shadowOf(act.getPackageManager()).setPackageArchiveInfo(bad.getAbsolutePath(), new PackageInfo());
	act.startScanning(); // again, so an archive read well comes before it
	waitScan();
	act.findViewById(R.id.installer_refreshbutton).performClick();
	act.findViewById(R.id.installer_refreshbutton).performClick();
	// The rescan's results join the ones already held, so each earlier file appears twice. Two
	// toggles return to name order. "Unknown" sorting before "org.baz" shows that names compare
	// case-sensitively, with capitals first.
	assertEquals("Bar app;Bar app;Foo app;Foo app;Unknown;org.baz;org.baz;", labels());
    }

    @Test
    public void sortToggleOrdersBySizeThenName() {
	TextView b = (TextView) act.findViewById(R.id.installer_refreshbutton);
	// The first toggle sorts by size, largest first: Foo 2048, Bar 100, org.baz 10. The button
	// then shows the sort_size label, and the second toggle goes back to name order.
	b.performClick();
	assertEquals("Foo app;Bar app;org.baz;", labels());
	assertEquals(act.getString(R.string.sort_size), b.getText().toString());
	b.performClick();
	assertEquals("Bar app;Foo app;org.baz;", labels());
	assertEquals(act.getString(R.string.sort_name), b.getText().toString());
    }

    @Test
    public void tapStartsInstaller() {
	search("foo");
	// A tap opens the file for install, using the APK MIME type.
	act.getListView().performItemClick(null, 0, 0);
	Intent i = shadowOf(act).getNextStartedActivity();
	assertEquals(Intent.ACTION_VIEW, i.getAction());
	assertEquals(Uri.fromFile(foo), i.getData());
	assertEquals("application/vnd.android.package-archive", i.getType());
    }

    /**
     * Presses a finger on the first filtered row and lifts it again. choice is 0 to delete or 1 to
     * share in the dialog that the long press opens.
     */
    void longPress(int choice) {
	search("foo");
	for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // held, lifted
	    // Idling one second before ACTION_UP lets the long-press timeout fire while the finger is
	    // still down.
	    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	    act.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}
	assertNull(shadowOf(act).getNextStartedActivity()); // no tap after the long press
	shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void longPressDeleteRemovesFileForGood() {
	longPress(0);
	assertFalse(foo.exists());
	// The file is gone from the filtered list, and also from the full list that clearing the
	// search brings back, which drops from three entries to two.
	assertEquals(0, act.displayedItems.size());
	act.findViewById(R.id.installer_searchbutton).performClick();
	assertEquals(2, act.displayedItems.size());
	assertFalse(labels().contains("Foo"));
    }

    @Test
    public void longPressShareSendsFile() {
	longPress(1);
	Intent i = shadowOf(act).getNextStartedActivity();
	assertEquals(Intent.ACTION_CHOOSER, i.getAction());
	Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
	assertEquals(Intent.ACTION_SEND, send.getAction());
	assertEquals(Uri.fromFile(foo), send.getParcelableExtra(Intent.EXTRA_STREAM));
	assertEquals("application/vnd.android.package-archive", send.getType());
	assertTrue(foo.exists());
    }

    @Test
    public void mimeTypeByExtension() {
	assertEquals("audio/*", act.getMimeType(new File("a.MP3")));
	assertEquals("video/*", act.getMimeType(new File("a.3gp")));
	assertEquals("image/*", act.getMimeType(new File("a.jpeg")));
	assertEquals("*/*", act.getMimeType(new File("a.zip")));
    }
}
