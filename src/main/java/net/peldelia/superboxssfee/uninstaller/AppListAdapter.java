/*
 * Feeds a list view with one row per app entry, a HashMap whose "processlabe" string fills the row
 * text and whose "icon" Drawable fills the row image. The adapter reads the list it was given, not
 * a copy, so edits to that list show only after notifyDataSetChanged.
 */
package net.peldelia.superboxssfee.uninstaller;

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

public class AppListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	private List items;

	public AppListAdapter(Context context, List items)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered. Its two child views are cached
		// in a ViewHolder tag, so reused rows skip findViewById.
		if (v == null)
		{
			v = inflater.inflate(R.layout.row_layout_uninstaller, null);
			holder = new ViewHolder(this);
			holder.labelView = (TextView) v.findViewById(R.id.myText1);
			holder.iconView = (ImageView) v.findViewById(R.id.mainimg);

			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}

		holder.labelView.setText((String)((HashMap) items.get(position)).get("processlabe"));
		holder.iconView.setBackgroundDrawable((Drawable)((HashMap) items.get(position)).get("icon"));

		return v;
	}

}
