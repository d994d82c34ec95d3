/*
 * ViewFlipper subclass that adds no behavior; its two constructors let it be created in code or
 * inflated from layout XML, which passes the AttributeSet.
 */
package net.peldelia.superboxssfee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper that APP2SD's layout holds; the tab pages are added in code.
 */
public class SafeViewFlipper extends ViewFlipper {
	public SafeViewFlipper(Context context) {
		super(context);
	}

	public SafeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
