package net.peldelia.superboxssfee.cacheclean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps a row's child views in the row's tag so recycled rows skip findViewById.
 */
class AppRowHolder {
    final AppListAdapter adapter;
    TextView nameText;
    TextView sizeText;
    ImageView iconView;

    AppRowHolder(AppListAdapter appListAdapter) {
        this.adapter=appListAdapter;
    }
}
