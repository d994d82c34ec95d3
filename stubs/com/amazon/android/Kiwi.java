/*
 * Stand-in for the app store's licence (DRM) library, which no package registry serves.
 * There is no app store here, so the licence check always refuses: onCreate(activity, true)
 * shows this library's own licence dialog, and its button finishes the activity.
 * Every other lifecycle call does nothing.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class Kiwi {
	/** The id of the licence dialog; no activity of the app uses it. */
	public static final int LICENSE_DIALOG_ID = 0x4b495749;

	private Kiwi() {
	}

	public static void onCreate(Activity activity, boolean checkLicense) {
		if (checkLicense) {
			activity.showDialog(LICENSE_DIALOG_ID);
		}
	}

	public static Dialog onCreateDialog(final Activity activity, int id) {
		if (id != LICENSE_DIALOG_ID) {
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setTitle("Licence")
				.setMessage("The licence for this app could not be verified.")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).create();
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
