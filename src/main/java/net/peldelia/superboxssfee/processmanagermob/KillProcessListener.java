/*
 * On confirmation, removes one process row from the activity's parallel lists and asks the
 * ActivityManager to restart that package. It then clears the selection and refreshes the memory
 * title and the list.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.DialogInterface;

class KillProcessListener implements DialogInterface.OnClickListener {
			private final int position;

			final ProcessMain activity;

			KillProcessListener(ProcessMain main, int position) {
				this.activity = main;
				this.position = position;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {

				activity.labels.remove(position);

				activity.icons.remove(position);

				activity.rowBackgrounds.remove(position);

				// The name is read here before it is removed below; removing by value drops the
				// first equal name.
				activity.activityManager.restartPackage((String) activity.processNames.get(position));

				activity.processNames.remove(activity.processNames.get(position));
				
				activity.selectedPositions.clear();
				
				activity.selectedNames.clear();
				
				// selectedNames was just cleared, so the kill-all label is set.
				if (activity.selectedNames.isEmpty()) {
					activity.clearButton.setText(activity.killAllLabel);
				} else {
					activity.clearButton.setText(activity.killChosenLabel);
				}

				activity.updateMemoryTitle();
				activity.notifyAdapterChanged();
			}
		}
