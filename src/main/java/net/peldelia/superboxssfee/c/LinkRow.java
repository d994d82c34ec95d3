/*
 * Builds and caches a tappable settings row showing a Setting's title, description and icon, with
 * no toggle. Taps on the row body call performAction(0), and long presses reach onLongPress only
 * when the setting has a long-click action.
 */
package net.peldelia.superboxssfee.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingRowBuilder;

public class LinkRow implements OnClickListener, OnLongClickListener,
		SettingRowBuilder {

	private View rootView;
	private TextView titleView;
	private TextView descrView;
	private ImageView iconView;
	private Setting model;

	public View createView(LayoutInflater inflater, Setting setting,
			View convertView, Context context) {

		// The view is inflated and bound only once. Later calls return the cached root, so the
		// setting passed to them is ignored.
		if (rootView == null) {

			View rootLayout = inflater.inflate(R.layout.row_setting_link, null);
			rootView = rootLayout;
			titleView = (TextView) rootLayout.findViewById(R.id.title_view);
			descrView = (TextView) rootLayout.findViewById(R.id.descr_view);
			iconView = (ImageView) rootLayout.findViewById(R.id.icon_view);

			LinearLayout triggerLayout = (LinearLayout) rootLayout
					.findViewById(R.id.clickable_left);
			this.model = setting;
			triggerLayout.setOnClickListener(this);
			// A null listener leaves long presses unhandled by this row when the setting has no
			// long-click action.
			triggerLayout.setOnLongClickListener(setting.longClickAction == null ? null : this);
			bindData();
			return rootLayout;
		}

		return rootView;
	}

	public void refresh() {
		this.bindData();
	}

	/**
	 * Package-private, so SwitchableSliderRow can rebind this row each time it applies a checked
	 * state.
	 */
	void bindData() {
		this.descrView.setText(model.description);
		this.titleView.setText(model.title);
		this.iconView.setImageResource(model.iconRes);
	}

	public void onClick(View view) {
		this.model.performAction(0);
	}

	public boolean onLongClick(View view) {
		this.model.onLongPress(view.getContext());
		return true;
	}
}
