/*
 * Turns three parallel lists into list rows: titles sets the row count, and each row takes its
 * label, value and icon resource id from the same position. Inflated rows are reused through a
 * holder stored as the view's tag.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.peldelia.superboxssfee.R;

public class BatteryRowAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List titles, subtitles;
    private List icons;

    public BatteryRowAdapter(Context con, List titles, List subtitles,
                             List icons) {
        inflater = LayoutInflater.from(con);
        this.titles = titles;
        this.subtitles = subtitles;
        this.icons = icons;
    }

    public int getCount() {
        // subtitles and icons must hold at least as many entries as titles, or getView fails on
        // the shorter list.
        return titles.size();
    }

    public Object getItem(int pos) {
        return titles.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View v, ViewGroup parent) {
        ViewHolder holder;
        // 取得listview的item的view
        if (v == null) {
            v = inflater.inflate(R.layout.row_layout, null);
            holder = new ViewHolder(this);
            holder.labelView = ((TextView) v.findViewById(R.id.myText1));
            holder.valueView = ((TextView) v.findViewById(R.id.myText2));
            holder.iconView = ((ImageView) v.findViewById(R.id.mainimg));
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Entries must be String here and Integer for icons, or the casts fail.
        holder.labelView.setText(((String) titles.get(pos)).toString());
        holder.valueView.setText(((String) subtitles.get(pos)).toString());
        holder.iconView.setBackgroundResource(((Integer) icons.get(pos))
                .intValue());
        return v;
    }
}
