/*
 * Adapts a list of HashMap rows to list items, showing each row's label, formatted size and icon,
 * and reuses row views through a ViewHolder kept as each view's tag.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class AppListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    /**
     * Keeps a reference to the caller's list, so whoever changes that list must call
     * notifyDataSetChanged afterwards.
     */
    public AppListAdapter(Context context, List items) {
	inflater = LayoutInflater.from(context);
	this.items = items;
    }

    @Override
    public int getCount() {
	return items.size();
    }

    @Override
    public Object getItem(int position) {
	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// A new row is inflated and its three views are looked up once; a recycled row reuses the
	// ViewHolder stored in its tag.
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.row_layout_installer, null);
	    holder = new ViewHolder(this);
	    holder.label = (TextView) convertView.findViewById(R.id.myText1);
	    holder.sizeText = (TextView) convertView.findViewById(R.id.myText2);
	    holder.iconView = (ImageView) convertView.findViewById(R.id.mainimg);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// Each row is read by the keys processlabe, space and icon.
	holder.label.setText((String) ((HashMap) items.get(position))
		.get("processlabe"));
	holder.sizeText.setText((String) ((HashMap) items.get(position))
		.get("space"));
	holder.iconView.setBackgroundDrawable((Drawable) ((HashMap) items
		.get(position)).get("icon"));
	return convertView;
    }
}
