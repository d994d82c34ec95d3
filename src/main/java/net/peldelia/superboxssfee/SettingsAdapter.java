/*
 * Feeds a ListView from a list of Setting objects, building each row inside a reusable placeholder
 * LinearLayout. getView picks one of three row shapes from the item's id: 100 and 101 give a
 * titled separator, -1 gives an empty spacer, and any other id gives a setting row with icon,
 * title and an optional wrench button. The adapter is also the wrench's click listener; the
 * clicked Setting travels in the button's tag and opens its own settings. The constructor
 * overwrites each item's order with its list index, the field SettingsManager.saveItemOrder writes
 * out.
 */
package net.peldelia.superboxssfee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.peldelia.superboxssfee.setting.Setting;

public class SettingsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Shared by every row so separator and setting layouts fill the row width.
	 */
	private static final ViewGroup.LayoutParams fullWidthLayoutParams = 
		new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);

	private LayoutInflater inflater;

	private ArrayList items;

	/**
	 * Pixels per dp, used to size the spacer row.
	 */
	private float density;

	public SettingsAdapter(Context context, ArrayList items) { 
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.density = context.getResources().getDisplayMetrics().density;

		// Renumbering from 0 means the order fields always match the current list positions,
		// whatever they held before.
		int count = items.size();
		for (int i=0; i<count; i++) {
			Setting item = (Setting)items.get(i);
			item.order = i; /* store index into setting */
		}
	}

	/**
	 * Returning false makes the ListView ask isEnabled for each row.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	/**
	 * The Setting id doubles as the row id, so it must be unique within the list.
	 */
	public long getItemId(int i) {
		return ((Setting)items.get(i)).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View retval;

		if (convertView == null) {
			/* wrapper to track state */
			retval = inflater.inflate(R.layout.row_layout_placeholder,null);
		} else {
			retval = convertView;
		}
		// A recycled row may hold any of the three shapes, so each branch checks for its own child
		// and rebuilds the row when it is missing.
		LinearLayout view = (LinearLayout)retval;

		Setting item = (Setting)items.get(position);
		int type = item.id;
			
		// Separator ids 100 and 101 are the first and last entries in SettingsManager's id table.
		if ((type == 100)||(type == 101)) {
			/* separator */
			View separator = view.findViewById(R.id.separator);

			if (separator == null) {
				view.removeAllViews();
				separator = inflater.inflate(R.layout.row_layout_separator, null); 
				view.addView(separator,fullWidthLayoutParams);
			}
			((TextView)separator.findViewById(R.id.title)).setText(item.title);
			// Clears the minimum height a recycled spacer row may have left behind.
			view.setMinimumHeight(0);
		} else if (type == -1) {
			/* placeholder / spacer
			 * do not show a title/separator but instead a fix sized spacer
			 */
			view.removeAllViews();
			// Fixed spacer height in dp; at density 2.0 this is 58 * 2 = 116 pixels.
			view.setMinimumHeight((int)(58*density));
		} else {
			/* setting */
			View settingsView = view.findViewById(R.id.settings);

			if (settingsView == null) {
				view.removeAllViews();
				settingsView = inflater.inflate(R.layout.row_layout_setting, null); 
				view.addView(settingsView,fullWidthLayoutParams);
			}
			((ImageView)settingsView.findViewById(R.id.icon_view)).setImageResource(item.iconRes);
			((TextView)settingsView.findViewById(R.id.title_view)).setText(item.title);

			ImageButton wrenchButton = (ImageButton)settingsView.findViewById(R.id.wrench);
			boolean hasIntent = (item.settingsIntent != null); /* wrench button only shown when set */
			wrenchButton.setVisibility(hasIntent ? View.VISIBLE : View.GONE);

			// The tag carries the Setting so onClick knows which item's settings to open.
			if (hasIntent) {
				wrenchButton.setTag(item);
				wrenchButton.setOnClickListener(this);
			}

			// Same reset as for separators, so a reused spacer row does not stay tall.
			view.setMinimumHeight(0);
		}
		view.requestLayout();

		return retval;
	}

	public boolean isEnabled(int position) { 
		// Ids of 100 and above, the separators, cannot be selected; every other id, including -1,
		// can.
		return ((Setting)items.get(position)).id < 100;
	}

	@Override
	public void onClick(View v) {
		((Setting)v.getTag()).openSettings(v.getContext()); 
	}
}
