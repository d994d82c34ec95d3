/*
 * When run, starts MainSettingsActivity from the Context handed in. The receiver reference is
 * stored but not read here.
 */
package net.peldelia.superboxssfee.receivers;

import android.content.Context;
import android.content.Intent;

import net.peldelia.superboxssfee.MainSettingsActivity;

class OpenSettingsRunnable implements Runnable {
        final StatusBarIntegrationReceiver receiver;
        private final Context context;

        OpenSettingsRunnable(StatusBarIntegrationReceiver statusBarIntegrationReceiver, Context context) {
                this.receiver = statusBarIntegrationReceiver;
                this.context = context;
        }

        @Override
        public void run() {
                Intent toLaunch = new Intent(context, MainSettingsActivity.class);
                // The Context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                toLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toLaunch);
        }
}
