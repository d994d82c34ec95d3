/*
 * Groups one row's icon, label and value views along with a reference to a BatteryRowAdapter.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

  final BatteryRowAdapter adapter;

  ImageView iconView;

  TextView labelView;

  TextView valueView;

  ViewHolder(BatteryRowAdapter adapter) {
    this.adapter = adapter;
  }
}
