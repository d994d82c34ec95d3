/*
 * Caches a row's label and icon views in its tag, so reused rows skip the lookups.
 */
package net.peldelia.superboxssfee.uninstaller;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	TextView labelView;
	ImageView iconView;
	final AppListAdapter adapter;

	ViewHolder(AppListAdapter adapter)
	{
		this.adapter = adapter;
	}

}
