/*
 * Builds and caches a slider row bound to a RangeSetting, with buttons that jump to the minimum or
 * maximum. Each user drag writes its progress to the model and shows a popup with the value as a
 * percent of the range. When the touch ends, the popup closes and performAction(1) is called.
 * syncViews copies the model into the views and is called by createView, refresh and
 * SwitchableSliderRow.
 */
package net.peldelia.superboxssfee.c;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.setting.RangeSetting;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingRowBuilder;

public class MinMaxSliderRow implements OnClickListener,
		OnSeekBarChangeListener, SettingRowBuilder {

	private RangeSetting model;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	private TextView descrView;
	private SeekBar slider;
	private ImageButton minButton;
	private ImageButton maxButton;
	private PopupWindow popup;
	private TextView popupText;

	public View createView(LayoutInflater inflater, Setting setting,
			View convertView, final Context context) {

		if (rootLayout != null) {
			return rootLayout;
		}

		this.inflater = inflater;
		this.context = context;
		final RangeSetting model = (RangeSetting) setting;
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.row_setting_minmax_slider, null);
		slider = (SeekBar) rootLayout.findViewById(R.id.slider_view);
		descrView = (TextView) rootLayout.findViewById(R.id.descr_view);
		minButton = (ImageButton) rootLayout
				.findViewById(R.id.min_button);
		maxButton = (ImageButton) rootLayout
				.findViewById(R.id.max_button);

		slider.setOnSeekBarChangeListener(this);
		slider.setOnClickListener(this);
		maxButton.setOnClickListener(this);
		minButton.setOnClickListener(this);

		minButton.setImageResource(model.minIconRes);
		maxButton.setImageResource(model.maxIconRes);
		this.model = model;
		syncViews();
		return rootLayout;
	}

	public void refresh() {
		syncViews();
	}

	// Pushes the model's range, value and description into the views.
	void syncViews() {

		// The slider runs from 0 to model.max, so progress equals the value directly. model.min is
		// used only by the min button and the percent text.
		slider.setMax(model.max);
		slider.setProgress(model.value);
		String descr = model.description;
		descrView.setText(descr);
		descrView.setVisibility(descr == null ? View.GONE : View.VISIBLE);
		updateValueText(model);
	}

	public void onClick(android.view.View v) {
		// Clicks on the slider itself match neither button. The value stays as it is, but it is
		// still saved and the action still fires.
		if (v.equals(minButton)) {
			model.value = model.min;
			slider.setProgress(model.value);
		} else if (v.equals(maxButton)) {
			model.value = model.max;
			slider.setProgress(model.value);
		}
		updateValueText(model);
		// setProgress above reports fromUser as false, so onProgressChanged skips it and the value
		// has to be pushed to the model here.
		model.setValue(model.value);
		model.performAction(1);
	}

	// Syncronize value with the model.
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This skips programmatic changes, such as the setProgress calls in syncViews and onClick,
		// so they do not write back to the model.
		if (fromUser) {
			model.setValue(progress);
			updateValueText(model);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

		// The popup and its text view are built on the first drag and then kept. Until then,
		// updateValueText does nothing.
		if (popup == null) {

			TextView popupLayout = (TextView) inflater.inflate(
					R.layout.popup_text, null);
			popupText = popupLayout;
			final float density = context.getResources().getDisplayMetrics().density;

			// The size is 70 by 56 density-independent units converted to pixels. At density 2.0
			// that is 140 by 112.
			popup = new PopupWindow(popupLayout, (int) (70 * density),
					(int) (56 * density));
			Resources res = context.getResources();

			popup.setBackgroundDrawable(res
					.getDrawable(android.R.drawable.alert_dark_frame));

			popup.setContentView(popupLayout);
			updateValueText(model);
		}

		// Show the popup with delta relative to rootLayout.
		final int xoff = (rootLayout.getWidth() - popup.getWidth()) / 2;
		// The negative offset lifts the popup above the row. With a row 100 high and a popup 112
		// high, yoff is -(100 + 93) = -193.
		final int yoff = -(rootLayout.getHeight() + (int) (popup.getHeight() / 1.2));
		popup.showAsDropDown(rootLayout, xoff, yoff);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		popup.dismiss();
		model.performAction(1);
	}

	private void updateValueText(final RangeSetting model) {
		if (popupText != null) {
			final int min = model.min;
			final int max = model.max;
			final int cur = model.value;
			if (max == 100 && min == 0) {
				popupText.setText(String.valueOf(cur) + " %");
			} else {
				// Shows the value's position in the range. For example, min 20, max 70 and value
				// 45 give (45 - 20) * 100 / 50 = 50 %. The range must not be empty, since max
				// equal to min divides by zero.
				popupText.setText(String.valueOf(((cur - min) * 100 / (max - min))) + " %");
			}
		}
	}
}
