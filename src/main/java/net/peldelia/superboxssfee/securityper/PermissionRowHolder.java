/*
 * Caches the title and icon views of one PermissionListAdapter row, along with the adapter that
 * made it.
 */
package net.peldelia.superboxssfee.securityper;

import android.widget.ImageView;
import android.widget.TextView;

class PermissionRowHolder
{
	TextView titleView;
    ImageView iconView;
    final PermissionListAdapter owner;

    PermissionRowHolder(PermissionListAdapter owner)
    {
        this.owner = owner;
    }
}
