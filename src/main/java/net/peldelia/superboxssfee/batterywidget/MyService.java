/*
 * Service that holds a MediaPlayer field and an empty update hook; onBind returns null, so clients
 * cannot bind to it.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Only what UpdateTask and ServiceStopper use. Nothing starts this service, schedules
 * UpdateTask or posts ServiceStopper.
 */
public class MyService extends Service {
    MediaPlayer player;

    void update() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Broadcast receiver tied to one service instance; its onReceive does nothing.
     */
    static class StopReceiver extends BroadcastReceiver {
        final MyService service;

        StopReceiver(MyService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
