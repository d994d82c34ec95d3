/*
 * Holds the icon, name and size views of one FileListAdapter row; each field stays null until its
 * creator assigns it.
 */
package net.peldelia.superboxssfee.filescanner;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
    TextView nameView;
    TextView sizeView;
    final FileListAdapter adapter;
    ImageView iconView;

    FileViewHolder(FileListAdapter fileListAdapter) {
        this.adapter = fileListAdapter;
    }
}
