/*
 * Builds and caches a settings row whose title, description and icon come from a Setting, keeping
 * its toggle button inflated but hidden. createView inflates the layout once and binds the model,
 * and refresh rebinds it after the model changes. Taps on the row body call performAction(0) and
 * taps on the popup button call performAction(1). A long press reaches onLongPress only when the
 * setting has a long-click action.
 */
package net.peldelia.superboxssfee.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingRowBuilder;

public class HiddenToggleRow implements OnClickListener, OnLongClickListener,
		SettingRowBuilder {

	private View rootView;
	private TextView titleView;
	private TextView descrView;
	private ImageView iconView;
	private ToggleButton toggleButton;
	private Setting model;

	private void bindData() {
		titleView.setText(model.title);
		descrView.setText(model.description);
		iconView.setImageResource(model.iconRes);

		toggleButton.setChecked(model.checked);
		toggleButton.setEnabled(model.enabled);
	}

	public View createView(LayoutInflater inflater, Setting setting,
			View convertView, Context context) {

		// Only the first call builds the view. Later calls return the cached root and ignore the
		// setting passed in, so one instance serves one setting.
		if (rootView != null) {
			return rootView;
		}
		View rootLayout = inflater.inflate(R.layout.row_setting_toggle, null);
		rootView = rootLayout;
		titleView = (TextView) rootLayout.findViewById(R.id.title_view);
		descrView = (TextView) rootLayout.findViewById(R.id.descr_view);
		toggleButton = (ToggleButton) rootLayout
				.findViewById(R.id.clicable_right);
		// GONE takes the button out of the layout, yet bindData still keeps its checked and
		// enabled state in step with the model.
		toggleButton.setVisibility(View.GONE);
		iconView = (ImageView) rootLayout.findViewById(R.id.icon_view);
		ImageButton popupButton = (ImageButton) rootLayout
				.findViewById(R.id.popup_button);
		popupButton.setVisibility(setting.hasPopup ? View.VISIBLE : View.GONE);
		LinearLayout clickable = (LinearLayout) rootLayout
				.findViewById(R.id.clickable_left);

		toggleButton.setOnClickListener(this);
		popupButton.setOnClickListener(this);
		clickable.setOnClickListener(this);
		clickable.setOnLongClickListener(setting.longClickAction == null ? null : this);

		this.model = setting;
		bindData();
		return rootLayout;
	}

	public void refresh() {
		bindData();
	}

	public void onClick(View v) {

		if (v instanceof ToggleButton) {
			// A ToggleButton flips itself before this listener runs. The flipped state is read,
			// the flip is undone, and the change is left to the model's onToggle.
			final boolean checked = toggleButton.isChecked();
			this.toggleButton.toggle();
			this.model.onToggle(checked);
		} else {
			if (v instanceof ImageButton) {
				this.model.performAction(1);
			} else {
				this.model.performAction(0);
			}
		}
	}

	public boolean onLongClick(View view) {
		this.model.onLongPress(view.getContext());
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
