/*
 * Supplies rows for the ignore list from two parallel lists, one name and one icon per position.
 * getView inflates a row only once, keeps its two views in an IgnoreRowHolder stored as the row's
 * tag, and fills recycled rows through that holder.
 */
package net.peldelia.superboxssfee.processmanagermob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.peldelia.superboxssfee.R;

public class IgnoreListAdapter extends BaseAdapter {
		public IgnoreListAdapter(Context context, List names, List icons) {
			inflater = LayoutInflater.from(context);

			this.names = names;

			this.icons = icons;
		}

		private LayoutInflater inflater;

		private List names;

		private List icons;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {

			// Only names is counted, so icons must hold at least as many entries or getView fails
			// on the last rows.
			return names.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they shift whenever an earlier entry is removed.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			IgnoreRowHolder holder;
			// A null convertView means there is no recycled row to reuse; otherwise its tag
			// already holds the holder built in this branch.
			if (convertView == null) {
				row = inflater.inflate(R.layout.row_layout_ignore, null);

				holder = new IgnoreRowHolder(this);

				holder.name = (TextView) row.findViewById(R.id.myText1);

				holder.appIcon = (ImageView) row.findViewById(R.id.mainimg);

				row.setTag(holder);
			} else {
				row = convertView;
				holder = (IgnoreRowHolder) row.getTag();
			}

			holder.name.setText(((String) names.get(position)).toString());

			holder.appIcon.setBackgroundDrawable((Drawable) icons.get(position));

			return row;
		}

	}
