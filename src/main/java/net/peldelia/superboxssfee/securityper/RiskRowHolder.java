/*
 * Caches the title, subtitle and icon views of one row for PermissionAdapter, and keeps a
 * reference to it.
 */
package net.peldelia.superboxssfee.securityper;

import android.widget.ImageView;
import android.widget.TextView;

class RiskRowHolder
{
	TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    final PermissionAdapter owner;

    RiskRowHolder(PermissionAdapter owner)
    {
        this.owner = owner;
    }
}
