package net.peldelia.superboxssfee.filescanner;

import android.graphics.drawable.Drawable;

/**
 * Plain holder that pairs a text label with a Drawable icon.
 */
class ListItemHolder {
	String label;
	Drawable icon;

	ListItemHolder(ListAllFile owner) {
		this.owner = owner;
	}

	final ListAllFile owner;

}
