/*
 * Keeps AppsDatabase in step with package broadcasts: an added or replaced package is looked up
 * and stored with its icon, label and name, and a removed one is deleted by name. A new database
 * object is made for each broadcast.
 */
package net.peldelia.superboxssfee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class InstallAppsReceiver extends BroadcastReceiver {

	private AppsDatabase appsDatabase;

	@Override
	public void onReceive(Context context, Intent intent) {
		appsDatabase = new AppsDatabase(context);
		if( intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ||
			intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) ) {
				// The data string has the form package:<name>, so removing the prefix leaves the
				// bare package name.
				String packageName = intent.getDataString().replace("package:", "");
				PackageInfo pInfo = null;
				// A package removed again before this runs throws NameNotFoundException; pInfo
				// then stays null and nothing is stored, but the database is still closed.
				try {
					pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(pInfo != null) {
					HashMap<String, Object> item = new HashMap<String, Object>();
		            try {
		            	item.put("app_image", pInfo.applicationInfo.loadIcon(context.getPackageManager()));
		            } catch (Exception e) {
		            	item.put("app_image", context.getResources().getDrawable(R.drawable.icon));
		            }
		            try {
		            	item.put("app_text", pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
		            } catch (Exception e) {
		            	item.put("app_text", "Unknown");
		            }
		            item.put("package_name", packageName);
		            appsDatabase.getOrInsertApp(item);
				}
				appsDatabase.close();
		} else if ( intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) ) {
			String packageName = intent.getDataString().replace("package:", "");
			appsDatabase.removeApp(packageName);
			appsDatabase.close();
		}
	}

}
