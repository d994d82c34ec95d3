/*
 * Adapter that shows a list of HashMap rows, each holding a label under "processlabe", a size
 * string under "space" and a Drawable under "icon". getView inflates the row layout only when no
 * recycled view is offered. It caches the three child views in a FileViewHolder stored as the
 * view's tag, then fills them from the map at the requested position.
 */
package net.peldelia.superboxssfee.filescanner;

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

public class FileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Held by reference, not copied, so changes the caller makes show after notifyDataSetChanged.
	 */
	private List items;

	public FileListAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);
		items = list;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.row_layout_filemanager, null);
			viewHolder = new FileViewHolder(this);
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.myText1));
			viewHolder.sizeView = ((TextView) convertView
					.findViewById(R.id.myText2));
			viewHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.mainimg));
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, which skips the findViewById lookups.
			viewHolder = (FileViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText((String) ((HashMap) items.get(position))
				.get("processlabe"));
		viewHolder.sizeView.setText((String) ((HashMap) items.get(position))
				.get("space"));
		viewHolder.iconView.setBackgroundDrawable(((Drawable) ((HashMap) items
				.get(position)).get("icon")));
		return convertView;
	}
}
