/*
 * Fills a LinearLayout with views for one slice of the settings list, split at the first item
 * whose type is 101. The constructor picks the target layout from ListMode.mode, so the mode must
 * be set before construction. populate reads the same mode to choose the slice, gets each
 * setting's view from its activator, places it in a slot paired with a divider, and trims extra
 * children. Each placed view carries its divider as its tag, which detachView relies on to remove
 * both together.
 */
package net.peldelia.superboxssfee;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.peldelia.superboxssfee.setting.Setting;

import java.util.ArrayList;

public class SettingsListBuilder {
	private final LinearLayout listLayout;
	private final SettingsManager settingsManager;

	public SettingsListBuilder(final View rootView, final SettingsManager settingsManager) {
		if(ListMode.mode==1)
		{
			listLayout = (LinearLayout) rootView.findViewById(R.id.ohter_list_setting);	
		}else {
			listLayout = (LinearLayout) rootView.findViewById(R.id.settings_list);
		}
		this.settingsManager = settingsManager;
	}

	/**
	 * Returns the index just before the first setting of type 101, or the list size when none has
	 * that type. With type 101 at index 5 it returns 4, and with 101 at index 0 it returns -1.
	 */
	private int findSeparatorIndex(final ArrayList<Setting> list) {
		for (int c = list.size(), i = 0; i < c; ++i) {
			if (list.get(i).type == 101) {
				return i - 1;
			}
		}
		return list.size();
	}

	/**
	 * Removes the view and the divider stored in its tag from whatever layout currently holds it,
	 * so the view can be added again without already having a parent. A view with no parent is
	 * left as is.
	 */
	private void detachView(final LinearLayout listLayout, final int idx, final View setting_view) {
		final LinearLayout parent = (LinearLayout) setting_view.getParent();
		if (parent != null) {
			final View divider = (View) setting_view.getTag();
			parent.removeView(setting_view);
			parent.removeView(divider);
		}
	}

	public void populate(final Activity activity) {
		final LayoutInflater inflater = activity.getLayoutInflater();

		final ArrayList<Setting> list = settingsManager.getItems();
		final int separator = findSeparatorIndex(list);

		// Every setting takes two children: its view followed by a divider.
		if(ListMode.mode==1)
		{
		for (int setting_index = 0; setting_index < separator; ++setting_index) {
			// Each setting owns two child slots, so setting 3 maps to child 6 and its divider to
			// child 7.
			final int childIdx = (setting_index << 1);
			// The slot is treated as empty when the layout has fewer children than childIdx.
			// getChildAt also gives null for an index past the end.
			final View existingView = listLayout.getChildCount() < childIdx ? null : listLayout.getChildAt(childIdx);

			// The offset of one skips item 0, so with separator 4 this shows items 1 through 4.
			final Setting setting = list.get(setting_index+1);
			final View view = setting.getActivator().createView(inflater, setting, null, activity);

			// Nothing at this slot: append the view and a new divider, and tag the view with the
			// divider so detachView can remove both later.
			if (existingView == null) {
				detachView(listLayout, childIdx, view);
				listLayout.addView(view);
				final ImageView divider = new ImageView(activity);
				divider.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
				listLayout.addView(divider);
				view.setTag(divider);
			} else if (existingView != view) {
				// A different view holds the slot: replace it in place and reuse the divider
				// already following the slot as this view's tag. When the same view is already
				// there nothing changes.
				listLayout.removeView(existingView);
				detachView(listLayout, childIdx, view);
				listLayout.addView(view, childIdx);
				final View divider = listLayout.getChildAt(childIdx + 1);
				view.setTag(divider);
			}
		}
		} else {
			// Covers the items after the 101 entry. With separator 4 and 10 items, setting_index
			// runs 5 to 8 and, through the +1 below, reads items 6 to 9.
			for (int setting_index = separator+1; setting_index < (list.size()-1); ++setting_index) {
				final int childIdx = (setting_index << 1);
				final View existingView = listLayout.getChildCount() < childIdx ? null : listLayout.getChildAt(childIdx);
				final Setting setting = list.get(setting_index+1);
				final View view = setting.getActivator().createView(inflater, setting, null, activity);
				if (existingView == null) {
					detachView(listLayout, childIdx, view);
					listLayout.addView(view);
					final ImageView divider = new ImageView(activity);
					divider.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
					listLayout.addView(divider);
					view.setTag(divider);
				} else if (existingView != view) {
					listLayout.removeView(existingView);
					detachView(listLayout, childIdx, view);
					listLayout.addView(view, childIdx);
					final View divider = listLayout.getChildAt(childIdx + 1);
					view.setTag(divider);
				}
			}
		}
		final int actualCount = listLayout.getChildCount();
		// Keeps two children per setting shown, those before the separator in mode 1 and those after
		// it otherwise, and drops the rest. For example, separator 4 keeps 8 children in mode 1.
		final int expectedCount = (ListMode.mode == 1 ? separator : list.size() - separator - 2) <<  1;
		if (actualCount > expectedCount) {
			listLayout.removeViews(expectedCount, actualCount - expectedCount);
		}
	}
}
