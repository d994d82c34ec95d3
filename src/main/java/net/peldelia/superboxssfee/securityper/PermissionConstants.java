/*
 * Holds permission names grouped into high, middle and low risk, each with a description array in
 * the same order. Index i of a permission array is described by index i of the matching
 * description array. The arrays are public, static and not final, so any code can change them.
 */
package net.peldelia.superboxssfee.securityper;

public class PermissionConstants
{
	public static String[] highRiskPermissions = new String[]{
		"android.permission.CALL_PHONE",
		"android.permission.SEND_SMS"
	};
	
	public static String[] middleRiskPermissions = new String[]{
		"android.permission.READ_LOGS",
		"android.permission.READ_SMS",
		"android.permission.WRITE_SMS",
		"com.android.browser.permission.READ_HISTORY_BOOKMARKS",
		"com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.WRITE_CALENDAR",
		"android.permission.READ_CALENDAR",
		"android.permission.WRITE_CONTACTS",
		"android.permission.READ_CONTACTS"
	};
	
	public static String[] lowRiskPermissions = new String[]{
		"android.permission.INTERNET",
		"android.permission.ACCESS_NETWORK_STATE",
		"android.permission.READ_PHONE_STATE",
		"android.permission.WRITE_EXTERNAL_STORAGE"
	};
	
	/**
	 * Two entries matching highRiskPermissions, e.g. index 1 pairs SEND_SMS with "send SMS
	 * messages".
	 */
	public static String[] highRiskDescriptions = new String[]{
		"directly call phone numbers",
		"send SMS messages"
	};
	
	/**
	 * Ten entries, one per middleRiskPermissions entry.
	 */
	public static String[] middleRiskDescriptions = new String[]{
		"read system log files",
		"read SMS OR MMS",
		"edit SMS OR MMS",
		"read browsing history and bookmarks",
		"write browsing history and bookmarks",
		"GPS location",
		"write calendar events",
		"read calendar events",
		"write contact data",
		"read contact data"
	};
	
	/**
	 * Four entries, one per lowRiskPermissions entry.
	 */
	public static String[] lowRiskDescriptions = new String[]{
		"full Internet access",
		"access information about networks",
		"read phone state\t",
		"modify or delete SD card contents"
	};
}
