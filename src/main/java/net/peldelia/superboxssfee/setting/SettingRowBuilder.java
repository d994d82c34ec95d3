/*
 * Setting.update calls refresh only after createView has set the activator's row.
 */
package net.peldelia.superboxssfee.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds the row of a setting and binds it again when the setting changes.
 */
public interface SettingRowBuilder {
	View createView(LayoutInflater inflater, Setting setting, View convertView, Context context);

	void refresh();
}
