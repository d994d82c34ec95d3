/*
 * Reads the app's own version name from PackageManager and returns null if the package lookup
 * fails with NameNotFoundException.
 */
package net.peldelia.superboxssfee.preferences;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonPrefs {
	/** The manifest's versionName. */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
