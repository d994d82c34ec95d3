/*
 * Caches the name and icon views of one ignore-list row so recycled rows skip the view lookups.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.widget.ImageView;
import android.widget.TextView;

class IgnoreRowHolder {
		IgnoreRowHolder(IgnoreListAdapter adapter) {
			this.adapter = adapter;
		}

		final IgnoreListAdapter adapter;

		TextView name;

		ImageView appIcon;

	}
