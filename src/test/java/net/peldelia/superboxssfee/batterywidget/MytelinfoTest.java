/*
 * Robolectric tests for the Mytelinfo battery screen, which is built after a sticky
 * ACTION_BATTERY_CHANGED intent so it reads level, health and temperature on start. Later readings
 * go through send, which broadcasts and then drains the main looper. assertRows checks the six
 * usage rows, whose expected strings fit level × rate. With the default rates 4.0, 2.5, 3.2, 6.1,
 * 6.1 and 4.0, level 45 gives 45 × 2.5 = 112.5 → 113 minutes, shown 1:53, in the second row, while
 * the last row reads 45 × 4 = 180 as hours. The other tests cover the menu, ModifyActivity's rate
 * editor, label text and the temperature sensor.
 */
package net.peldelia.superboxssfee.batterywidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import net.peldelia.superboxssfee.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MytelinfoTest {
    /**
     * Scale is fixed at 100, so level reads directly as a percentage; temp goes into the
     * temperature extra unchanged.
     */
    static Intent battery(int level, int health, int temp) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("health", health).putExtra("temperature", temp);
    }

    Mytelinfo a;

    /**
     * The sticky broadcast must come first so the activity receives it as soon as it registers
     * during setup.
     */
    Mytelinfo screen(Intent sticky) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(sticky);
        return a = Robolectric.buildActivity(Mytelinfo.class).setup().get();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void assertRows(String... times) {
        ListView list = (ListView) a.findViewById(R.id.list_time);
        ListAdapter ad = list.getAdapter();
        int[] titles = {R.string.twogtime, R.string.threegtime, R.string.vediotime,
                R.string.musictime, R.string.webtime, R.string.idletime};
        // Seven entries: position 0 is not checked, and the six titled rows follow from position
        // 1.
        assertEquals(7, ad.getCount());
        for (int i = 0; i < 6; i++) {
            View row = ad.getView(i + 1, null, list);
            assertEquals(a.getString(titles[i]), ((TextView) row.findViewById(R.id.myText1)).getText().toString());
            assertEquals(times[i], ((TextView) row.findViewById(R.id.myText2)).getText().toString());
        }
    }

    void send(Intent i) {
        a.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBatteryWithAnimatedBar() throws Exception {
        screen(battery(45, 2, 315));
        // Temperature extra 315 is expected to show as 87℉ and 31℃, and health code 2 as good.
        assertEquals(a.getString(R.string.bat_temp) + "87\u2109/31\u2103", text(R.id.text_bat_temp));
        assertEquals(a.getText(R.string.batValue) + "45%", text(R.id.bat_text));
        assertEquals(a.getString(R.string.batt_health) + a.getString(R.string.good), text(R.id.text_bat_health));
        assertRows("3:00", "1:53", "2:24", "4:35", "4:35", "180:00");
        assertEquals(Integer.valueOf(R.drawable.phone1), a.icons.get(0));
        ImageView bar = (ImageView) a.findViewById(R.id.myImageView1);
        // The expected bar width is 45% of 0.5625 of the screen width. For a 480-pixel screen,
        // 0.5625 × 480 / 100 × 45 = 121.5, which rounds to 122.
        int want = Math.round(0.5625f * a.screenWidth / 100 * 45);
        // The bar grows in steps, so the loop sleeps and drains the main looper until the width
        // matches, giving up after 200 rounds of 20 ms.
        for (int n = 0; n < 200 && (bar.getDrawable() == null
                || ((BitmapDrawable) bar.getDrawable()).getBitmap().getWidth() != want); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(45, a.progress);
        assertEquals(want, ((BitmapDrawable) bar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void fullAndLowLevelsHotBatteryAndUnknownHealth() {
        screen(battery(100, 3, 800));
        // Level 100 gives 100 × 4 = 400 minutes, shown 6:40. Temperature 800 is expected as a bare
        // 80 with no unit signs.
        assertRows("6:40", "4:10", "5:20", "10:10", "10:10", "400:00");
        assertEquals(a.getString(R.string.bat_temp) + "80", text(R.id.text_bat_temp));
        send(battery(10, 1, 315));
        // Under an hour, the hour field reads 00: 10 × 4 = 40 gives 00:40, while 10 × 6.1 = 61
        // gives 1:01.
        assertRows("00:40", "00:25", "00:32", "1:01", "1:01", "40:00");
        // Health code 1 leaves the overheat label from the first reading (code 3) in place.
        assertEquals(a.getString(R.string.batt_health) + a.getString(R.string.over_heat), text(R.id.text_bat_health));
        send(battery(15, 2, 315));
        assertRows("1:00", "00:38", "00:48", "1:32", "1:32", "60:00");
        send(battery(24, 2, 315));
        assertRows("1:36", "1:00", "1:17", "2:26", "2:26", "96:00");
    }

    @Test
    public void menuOpensBatteryScreensAndSettings() {
        screen(battery(45, 2, 315));
        shadowOf(a).clickMenuItem(R.id.useage);
        assertEquals("com.android.settings.BatteryInfo", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.useagetrue);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("com.android.settings.fuelgauge.PowerUsageSummary", i.getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.settings);
        assertEquals(Preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedRatesChangeTheTimes() {
        screen(battery(45, 2, 315));
        a.findViewById(R.id.img_button_modify).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), i.getComponent().getClassName());
        ModifyActivity m = Robolectric.buildActivity(ModifyActivity.class, i).setup().get();
        String[] shown = new String[6];
        for (int n = 0; n < 6; n++) shown[n] = m.edits[n].getText().toString();
        // The editor opens showing the current rates, here the defaults.
        assertArrayEquals(new String[] {"4.0", "2.5", "3.2", "6.1", "6.1", "4.0"}, shown);
        m.edits[0].setText("2");
        // An emptied field removes its key (videotime) instead of storing a value. Its row then
        // keeps the default rate, so 45 × 3.2 still gives 2:24.
        m.edits[2].setText("");
        m.edits[5].setText("1.5");
        m.findViewById(R.id.button_save).performClick();
        assertTrue(m.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(m).contains("videotime"));
        send(battery(45, 2, 315));
        // New rates: 45 × 2 = 90 gives 1:30, and idle 45 × 1.5 = 67.5 hours shows as 67:00 with
        // the fraction dropped.
        assertRows("1:30", "1:53", "2:24", "4:35", "4:35", "67:00");
    }

    @Test
    public void labelsKeepTheirSpace() {
        screen(battery(45, 2, 315));
        // The resource labels must keep their trailing space so the value does not run into the
        // label.
        assertEquals("Temperature: 87\u2109/31\u2103", text(R.id.text_bat_temp));
        assertEquals("Health: Good", text(R.id.text_bat_health));
    }

    @Test
    public void temperatureSensorReadingIsShown() {
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
        // The sensor must be added before the screen is built so the activity can find it and
        // listen to it.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor")).addSensor(s);
        screen(battery(45, 2, 315));
        shadowOf((SensorManager) a.getSystemService("sensor")).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] {40f}).build());
        // A sensor reading of 40 replaces the battery temperature. It is shown as 40 × 1.8 + 32 =
        // 104℉ and as 40.0℃, keeping the decimal.
        assertEquals(a.getString(R.string.bat_temp) + "104\u2109/40.0\u2103", text(R.id.text_bat_temp));
    }
}
