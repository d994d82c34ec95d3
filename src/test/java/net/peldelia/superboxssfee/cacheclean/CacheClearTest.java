/*
 * Robolectric tests for the CacheClear screen, run against a package manager holding three apps
 * with 5,000,000, 3,000 and 0 bytes of cache. The scan finishes asynchronously, so waitScan sleeps
 * and drains the main looper until the refresh button is enabled again, for at most 500 rounds of
 * 10 ms. SystemPm shadows freeStorageAndNotify: it either throws SecurityException or re-adds the
 * two cached apps with zero cache, so a refresh after clearing finds nothing. rows flattens the
 * adapter's maps into "label size;" text for comparison.
 */
package net.peldelia.superboxssfee.cacheclean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import java.time.Duration;
import java.util.HashMap;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CacheClearTest.SystemPm.class)
public class CacheClearTest {
    /** The system side of freeStorageAndNotify: refuses, or frees every cache. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SystemPm extends ShadowApplicationPackageManager {
	/**
	 * Static, so it outlives a test; scan resets it to false before each one.
	 */
	static boolean refuse;
	/**
	 * Holds the last size requested; it is not reset between tests.
	 */
	static long asked;

	@Implementation
	protected void freeStorageAndNotify(long size, IPackageDataObserver o) {
	    if (refuse)
		throw new SecurityException();
	    asked = size;
	    // Re-adds both cached apps with zero cache so the next scan sees them as emptied.
	    add("org.big", "Big", 0);
	    add("org.small", "aSmall", 0);
	}
    }

    CacheClear act;

    static void add(String pkg, String label, long cache) {
	PackageInfo pi = new PackageInfo();
	pi.packageName = pkg;
	pi.applicationInfo = new ApplicationInfo();
	pi.applicationInfo.packageName = pkg;
	pi.applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
	pi.applicationInfo.nonLocalizedLabel = label;
	PackageStats st = new PackageStats(pkg);
	st.cacheSize = cache;
	shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pi, st);
    }

    @Before
    public void scan() {
	SystemPm.refuse = false;
	add("org.big", "Big", 5000000);
	add("org.small", "aSmall", 3000);
	// org.none has no cache and never appears in the list.
	add("org.none", "None", 0);
	act = Robolectric.buildActivity(CacheClear.class).setup().get();
	waitScan();
    }

    void waitScan() {
	for (int i = 0; i < 500 && !act.refreshButton.isEnabled(); i++) {
	    try { Thread.sleep(10); } catch (InterruptedException e) { }
	    shadowOf(Looper.getMainLooper()).idle();
	}
    }

    String rows() {
	String s = "";
	for (Object m : act.appItems)
	    s += ((HashMap) m).get("processlabe") + " " + ((HashMap) m).get("size") + ";";
	return s;
    }

    @Test
    public void scanListsCachedAppsWithTotal() {
	assertFalse(act.progressDialog.isShowing());
	// Sizes use 1000-byte units: 3000 → 3.00 kB and 5000000 → 5.00 MB. Name order puts aSmall
	// before Big, so it is not plain char order, where 'B' sorts before 'a'.
	assertEquals("aSmall 3.00 kB;Big 5.00 MB;", rows());
	// Apps counts only the listed apps, and the total of 5,003,000 bytes still rounds to 5.00 MB.
	assertEquals("Apps:2\nTotal size:5.00 MB", act.tipsText.getText().toString());
    }

    @Test
    public void sortTogglesSizeAndName() {
	// The first click switches to size order, largest first, and the button then shows the
	// sort_size text.
	act.sortButton.performClick();
	assertEquals("Big 5.00 MB;aSmall 3.00 kB;", rows());
	assertEquals(act.getString(R.string.sort_size), act.sortButton.getText().toString());
	act.sortButton.performClick();
	assertEquals("aSmall 3.00 kB;Big 5.00 MB;", rows());
	assertEquals(act.getString(R.string.sort_name), act.sortButton.getText().toString());
    }

    @Test
    public void clearAllFreesCachesThenRefreshEmptiesList() {
	act.findViewById(R.id.button_clearall).performClick();
	// The request is for one byte less than total storage, as recorded by SystemPm.
	assertEquals(act.getTotalStorageBytes() - 1, SystemPm.asked);
	act.refreshButton.performClick();
	waitScan();
	assertEquals("", rows());
	assertEquals("Apps:0\nTotal size:0 B", act.tipsText.getText().toString());
    }

    @Test
    public void clearAllRefusedDisablesButton() {
	SystemPm.refuse = true;
	act.findViewById(R.id.button_clearall).performClick();
	// A SecurityException from the clear leaves the button disabled.
	assertFalse(act.findViewById(R.id.button_clearall).isEnabled());
    }

    @Test
    public void tapAndLongPressOpenDetails() {
	ListView list = (ListView) act.findViewById(R.id.list_cache);
	// Position 1 in name order is Big, so its application details settings page opens.
	list.performItemClick(null, 1, 1);
	Intent i = shadowOf(act).getNextStartedActivity();
	assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
	assertEquals("package:org.big", i.getDataString());
	for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // held, lifted
	    // Idling a second before the lift outlasts the long-press timeout, so the touch becomes a
	    // long press that opens the item dialog.
	    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}
	shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
	// The second dialog item starts no activity.
	assertNull(shadowOf(act).getNextStartedActivity());
	list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
	// Long-pressing position 0 (aSmall) and choosing the first item opens that app's details.
	shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	assertEquals("package:org.small", shadowOf(act).getNextStartedActivity().getDataString());
    }
}
