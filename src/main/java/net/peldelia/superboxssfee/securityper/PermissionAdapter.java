/*
 * Shows one row per flagged app from a list of maps keyed processlabe, permissions and icon. It
 * holds the same list object the caller fills, so changes appear after notifyDataSetChanged. Each
 * row shows the label, the permission descriptions joined in the tier colour given to the
 * constructor, and the icon.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.R;

public class PermissionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int colorRes;
	Context context;
	private List items;

	public PermissionAdapter(Context context, List items,int colorRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.colorRes = colorRes;		
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its tagged RiskRowHolder when one is given, and inflates and tags a
	 * new row only otherwise.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		RiskRowHolder riskRowHolder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.row_layout_safeguard, null);
			riskRowHolder = new RiskRowHolder(this);
			riskRowHolder.titleView = ((TextView) view
					.findViewById(R.id.myText1));
			riskRowHolder.subtitleView = ((TextView) view
					.findViewById(R.id.myText2));
			riskRowHolder.iconView = ((ImageView) view
					.findViewById(R.id.mainimg));
			view.setTag(riskRowHolder);
		} else {
			view = convertView;
			riskRowHolder = (RiskRowHolder) view.getTag();
		}

		riskRowHolder.titleView
				.setText((String) ((HashMap) items.get(position))
						.get("processlabe"));
		
		// Joins the descriptions with ", " and no leading separator: ["A","B"] gives "A, B", and
		// an empty list gives an empty subtitle.
		String permissionString = "";
		Iterator permissionsIterator = ((ArrayList) ((HashMap) items
				.get(position)).get("permissions")).iterator();
		
		while (permissionsIterator.hasNext()) {
			if("".equals(permissionString)) {
				permissionString += (String) permissionsIterator.next();
			}
			else {
				permissionString = permissionString + ", "
					+ (String) permissionsIterator.next();
			}
		}
		
		riskRowHolder.subtitleView.setText(permissionString);
		riskRowHolder.subtitleView.setTextColor(this.context.getResources()
				.getColor(this.colorRes));
		riskRowHolder.iconView
				.setBackgroundDrawable((Drawable) ((HashMap) this.items
						.get(position)).get("icon"));
		return view;
	}
}
