/*
 * Click listener that uses ProcessMain as the context for startActivity. The Intent carries no
 * data, so the whole application list opens rather than the page of one app.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * From Froyo on restartPackage no longer force-stops an app, so this button opens the system's
 * application manager, where the user can.
 */
class FroyoClickListener implements View.OnClickListener {
		final ProcessMain activity;

		FroyoClickListener(ProcessMain main) {
			this.activity = main;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(
					Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}
	}
