/*
 * Adds integer bounds, a current value and end icons to Setting; setValue only stores the value
 * and does not clamp it to min or max.
 */
package net.peldelia.superboxssfee.setting;

/**
 * A setting with a value between min and max, shown by the slider rows.
 */
public class RangeSetting extends Setting {
	public int min;
	public int max;
	public int value;
	public int minIconRes;
	public int maxIconRes;

	public void setValue(int value) {
		this.value = value;
	}
}
