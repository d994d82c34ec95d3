/*
 * Handles package-added and package-replaced broadcasts by posting up to two notifications, each
 * cleared when tapped. When the Notification_safe preference is on (default off), it posts
 * notification 5, which opens MainActivity, after storing the package name in GlobalState.text.
 * When Notification_app2sd is on (default on), the manifest asks for install location auto, and
 * the API level is 8 or later, it posts notification 4, which opens APP2SD. The two checks are
 * independent, so one broadcast can raise both.
 */
package net.peldelia.superboxssfee.app2sd;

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
import net.peldelia.superboxssfee.securityper.GlobalState;
import net.peldelia.superboxssfee.securityper.MainActivity;


public class BootBroadcastReceiver extends BroadcastReceiver{
	SharedPreferences sharedPreferences;
	@Override
	public void onReceive(Context context, Intent intent) {
		// The preferences are read on every broadcast, so a changed setting applies to the next
		// package event.
		sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		if(sharedPreferences.getBoolean("Notification_safe", false)==true){
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")||intent.getAction().equals("android.intent.action.PACKAGE_REPLACED"))
			{
			Intent startIntent;
			// The data string has the form package:com.example.app, and removing the scheme leaves
			// com.example.app.
			String packageName=intent.getDataString().replace("package:", "");
			String appName;
			try {
				appName = context.getApplicationContext().getPackageManager().getApplicationLabel(context.getApplicationContext().getPackageManager().getApplicationInfo(packageName,PackageManager.GET_ACTIVITIES)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// An unknown package gives an empty label, so the text reads " has been
				// installed".
				appName = "";
			}

			NotificationManager mNotificationManager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			Notification mNotification=new Notification(R.drawable.icon2,appName+" has been installed",System.currentTimeMillis());
			mNotification.flags=Notification.FLAG_AUTO_CANCEL;
			startIntent=new Intent(context,MainActivity.class);
			// Set before the PendingIntent is built; being static, it outlives this receiver call.
			GlobalState.text=packageName;
			// Both notifications use request code 1, but their intents name different activities,
			// so they yield separate PendingIntents.
			PendingIntent mpendingIntent=PendingIntent.getActivity(context,1,startIntent, 0);
			
			mNotification.setLatestEventInfo(context, context.getString(R.string.app_name), appName+" has been installed", mpendingIntent);
			// Reusing id 5 replaces any earlier notice of this kind, so only the latest install
			// stays shown.
			mNotificationManager.notify(5, mNotification);
			}
		}
		
		
		if(sharedPreferences.getBoolean("Notification_app2sd", true)==true){
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")||intent.getAction().equals("android.intent.action.PACKAGE_REPLACED"))
			{
			Intent startIntent;
			
			String packageName=intent.getDataString().replace("package:", "");
			// Only install location auto (0) qualifies here. preferExternal (2) does not, and
			// neither does the 3 for an unreadable manifest.
			if(AppSdStatus.getInstallLocation(context, packageName)==PackageInfo.INSTALL_LOCATION_AUTO&&Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.FROYO){
			    
				
				String appName;
				try {
					appName = context.getApplicationContext().getPackageManager().getApplicationLabel(context.getApplicationContext().getPackageManager().getApplicationInfo(packageName,PackageManager.GET_ACTIVITIES)).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					appName = "";
				}
				NotificationManager mNotificationManager=(NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
				Notification mNotification=new Notification(R.drawable.icon_app2sd,appName+" "+context.getString(R.string.tosd_avail),System.currentTimeMillis());
				mNotification.flags=Notification.FLAG_AUTO_CANCEL;
				startIntent=new Intent(context,APP2SD.class);
				PendingIntent mpendingIntent=PendingIntent.getActivity(context,1,startIntent, 0);
				
				mNotification.setLatestEventInfo(context, context.getString(R.string.app_name), appName+" "+context.getString(R.string.tosd_avail), mpendingIntent);
				// Id 4 keeps this notice apart from the id 5 one, so both can be shown at once.
				mNotificationManager.notify(4, mNotification);				
			}
			}
		}
	}

}
