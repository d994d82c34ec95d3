/*
 * Handles confirming the removal of one entry from the ignore list. It drops the entry's label and
 * icon, rewrites the comma-separated "ignorelist" preference without that package, rebuilds the
 * activity's package array without the removed position, then refreshes the list. The same
 * position indexes appLabels, appIcons and ignoredPackages, so those three must stay aligned.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.regex.Pattern;

import net.peldelia.superboxssfee.R;

class IgnoreRemoveListener implements DialogInterface.OnClickListener {
        final IgnoreListActivity activity ;
        
		private final int position;

		IgnoreRemoveListener(IgnoreListActivity activity, int position) {
			this.activity = activity;

			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.appLabels.remove(position);
			activity.appIcons.remove(position);
			String removedPackage = activity.ignoredPackages[position];

			Log.v("tempString1", "=" + removedPackage);

			Log.v("tempString2",
					"="
							+ activity.ignoredPackages[activity.ignoredPackages.length - 1]);

			String ignoreList = activity.prefs.getString("ignorelist", "");
			// The stored list is comma-separated and its last entry has no trailing comma. That
			// entry is removed with its leading comma, and any other entry with its trailing
			// comma, matching whole entries only. For example, "a,b,c" minus c gives "a,b", and
			// minus a gives "b,c".
			if (removedPackage.equals(activity.ignoredPackages[activity.ignoredPackages.length - 1])) {
				Log.v("tempString3", "come here");
				// With a single entry the whole stored string is that package, so every occurrence
				// is blanked and the anchored replace that follows finds nothing.
				if (activity.ignoredPackages.length - 1 == 0) {
					ignoreList = ignoreList.replace(removedPackage, "");
				}

				ignoreList = ignoreList
						.replaceFirst("," + Pattern.quote(removedPackage) + "$", "");
				Log.v("ignoreList4", "come here" + ignoreList);
				if (ignoreList.trim().equals(",")) {

					ignoreList = "";
				}

			} else {

				ignoreList = ignoreList.replaceFirst("(^|,)" + Pattern.quote(removedPackage) + ",",
						"$1");
			}
			SharedPreferences.Editor editor = activity.prefs.edit();

			// Removing this app's own package also sets the killme preference to true.
			if (removedPackage.equals("net.peldelia.superboxssfee")) {
				editor.putBoolean(activity.getString(R.string.killme_key), true);

			}

			editor.putString("ignorelist", ignoreList);

			// commit writes synchronously, so the read logged next already sees the new list.
			editor.commit();

			Log.v("ignorelist 6", "is"
					+ activity.prefs.getString("ignorelist", ""));

			// The new array takes its size from getIgnoreList() and receives every old entry
			// except the removed one. For example, {a,b,c} with position 1 yields {a,c}.
			if (activity.getIgnoreList() != null) {

				activity.remainingPackages = new String[activity.getIgnoreList().length];

				int c = 0;

				for (int i = 0; i < activity.ignoredPackages.length; i++) {

					if (i != position) {

						activity.remainingPackages[c] = activity.ignoredPackages[i];

						Log.v("tempIngnore", "is"
								+ activity.remainingPackages.length + activity.ignoredPackages.length);

						c++;

					}
				}
				activity.ignoredPackages = activity.remainingPackages;
			} else {

				activity.ignoredPackages = null;

			}

			activity.refreshList();

		}
	}
