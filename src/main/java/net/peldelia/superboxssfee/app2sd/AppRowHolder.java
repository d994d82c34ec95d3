/*
 * Caches a row's name, size and icon views so AppListAdapter can refill a recycled row.
 */
package net.peldelia.superboxssfee.app2sd;

import android.widget.ImageView;
import android.widget.TextView;

class AppRowHolder
{
	AppRowHolder(AppListAdapter appListAdapter)
	{
		this.adapter=appListAdapter;
	}
	final AppListAdapter adapter;
	TextView nameView; 
	TextView sizeView; 
	ImageView iconView;
}
