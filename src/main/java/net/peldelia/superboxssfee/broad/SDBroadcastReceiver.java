/*
 * Reacts to package-added and package-replaced broadcasts by posting up to two status-bar
 * notifications, each gated by its own default preference. The Notification_safe notice (off by
 * default) says the app was installed, stores the package name in GlobalState.text, and opens
 * MainActivity when tapped. The Notification_app2sd notice (on by default) fires only for packages
 * with an auto install location on API 8 or later whose APK lies in /data/app/, and it opens
 * APP2SD. The two use notification ids 5 and 4, so a new notice replaces only its own earlier one.
 */
package net.peldelia.superboxssfee.broad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.app2sd.APP2SD;
import net.peldelia.superboxssfee.app2sd.AppSdStatus;
import net.peldelia.superboxssfee.app2sd.AppFileUtils;
import net.peldelia.superboxssfee.securityper.MainActivity;
import net.peldelia.superboxssfee.securityper.GlobalState;

public class SDBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "android.intent.action.PACKAGE_ADDED";
    static final String ACTION2 = "android.intent.action.PACKAGE_REPLACED";
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference field is reloaded on every broadcast, so toggling a setting takes effect
        // on the next install.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.getBoolean("Notification_safe", false)
                && (intent.getAction().equals(ACTION) || intent.getAction().equals(ACTION2))) {
            // The data string "package:a.b" becomes "a.b".
            String packageName = intent.getDataString().replace("package:", "");
            String appName = "";
            try {
                // If the package cannot be found, appName stays empty and the text becomes just "
                // has been installed".
                appName = context.getApplicationContext().getPackageManager()
                        .getApplicationLabel(context.getApplicationContext().getPackageManager()
                                .getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification mNotification = new Notification(R.drawable.icon2, appName + " has been installed",
                    System.currentTimeMillis());
            // Auto-cancel removes the notice once it is tapped.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent2 = new Intent(context, MainActivity.class);
            // The package name reaches MainActivity through this static field rather than an
            // intent extra, so each later install overwrites it.
            GlobalState.text = packageName;
            // Both branches use request code 1, but they target different activity classes, so
            // their PendingIntents stay distinct.
            PendingIntent pintent = PendingIntent.getActivity(context, 1, intent2, 0);
            mNotification.setLatestEventInfo(context, context.getString(R.string.app_name)
                    , appName + " has been installed", pintent);
            manager.notify(5, mNotification);
        }
        if (sharedPreferences.getBoolean("Notification_app2sd", true) && (intent.getAction().equals(ACTION)
                || intent.getAction().equals(ACTION2))) {
            String packageName = intent.getDataString().replace("package:", "");
            // Build.VERSION.SDK is a string and must be parsed; FROYO is API level 8. Apps pinned
            // to internal or external storage are skipped.
            if (AppSdStatus.getInstallLocation(context, packageName) == PackageInfo.INSTALL_LOCATION_AUTO && Integer.parseInt(Build.VERSION.SDK) >=
                    Build.VERSION_CODES.FROYO) {
                // If the lookup fails, this default is the path isOutsideDataApp checks.
                String sourceDir = "/data/app/";
                try {
                    sourceDir = context.getApplicationContext().getPackageManager().getApplicationInfo
                            (packageName, PackageManager.GET_ACTIVITIES).sourceDir.toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Apps whose APK is outside /data/app/ get no SD notice.
                if (AppFileUtils.isOutsideDataApp(sourceDir)) {
                    // Returning here skips only this second notice, because the first one has
                    // already been posted.
                    return;
                }
                String appName = "";
                try {
                    appName = context.getApplicationContext().getPackageManager()
                            .getApplicationLabel(context.getApplicationContext().getPackageManager()
                                    .getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The message joins the app label and the localized tosd_avail string with a
                // space.
                Notification mNotification = new Notification(R.drawable.icon_app2sd, appName + " " + context
                        .getString(R.string.tosd_avail), System.currentTimeMillis());
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent2 = new Intent(context, APP2SD.class);
                PendingIntent pintent = PendingIntent.getActivity(context, 1, intent2, 0);
                mNotification.setLatestEventInfo(context, context.getString(R.string.app_name)
                        , appName + " " + context.getString(R.string.tosd_avail), pintent);
                manager.notify(4, mNotification);
            }
        }
    }

}
