package net.peldelia.superboxssfee.uninstaller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import java.util.HashMap;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTest {
    Uninstaller act;

    @Before
    public void scan() throws Exception {
	String[] pkgs = {"org.zed", "Zed", "org.alpha", "alpha", "com.android.foo", "A",
		"com.google.android.gm", "G", "org.android.tts", "T", "android", "Sys",
		"com.svox.pico", "P", "system", "S"};
	for (int i = 0; i < pkgs.length; i += 2) {
	    PackageInfo pi = new PackageInfo();
	    pi.packageName = pkgs[i];
	    pi.versionName = i == 0 ? "2.0" : "1.1";
	    pi.applicationInfo = new ApplicationInfo();
	    pi.applicationInfo.packageName = pkgs[i];
	    pi.applicationInfo.nonLocalizedLabel = pkgs[i + 1];
	    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}
	act = Robolectric.buildActivity(Uninstaller.class).setup().get();
	for (int i = 0; i < 500 && act.scanThread != null; i++) {
	    Thread.sleep(10);
	    shadowOf(Looper.getMainLooper()).idle();
	}
    }

    String pkgs() {
	String s = "";
	for (Object m : act.filteredItems)
	    s += ((HashMap) m).get("tempPackageName") + ";";
	return s;
    }

    @Test
    public void scanListsUserAppsByLabel() {
	assertFalse(act.progressDialog.isShowing());
	assertEquals("org.alpha;net.peldelia.superboxssfee;org.zed;", pkgs());
	assertEquals("alpha 1.1", ((HashMap) act.filteredItems.get(0)).get("processlabe"));
	assertEquals("Zed 2.0", ((TextView) act.adapter.getView(2, null, act.getListView())
		.findViewById(R.id.myText1)).getText().toString());
    }

    @Test
    public void searchFiltersAndClearResets() {
	act.searchBar.setText(" ZED ");
	assertEquals("org.zed;", pkgs());
	act.findViewById(R.id.searchbutton).performClick();
	assertEquals(3, act.filteredItems.size());
    }

    @Test
    public void tapAsksToUninstallAndRemovedRowLeaves() {
	act.getListView().performItemClick(null, 2, 2);
	Intent i = shadowOf(act).getNextStartedActivity();
	assertEquals(Intent.ACTION_DELETE, i.getAction());
	assertEquals("package:org.zed", i.getDataString());
	act.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.zed")));
	shadowOf(Looper.getMainLooper()).idle();
	assertEquals("org.alpha;net.peldelia.superboxssfee;", pkgs());
	act.searchBar.setText("z");
	assertEquals("", pkgs());
    }

    @Test
    public void otherAppRemovedOrListedAppUpdatedKeepsRows() {
	act.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.other")));
	act.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.zed"))
		.putExtra(Intent.EXTRA_REPLACING, true));
	shadowOf(Looper.getMainLooper()).idle();
	assertEquals("org.alpha;net.peldelia.superboxssfee;org.zed;", pkgs());
	act.searchBar.setText("z");
	assertEquals("org.zed;", pkgs());
    }
}
