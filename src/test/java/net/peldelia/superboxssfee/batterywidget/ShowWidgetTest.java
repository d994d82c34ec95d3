/*
 * Robolectric tests for the battery widget. An APPWIDGET_UPDATE starts ShowWidget.UpdateService,
 * which stores the battery level under power in the sampleuserbattery preferences and fills the
 * static ShowWidget.remoteViews. The service drops its battery receiver on screen off and
 * registers it again on screen on. A service started twice and then destroyed must leave the count
 * of registered receivers as it was.
 */
package net.peldelia.superboxssfee.batterywidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import net.peldelia.superboxssfee.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowWidgetTest {
    Application app = RuntimeEnvironment.getApplication();

    void send(Intent i) {
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    int power() {
        return app.getSharedPreferences("sampleuserbattery", 0).getInt("power", 0);
    }

    @Test
    public void updateStartsServiceThatFollowsBatteryAndScreen() {
        // setPackage limits the update to this app's own manifest receivers.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        Intent started = null; // the killer's widget answers the same update
        for (Intent s : shadowOf(app).getAllStartedServices())
            if (s.getComponent().getClassName().equals(ShowWidget.UpdateService.class.getName())) started = s;
        assertNotNull(started);
        // Sent before the service is created so the sticky value reaches its receiver at once.
        app.sendStickyBroadcast(MytelinfoTest.battery(45, 2, 315));
        ShowWidget.UpdateService s = Robolectric.buildService(ShowWidget.UpdateService.class, started)
                .create().startCommand(0, 1).get();
        assertEquals(45, power());
        // Inflating the static RemoteViews shows what the widget would display and gives a
        // clickable layout.
        View v = ShowWidget.remoteViews.apply(app, null);
        assertEquals("45%", ((TextView) v.findViewById(R.id.myTextView1)).getText().toString());
        assertNotNull(((ImageView) v.findViewById(R.id.myImageView1)).getDrawable());
        v.findViewById(R.id.layout_battery).performClick();
        assertEquals(Mytelinfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(s.batteryReceiver);
        // While the screen is off nothing is listening, so the new level 60 is not stored.
        app.sendStickyBroadcast(MytelinfoTest.battery(60, 2, 315));
        assertEquals(45, power());
        // Registering again on screen on delivers the sticky 60 straight away.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull(s.batteryReceiver);
        assertEquals(60, power());
    }

    @Test
    public void restartedServiceLeavesNoReceiverBehind() {
        int before = shadowOf(app).getRegisteredReceivers().size();
        // Two starts in a row, then destroy. A receiver registered on each start and not released
        // would raise the count.
        Robolectric.buildService(ShowWidget.UpdateService.class).create()
                .startCommand(0, 1).startCommand(0, 2).destroy();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }
}
