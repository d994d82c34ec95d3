package net.peldelia.superboxssfee;

import android.util.Log;

public class DebugLog { /* LogCat helper, silent unless enabled */
	/**
	 * Fixed at false, so every call does nothing until this is changed.
	 */
	private static boolean enabled = false;
	
	public static void logVerbose(String msg) {
		if (enabled) {
			Log.v("SBOX", msg);  /* Verbose message with LogCat  */
		}
	}

	public static void log(String msg) {
		logVerbose(msg);
	}

	public static void logError(String msg) {
		if (enabled) {
			Log.e("SBOX", msg);  /* Error message with LogCat  */
		}
	}
}
