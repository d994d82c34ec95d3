/*
 * Checks the auto-kill receivers, the widget and the two services against a fake process list and
 * default preferences. setUp lists four processes, enables killing at startup and on screen off,
 * and ignores com.ign, so only com.a is expected to be killed. getBackgroundPackage() reports the
 * last package passed to killBackgroundProcesses, and the tests use it as their check. send()
 * idles the main looper after broadcasting so that receivers have run before anything is asserted.
 */
package net.peldelia.superboxssfee.processmanagermob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.util.ArrayList;
import java.util.List;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowActivityManager am;

	@Before
	public void setUp() {
		am = shadowOf((ActivityManager) app.getSystemService("activity"));
		running("com.a", "com.ign", "net.peldelia.superboxssfee", "system");
		// commit() writes synchronously, so the preferences are in place before any component
		// reads them.
		prefs(true, true).putString("ignorelist", "com.ign").commit();
	}

	void running(String... names) {
		List<ActivityManager.RunningAppProcessInfo> l = new ArrayList<>();
		for (String n : names) {
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
			p.processName = n;
			l.add(p);
		}
		am.setProcesses(l);
	}

	android.content.SharedPreferences.Editor prefs(boolean startup, boolean screenOff) {
		return PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("key_autokill_startup", startup).putBoolean("key_autokill_screenoff", screenOff);
	}

	void send(Intent i) {
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String nextService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	@Test
	public void bootStartsKillServices() {
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals("Auto kill when restart your phone", ShadowToast.getTextOfLatestToast());
		// MyService2 is expected to be started before MyService.
		assertEquals(MyService2.class.getName(), nextService());
		assertEquals(MyService.class.getName(), nextService());
	}

	@Test
	public void bootWithoutStartupKillPostsKillerNotification() {
		// With both auto-kill flags off and the killer notification on, boot should start no
		// service and instead post notification 3 with the killer icon.
		prefs(false, false).putBoolean("Notification_killer", true).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
		NotificationManager nm = (NotificationManager) app.getSystemService("notification");
		assertEquals(R.drawable.icon_killer, shadowOf(nm).getNotification(3).icon);
	}

	@Test
	public void widgetTapKillsRunningApps() throws Exception {
		// An update for widget id 1 should start the update service. The service must run once so
		// that the kill-action pending intent exists; with FLAG_NO_CREATE, getBroadcast returns
		// only an existing one.
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 });
		send(update);
		assertEquals(ShowWidget.UpdateService.class.getName(), nextService());
		Robolectric.buildService(ShowWidget.UpdateService.class).create().startCommand(0, 1);
		PendingIntent.getBroadcast(app, 1, new Intent("TASK_KILL_ACTION_SUPERBOX_FEE"),
				PendingIntent.FLAG_NO_CREATE).send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.a", am.getBackgroundPackage());
		// The toast text, spacing included, is matched exactly.
		assertEquals("kill     1     apps", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myServiceKillsOnScreenOff() {
		// Creating MyService alone kills nothing; only the screen-off broadcast does.
		Robolectric.buildService(MyService.class).create();
		assertNull(am.getBackgroundPackage());
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals("com.a", am.getBackgroundPackage());
	}

	@Test
	public void myServiceKillsTheSameAppAgainOnTheNextScreenOff() {
		Robolectric.buildService(MyService.class).create();
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		// com.b is new, but com.a comes after it in the list, so com.a is expected to be the last
		// package killed.
		running("com.b", "com.a");
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals("com.a", am.getBackgroundPackage());
	}

	@Test
	public void myServiceStopsCleanlyWithScreenOffKillOff() {
		prefs(true, false).commit();
		// Passes if create and destroy throw nothing while screen-off killing is disabled.
		Robolectric.buildService(MyService.class).create().destroy();
	}

	@Test
	public void myService2KillsOnceAndStops() {
		MyService2 s = Robolectric.buildService(MyService2.class).create().get();
		assertEquals("com.a", am.getBackgroundPackage());
		// MyService2 kills during create and then stops itself.
		assertTrue(shadowOf(s).isStoppedBySelf());
	}
}
