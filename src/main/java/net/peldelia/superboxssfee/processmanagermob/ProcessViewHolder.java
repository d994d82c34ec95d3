/*
 * Caches the name, kill icon and app icon views of one process row for reuse when rows are
 * recycled.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.widget.ImageView;
import android.widget.TextView;

class ProcessViewHolder {
		ProcessViewHolder(ProcessListAdapter adapter) {
			this.adapter = adapter;
		}

		final ProcessListAdapter adapter;

		TextView name;

		ImageView killIcon;

		ImageView appIcon;

	}
