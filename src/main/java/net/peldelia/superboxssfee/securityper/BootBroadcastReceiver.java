/*
 * On each broadcast it receives, only loads the app's default SharedPreferences into a field; it
 * starts nothing and writes nothing.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootBroadcastReceiver extends BroadcastReceiver {
	SharedPreferences preferences;
	@Override
	public void onReceive(Context context, Intent intent) {

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
