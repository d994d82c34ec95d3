package net.peldelia.superboxssfee.toggle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTogglesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainSettingsActivity activity;
	private ActivityController<MainSettingsActivity> controller;

	private LinearLayout open() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaAccepted", true).commit();
		controller = Robolectric.buildActivity(MainSettingsActivity.class).setup();
		activity = controller.get();
		return activity.findViewById(R.id.ohter_list_setting);
	}

	private View row(int titleRes) {
		LinearLayout list = open();
		String title = app.getString(titleRes);
		for (int i = 0; i < list.getChildCount(); i += 2) {
			if (title.equals(text(list.getChildAt(i), R.id.title_view))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String status(View row) {
		return text(row, R.id.descr_view);
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	private static boolean checked(View row) {
		return ((CompoundButton) row.findViewById(R.id.clicable_right)).isChecked();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listHoldsTheTogglesBetweenTheSeparators() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		LinearLayout list = open();
		int[] titles = { R.string.txt_wifi, R.string.txt_mobile_data, R.string.txt_bluetooth, R.string.airmode_title, R.string.txt_auto_rotate, R.string.txt_volume };
		assertEquals(2 * titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(app.getString(titles[i]), text(list.getChildAt(2 * i), R.id.title_view));
		}
	}

	@Test
	public void wifiShowsStateSwitchesAndOpensSettings() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		View row = row(R.string.txt_wifi);
		assertEquals("Turned on", status(row));
		click(row, R.id.clicable_right);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("Turning off…", status(row));
		assertTrue(checked(row));
		assertFalse(row.findViewById(R.id.clicable_right).isEnabled());
		send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals("Turned off", status(row));
		assertFalse(checked(row));
		click(row, R.id.clicable_right);
		assertTrue(wifi.isWifiEnabled());
		send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		assertEquals("Turned on", status(row));
		click(row, R.id.clickable_left);
		assertEquals("com.android.settings.wifi.WifiSettings", started().getComponent().getClassName());
	}

	private void setNetwork(NetworkInfo.State state, int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
	}

	@Test
	public void mobileDataShowsStateSwitchesAndHints() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		View row = row(R.string.txt_mobile_data);
		assertEquals("Connected", status(row));
		click(row, R.id.clicable_right);
		assertFalse(phone.isDataEnabled());
		assertEquals("Disconnecting…", status(row));
		setNetwork(NetworkInfo.State.DISCONNECTED, ConnectivityManager.TYPE_MOBILE);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
				((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE)));
		assertEquals("Disconnected", status(row));

		setNetwork(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
		String[] toasts = { "Turning mobile data on…", "Turning mobile data on…", "Still no data connection: try the 2G network", "Still no data connection: try the 2G network" };
		for (int i = 0; i < 4; i++) {
			click(row, R.id.clicable_right);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(i == 3, started() != null);
		}
		assertTrue(phone.isDataEnabled());
		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());

		Settings.Secure.putInt(app.getContentResolver(), "mobile_data", 0);
		click(row, R.id.clicable_right);
		assertEquals("Allow data access in the settings first", ShadowToast.getTextOfLatestToast());
		assertEquals("com.android.phone.Settings", started().getComponent().getClassName());
	}

	@Test
	public void bluetoothShowsStateAndSwitches() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		View row = row(R.string.txt_bluetooth);
		assertEquals("Turned on", status(row));
		click(row, R.id.clicable_right);
		assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());
		assertEquals("Turned off", status(row));
		shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON);
		send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
		assertEquals("Turning on…", status(row));
		assertFalse(row.findViewById(R.id.clicable_right).isEnabled());
	}

	@Test
	public void destroyUnregistersTheAirplaneAndMobileDataReceivers() {
		Intent airplane = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		open();
		assertTrue(shadowOf(app).hasReceiverForIntent(airplane) && shadowOf(app).hasReceiverForIntent(network));
		controller.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(airplane));
		assertFalse(shadowOf(app).hasReceiverForIntent(network));
	}

	private int airplaneMode() {
		return Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
	}

	@Test
	public void airplaneModeAsksBeforeTurningOn() {
		View row = row(R.string.airmode_title);
		assertEquals("Turned off", status(row));
		click(row, R.id.clicable_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, airplaneMode());
		assertFalse(checked(row));

		click(row, R.id.clicable_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, airplaneMode());
		assertEquals("Turned on", status(row));
		assertTrue(checked(row));

		click(row, R.id.clicable_right);
		assertEquals(0, airplaneMode());
		assertEquals("Turned off", status(row));
	}

	@Test
	public void autoRotateSwitchesOrIsDroppedWithoutValue() {
		assertNull(row(R.string.txt_auto_rotate));
		assertTrue(ShadowToast.showedToast("Cannot start the setting Auto-rotate screen"));

		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		View row = row(R.string.txt_auto_rotate);
		assertEquals("Disabled", status(row));
		click(row, R.id.clicable_right);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals("Enabled", status(row));
		click(row, R.id.clickable_left);
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, started().getAction());
	}

	@Test
	public void brightnessSliderAndButtonsWriteTheLevelAndToggleSwitchesMode() {
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		View row = (View) open().findViewById(R.id.switcher).getParent();
		assertEquals(100, ((SeekBar) row.findViewById(R.id.slider_view)).getProgress());
		assertEquals("Manual", status(row));
		click(row, R.id.max_button);
		assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

		CompoundButton toggle = row.findViewById(R.id.toggle);
		assertTrue(toggle.isEnabled());
		click(row, R.id.toggle);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
		assertTrue(toggle.isChecked());
		ViewSwitcher switcher = row.findViewById(R.id.switcher);
		assertEquals("Automatic", text(switcher.getCurrentView(), R.id.descr_view));
		switcher.getCurrentView().findViewById(R.id.clickable_left).performClick();
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, started().getAction());

		// a mode change from elsewhere brings the slider back
		Setting brightness = activity.getSettingsManager().findItem(5);
		brightness.checked = false;
		brightness.update();
		assertFalse(toggle.isChecked());
		assertNotNull(switcher.getCurrentView().findViewById(R.id.slider_view));
	}

	@Test
	public void brightnessModeStaysManualWithoutLightSensor() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		assertFalse(open().findViewById(R.id.toggle).isEnabled());
	}

	private Dialog applyVolumes(View row, int ring, int notification) {
		click(row, R.id.clickable_left);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.slider1)).setProgress(ring);
		((SeekBar) dialog.findViewById(R.id.slider2)).setProgress(notification);
		click(dialog.findViewById(R.id.button1), R.id.button1);
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void volumeDialogShowsAppliesAndWarns() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
				AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM };
		for (int i = 0; i < 6; i++) {
			audio.setStreamVolume(streams[i], i + 1, 0);
		}
		View row = row(R.string.txt_volume);
		click(row, R.id.clickable_left);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] texts = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6 };
		for (int i = 0; i < 6; i++) {
			int shown = i == 1 ? 1 : i + 1; // notifications follow the ringer
			assertEquals(shown + "/" + audio.getStreamMaxVolume(streams[i]), text(dialog.getWindow().getDecorView(), texts[i]));
		}
		((SeekBar) dialog.findViewById(R.id.slider3)).setProgress(4);
		click(dialog.findViewById(R.id.button2), R.id.button2);
		assertFalse(dialog.isShowing());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		applyVolumes(row, 0, 2);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("The ringer volume is 0: calls are not heard", ShadowToast.getTextOfLatestToast());
		assertEquals("net.peldelia.superboxssfee.VOLUME_UPDATED", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		applyVolumes(row, 3, 0);
		assertEquals("The notification volume is 0: notifications are not heard", ShadowToast.getTextOfLatestToast());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		applyVolumes(row, 3, 2);
		assertEquals("The phone is in silent mode: the ringer volume 3 is not heard", ShadowToast.getTextOfLatestToast());
	}
}
