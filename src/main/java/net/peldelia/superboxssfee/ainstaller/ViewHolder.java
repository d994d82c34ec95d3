/*
 * Caches one row's label, size and icon views so lookups happen only at inflation.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final AppListAdapter adapter;
    TextView label, sizeText;
    ImageView iconView;

    ViewHolder(AppListAdapter appListAdapter) {
	adapter = appListAdapter;
    }
}
