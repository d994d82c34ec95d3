/*
 * Exercises the quick settings screens. MainSettingsActivity builds a row for each setting and
 * broadcasts the status bar integration values. LayoutSettingsActivity reorders the settings and
 * the two separators and saves that order on stop. A EULA gate runs in front of every quick
 * settings screen, and the START_QS broadcast opens the screen. The order lives in default
 * SharedPreferences under keys that are setting ids, with each value being a position, and a new
 * SettingsManager reads it back.
 */
package net.peldelia.superboxssfee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric gives every test a fresh application, so these preferences start out empty in
	 * each test.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the row at position with no view to reuse and reads its R.id.title text. Separator
	 * rows carry that id, while setting rows use R.id.title_view.
	 */
	private String title(ListAdapter adapter, int position) {
		return ((TextView) adapter.getView(position, null, null).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void screenBuildsRowsSendsBroadcastAndStoresFirstStart() {
		// statusBarIntegration and viewMode are stored as strings, but the broadcast must carry
		// them as int extras: status 2 and appearence 1.
		prefs.edit().putBoolean("eulaAccepted", true).putString("statusBarIntegration", "2").putString("viewMode", "1").putBoolean("inverseSatusbarColor", true).commit();
		MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();

		// With the default order, the other-settings container holds 10 child views.
		assertEquals(10, ((LinearLayout) activity.findViewById(R.id.ohter_list_setting)).getChildCount());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent status = sent.get(sent.size() - 1);
		assertEquals("net.peldelia.superboxssfee.UPDATE_STATUSBAR_INTEGRATION", status.getAction());
		assertEquals(2, status.getIntExtra("status", -1));
		assertEquals(1, status.getIntExtra("appearence", -1));
		assertTrue(status.getBooleanExtra("inversed", false));
		assertEquals("1.0", prefs.getString("_version", null));
		// No light sensor existed when the first SettingsManager ran, so lightSensor was stored as
		// false.
		assertFalse(prefs.getBoolean("lightSensor", true));

		// stored on the first start only
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		// This SettingsManager is built after a light sensor is added, and it must leave the
		// stored false in place.
		new SettingsManager(app);
		assertFalse(prefs.getBoolean("lightSensor", true));
	}

	@Test
	public void defaultModeListsTheSettingsAfterTheSeparator() {
		// Positions 0 and 1 go to ids 100 and 101, the two separators, so subList(2, ...) holds
		// only real settings, and each of those gets an activator.
		prefs.edit().putInt("100", 0).putInt("101", 1).commit();
		SettingsManager manager = new SettingsManager(app);
		List<?> items = manager.getItems();
		for (Object item : items.subList(2, items.size())) {
			SettingActivator.forSetting((Setting) item);
		}
		LinearLayout root = new LinearLayout(app);
		LinearLayout list = new LinearLayout(app);
		list.setId(R.id.settings_list);
		root.addView(list);
		// ListMode.mode is static and shared by every test, so it is restored in finally even if
		// populate throws.
		int mode = ListMode.mode;
		ListMode.mode = 0;
		try {
			new SettingsListBuilder(root, manager).populate(Robolectric.buildActivity(Activity.class).setup().get());
		} finally {
			ListMode.mode = mode;
		}
		// Each setting adds two children to the list, its row at the even index, so 2 *
		// (items.size() - 2) counts every non-separator item.
		assertEquals(2 * (items.size() - 2), list.getChildCount());
	}

	@Test
	public void orderListShowsSeparatorsAndSavesOrder() {
		// Putting separator 101 at position 0 makes Other settings the first row.
		prefs.edit().putInt("101", 0).commit();
		ActivityController<LayoutSettingsActivity> controller = Robolectric.buildActivity(LayoutSettingsActivity.class).setup();
		ListAdapter adapter = controller.get().getListView().getAdapter();

		// The 9 rows are both separators plus the seven settings.
		assertEquals(9, adapter.getCount());
		assertEquals("Other settings", title(adapter, 0));
		assertEquals("Quick settings", title(adapter, 1));
		// Separator rows are disabled, so they can't be picked like a setting.
		assertFalse(adapter.isEnabled(0));
		View wifi = adapter.getView(2, null, null);
		assertEquals("Wi-Fi", ((TextView) wifi.findViewById(R.id.title_view)).getText().toString());
		// Each setting row's wrench opens the matching system screen; for Wi-Fi that is
		// ACTION_WIFI_SETTINGS.
		wifi.findViewById(R.id.wrench).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

		// The order is written only when the activity stops. Afterwards separator 100 is at
		// position 1, setting 2 is at position 7, and a new SettingsManager lists 101 before 100.
		controller.pause().stop();
		assertEquals(1, prefs.getInt("100", -1));
		assertEquals(7, prefs.getInt("2", -1));
		List<?> items = new SettingsManager(app).getItems();
		assertEquals(101, ((Setting) items.get(0)).id);
		assertEquals(100, ((Setting) items.get(1)).id);
	}

	@Test
	public void menuOpensOrderListWhoseMovesTheQuickSettingsFollow() {
		prefs.edit().putBoolean("eulaAccepted", true).commit();
		MainSettingsActivity qs = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		// The menu item finishes the quick settings screen, and the intent it started is used to
		// build the order list.
		assertTrue(shadowOf(qs).clickMenuItem(R.id.menu_order));
		assertTrue(qs.isFinishing());
		ActivityController<LayoutSettingsActivity> controller = Robolectric.buildActivity(LayoutSettingsActivity.class,
				shadowOf(qs).getNextStartedActivity()).setup();
		ListView list = controller.get().getListView();
		// Quick settings, Wi-Fi, Mobile data, Bluetooth, Airplane mode, Auto-rotate, Volume, Brightness, Other settings
		assertFalse(list.getAdapter().isEnabled(8));
		// A first click picks a row and leaves position 8 enabled as a target. A second click
		// moves the picked row to the clicked position. So Wi-Fi goes from 1 to 8, below Other
		// settings, and then Volume goes from 5 to 1.
		shadowOf(list).performItemClick(1);
		assertTrue(list.getAdapter().isEnabled(8));
		shadowOf(list).performItemClick(8);
		shadowOf(list).performItemClick(5);
		shadowOf(list).performItemClick(1);
		assertEquals("Volume", ((TextView) list.getAdapter().getView(1, null, null).findViewById(R.id.title_view)).getText().toString());
		controller.pause().stop();

		// Wi-Fi is below "Other settings"; auto-rotate and brightness have no system value here
		LinearLayout rows = Robolectric.buildActivity(MainSettingsActivity.class).setup().get().findViewById(R.id.ohter_list_setting);
		String[] titles = { "Volume", "Mobile data", "Bluetooth", "Airplane mode" };
		// Four quick settings remain, each adding two children, with its row at index 2 * i.
		assertEquals(2 * titles.length, rows.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) rows.getChildAt(2 * i).findViewById(R.id.title_view)).getText().toString());
		}
	}

	@Test
	public void quickSettingsOpenTheEulaUntilItIsAccepted() {
		// Until eulaAccepted is stored, both screens finish at once and start EulaActivity.
		for (Class<? extends MainSettingsActivity> screen : Arrays.asList(MainSettingsActivity.class, DialogSettingsActivity.class)) {
			MainSettingsActivity qs = Robolectric.buildActivity(screen).setup().get();
			assertTrue(qs.isFinishing());
			assertEquals(EulaActivity.class.getName(), shadowOf(qs).getNextStartedActivity().getComponent().getClassName());
		}
		eula(AlertDialog.BUTTON_POSITIVE);
		MainSettingsActivity qs = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		assertFalse(qs.isFinishing());
		assertTrue(((LinearLayout) qs.findViewById(R.id.ohter_list_setting)).getChildCount() > 0);
	}

	/**
	 * Opens EulaActivity and checks that the dialog text starts with the licence heading. It then
	 * presses the given button, or cancels the dialog when button is 0. After the looper idles,
	 * the activity must be finishing either way.
	 */
	private EulaActivity eula(int button) {
		EulaActivity activity = Robolectric.buildActivity(EulaActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.text1)).getText().toString().startsWith("End-user licence agreement\n"));
		if (button == 0) {
			dialog.cancel();
		} else {
			dialog.getButton(button).performClick();
		}
		idle();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void eulaAcceptStoresAndOpensQuickSettings() {
		EulaActivity activity = eula(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("eulaAccepted", false));
		assertEquals(MainSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eulaDeclineOrCancelOnlyFinishes() {
		// Neither the negative button nor cancel starts anything, and eulaAccepted is never
		// written.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, 0 }) {
			assertNull(shadowOf(eula(button)).getNextStartedActivity());
		}
		assertFalse(prefs.contains("eulaAccepted"));
	}

	@Test
	public void startQsOpensQuickSettings() {
		// The broadcast reaches the manifest receiver. It starts the activity from a non-activity
		// context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
		app.sendBroadcast(new Intent("net.peldelia.superboxssfee.START_QS"));
		idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainSettingsActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
