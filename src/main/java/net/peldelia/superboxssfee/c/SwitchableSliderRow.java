/*
 * Shows a RangeSetting as a toggle beside a ViewSwitcher, which holds a MinMaxSliderRow while the
 * setting is unchecked and a LinkRow while it is checked. Each child is built the first time it is
 * needed and added to the switcher, so child indexes follow creation order. displayedIndex tracks
 * which child matches the model. Toggle clicks go to the model's onToggle, and refresh applies the
 * new state.
 */
package net.peldelia.superboxssfee.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.RangeSetting;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingRowBuilder;

public class SwitchableSliderRow implements OnClickListener, SettingRowBuilder {

	private ViewSwitcher switcher;
	private ToggleButton toggleButton;
	private LayoutInflater inflater;
	private Context context;

	private MinMaxSliderRow minMaxRow;
	private LinkRow linkRow;
	private RangeSetting model;
	private int displayedIndex = -1;

	public View createView(LayoutInflater inflater, Setting setting,
			View convertView, Context context) {

		// Each call inflates a new root, so the cached child rows and the index are cleared and
		// rebuilt into the new switcher.
		minMaxRow = null;
		linkRow = null;
		displayedIndex = -1;
		this.inflater = inflater;
		this.context = context;

		model = (RangeSetting) setting;
		LinearLayout root = (LinearLayout) inflater.inflate(
				R.layout.row_switchable_slider_view, null);
		switcher = (ViewSwitcher) root.findViewById(R.id.switcher);

		Animation outAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_down);
		Animation inAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_up);
		switcher.setOutAnimation(outAnim);
		switcher.setInAnimation(inAnim);
		// The first child appears without animation. Later switches slide one child down out and
		// the other up in.
		switcher.setAnimateFirstView(false);

		toggleButton = (ToggleButton) root
				.findViewById(R.id.toggle);
		toggleButton.setOnClickListener(this);
		applyState(model, toggleButton);
		return root;
	}

	public void refresh() {
		applyState(model, toggleButton);
	}

	// Lazily adds the row matching the checked state and shows the current child.
	private void applyState(final RangeSetting model, ToggleButton toggleButton) {
		final boolean active = model.checked;
		// A state other than the one last applied, which the button still shows, moves to the
		// other child.
		if (displayedIndex != -1 && active != toggleButton.isChecked()) {
			// For example, starting unchecked, the slider row becomes child 0. After checking, the
			// index becomes 1 and the link row is added as child 1. Unchecking again brings the
			// index back to 0.
			displayedIndex = (displayedIndex + 1) % 2;
		}

		if (active) {
			if (linkRow == null) {
				linkRow = new LinkRow();
				switcher.addView(linkRow.createView(inflater, model, null,
						context));
				if (displayedIndex == -1)
					displayedIndex = 0;
			}
			linkRow.bindData();
		} else {
			if (minMaxRow == null) {
				minMaxRow = new MinMaxSliderRow();
				switcher.addView(minMaxRow.createView(inflater, model, null,
						context));
				if (displayedIndex == -1)
					displayedIndex = 0;
			}
			minMaxRow.syncViews();
		}

		// displayedIndex is the child that matches model.checked.
		switcher.setDisplayedChild(displayedIndex);
		// Keeping the button on the applied state lets the next call detect a change.
		toggleButton.setChecked(active);
		toggleButton.setEnabled(model.enabled);
	}

	public void onClick(View v) {
		final boolean checked = toggleButton.isChecked();
		// The click has already flipped the button. Flipping it back leaves it on the applied
		// state until applyState runs with the model's new value.
		toggleButton.toggle();
		model.onToggle(checked);
	}
}
