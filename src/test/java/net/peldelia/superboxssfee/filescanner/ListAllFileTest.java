/*
 * Drives the file-scanning activity under Robolectric against a fake external storage tree. setUp
 * writes media, package and text files, registers archive info for one APK, builds the activity
 * and waits for its scan dialog to close. Tests switch tabs through tab(), which clicks a button,
 * waits with await() and returns the matching list. They then read the activity's per-type item
 * lists through labels(). Any step that may start a scan must be followed by await(), because
 * results only show up once the dialog is gone and the looper has been idled.
 */
package net.peldelia.superboxssfee.filescanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListAllFileTest {
    File root;
    ListAllFile a;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Music/a.mp3 needs its parent folder to exist before the write loop, and the tests expect
        // the scan to find it inside that subfolder.
        new File(root, "Music").mkdirs();
        // Mixed-case extensions (B.mp3, v.MP4) and the non-media note.txt test type matching.
        // y.apk gets no archive info, and the APK list is expected to hold only XApp.
        for (String n : new String[] {"Music/a.mp3", "B.mp3", "v.MP4", "p.jpg", "x.apk", "y.apk", "note.txt"}) {
            FileBrowserTest.write(new File(root, n));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.x";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.x";
        pi.applicationInfo.nonLocalizedLabel = "XApp";
        // Only x.apk has package info, labelled XApp, so the APK tab is expected to show just that
        // label.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(new File(root, "x.apk").getPath(), pi);
        a = Robolectric.buildActivity(ListAllFile.class).setup().get();
        await();
    }

    void await() throws Exception {
        // Polls at most 200 times at 20 ms each, about four seconds, then fails if the dialog is
        // still showing.
        for (int i = 0; i < 200 && a.scanDialog.isShowing(); i++) {
            Thread.sleep(20);
            FileBrowserTest.idle();
        }
        assertFalse(a.scanDialog.isShowing());
    }

    /**
     * Joins each row map's "processlabe" value with single spaces, so a whole list and its order
     * are compared as one string; an empty list gives "".
     */
    static String labels(List items) {
        StringBuilder s = new StringBuilder();
        for (Object m : items) {
            s.append(((HashMap) m).get("processlabe")).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Clicking a tab button may start a scan, so await() runs before the list view is returned.
     */
    ListView tab(int button, int list) throws Exception {
        a.findViewById(button).performClick();
        await();
        return (ListView) a.findViewById(list);
    }

    @Test
    public void scanSortsFilesIntoTheirTabs() throws Exception {
        // The APK list is filled by the scan run during setup, without any tab click; the APK tab
        // is flipper child 0.
        assertEquals("XApp", labels(a.apkItems));
        ListView music = tab(R.id.button_music, R.id.list_music);
        assertEquals(1, ((ViewFlipper) a.findViewById(R.id.flipper)).getDisplayedChild());
        assertEquals("B.mp3 a.mp3", labels(a.musicItems));
        assertEquals("B.mp3", ((TextView) music.getAdapter().getView(0, null, music).findViewById(R.id.myText1)).getText());
        // The second text view of a row is expected to hold "1 B" for the file written by write().
        assertEquals("1 B", ((TextView) music.getAdapter().getView(0, null, music).findViewById(R.id.myText2)).getText());
        tab(R.id.button_video, R.id.list_video);
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.flipper)).getDisplayedChild());
        assertEquals("v.MP4", labels(a.videoItems));
        tab(R.id.button_image, R.id.list_image);
        assertEquals("p.jpg", labels(a.imageItems));
    }

    @Test
    public void aFilledTabIsNotRescanned() throws Exception {
        tab(R.id.button_music, R.id.list_music);
        // c.mp3 is created after the music tab was filled. Since a filled tab is not scanned
        // again, it must stay out of musicItems.
        FileBrowserTest.write(new File(root, "c.mp3"));
        tab(R.id.button_apk, R.id.list_apk);
        assertEquals(0, ((ViewFlipper) a.findViewById(R.id.flipper)).getDisplayedChild());
        tab(R.id.button_music, R.id.list_music);
        assertEquals("B.mp3 a.mp3", labels(a.musicItems));
    }

    @Test
    public void tappingARowOpensTheFileByType() throws Exception {
        ListView apk = (ListView) a.findViewById(R.id.list_apk);
        // Row 0 of the APK list is x.apk. Tapping it should start ACTION_VIEW with the
        // package-archive MIME type and only FLAG_ACTIVITY_NEW_TASK set.
        apk.performItemClick(null, 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(root, "x.apk")), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
        tab(R.id.button_video, R.id.list_video).performItemClick(null, 0, 0);
        assertEquals("video/*", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void longPressDeletesAndRescansOrShares() throws Exception {
        ListView music = tab(R.id.button_music, R.id.list_music);
        // Calls the long-click listener directly. It should show a two-item menu where item 0
        // deletes and item 1 shares.
        music.getOnItemLongClickListener().onItemLongClick(music, null, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(0);
        // Deleting triggers a rescan, so await() must run before the list is checked.
        await();
        assertFalse(new File(root, "B.mp3").exists());
        assertEquals("a.mp3", labels(a.musicItems));
        assertEquals(1, music.getAdapter().getCount());
        music.getOnItemLongClickListener().onItemLongClick(music, null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The started activity carries the send intent as EXTRA_INTENT, the way
        // Intent.createChooser wraps its target.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(root, "Music/a.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressShowsTheMenuWithoutOpeningTheFile() {
        ListView apk = (ListView) a.findViewById(R.id.list_apk);
        // Lets the list lay out its rows so that getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = apk.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        apk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for twice the long-press timeout fires a long press; the UP event that
        // follows must not also count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
        apk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        FileBrowserTest.idle();
        assertEquals(2, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
