/*
 * Robolectric tests that drive the boot and SD broadcast receivers directly with package intents
 * and read back the notifications they post. Id 4 offers to move a new app to SD and opens APP2SD;
 * id 5 announces the install and opens MainActivity. Each check goes through send, which clears
 * all notifications first, so a null result always means that one broadcast posted nothing. The
 * preferences Notification_safe and Notification_app2sd gate the two notices, and GlobalState.text
 * holds the last package name a receiver handled.
 */
package net.peldelia.superboxssfee.app2sd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import java.util.*;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.broad.SDBroadcastReceiver;
import net.peldelia.superboxssfee.securityper.GlobalState;
import net.peldelia.superboxssfee.securityper.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallNoticeTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	BroadcastReceiver[] receivers = { new BootBroadcastReceiver(), new SDBroadcastReceiver() };

	@Before
	public void setUp() throws Exception {
		// Runs APP2SDTest's shared install step, then adds com.ex.out, passing the path from
		// APP2SDTest.apk("auto") as both of the last two arguments.
		APP2SDTest.installAll();
		String out = APP2SDTest.apk("auto");
		APP2SDTest.install("com.ex.out", "Out", out, out);
	}

	/**
	 * Cancels everything before delivering, so anything found under id afterwards can only come
	 * from this call. The intent carries a package: URI, the data form of package broadcasts.
	 */
	Notification send(BroadcastReceiver r, String action, String pkg, int id) {
		nm.cancelAll();
		r.onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
		return shadowOf(nm).getNotification(id);
	}

	String target(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void eachReceiverPostsSdNoticeAndSafeguardNotice() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Notification_safe", true).commit();
		List<String> names = new ArrayList<>();
		// Both receivers must be declared for a package-added intent carrying package data, not
		// merely exist as classes.
		for (ResolveInfo ri : app.getPackageManager().queryBroadcastReceivers(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ex.mv")), 0))
			names.add(ri.activityInfo.name);
		for (BroadcastReceiver r : receivers) {
			assertTrue(names.contains(r.getClass().getName()));
			for (String action : new String[] { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED }) {
				// Cleared each round so the later check proves that this broadcast, not an earlier
				// one, stored the package name.
				GlobalState.text = "";
				Notification sd = send(r, action, "com.ex.mv", 4);
				assertEquals("Mover " + app.getString(R.string.tosd_avail), sd.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
				assertEquals(APP2SD.class.getName(), target(sd));
				// Read without cancelling because send posted it together with id 4. It appears
				// only because Notification_safe was set above.
				Notification safe = shadowOf(nm).getNotification(5);
				assertEquals("Mover has been installed", safe.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
				assertEquals(MainActivity.class.getName(), target(safe));
				assertEquals("com.ex.mv", GlobalState.text);
			}
		}
	}

	@Test
	public void noticesFollowPrefsInstallLocationAndPath() {
		for (BroadcastReceiver r : receivers) {
			// Notification_safe is never set in this test, so no install notice appears under id
			// 5.
			assertNull(send(r, Intent.ACTION_PACKAGE_ADDED, "com.ex.mv", 5));
			assertNull(send(r, Intent.ACTION_PACKAGE_ADDED, "com.ex.a", 4));
			assertNull(send(r, Intent.ACTION_PACKAGE_ADDED, "com.ex.sd", 4));
			assertNull(send(r, Intent.ACTION_PACKAGE_REMOVED, "com.ex.mv", 4));
		}
		// com.ex.out splits the receivers: the boot receiver posts the SD notice for it and the SD
		// receiver does not.
		assertNotNull(send(receivers[0], Intent.ACTION_PACKAGE_ADDED, "com.ex.out", 4));
		assertNull(send(receivers[1], Intent.ACTION_PACKAGE_ADDED, "com.ex.out", 4));
		// With Notification_app2sd off, neither receiver posts the SD notice, even for the package
		// that got one before.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Notification_app2sd", false).commit();
		for (BroadcastReceiver r : receivers)
			assertNull(send(r, Intent.ACTION_PACKAGE_ADDED, "com.ex.mv", 4));
	}
}
