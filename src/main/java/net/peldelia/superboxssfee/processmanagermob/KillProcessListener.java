package net.peldelia.superboxssfee.processmanagermob;

import android.content.DialogInterface;

/**
 * Confirm handler that kills the process at position. labels, icons, rowBackgrounds and
 * processNames share that index.
 */
class KillProcessListener implements DialogInterface.OnClickListener {
			private final int position;

			final ProcessMain _this;

			KillProcessListener(ProcessMain main, int position) {
				this._this = main;
				this.position = position;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {

				_this.labels.remove(position);

				_this.icons.remove(position);

				_this.rowBackgrounds.remove(position);

				// The name is read before it leaves processNames, so restartPackage gets the
				// chosen package.
				_this.activityManager.restartPackage((String) _this.processNames.get(position));

				_this.processNames.remove(_this.processNames.get(position));
				
				_this.selectedPositions.clear();
				
				_this.selectedNames.clear();
				
				// selectedNames was just cleared, so this always sets the kill-all label.
				if (_this.selectedNames.isEmpty()) {
					_this.clearButton.setText(_this.killAllLabel);
				} else {
					_this.clearButton.setText(_this.killChosenLabel);
				}

				_this.updateMemoryTitle();
				_this.notifyAdapterChanged();
			}
		}
