/*
 * Sorts Setting items in ascending order of their order field, so lower saved positions come
 * first.
 */
package net.peldelia.superboxssfee;

import java.util.Comparator;

import net.peldelia.superboxssfee.setting.Setting;

class ItemOrderComparator implements Comparator {
	
	final SettingsManager settingsManager;
	
	ItemOrderComparator(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public int compareItems(Setting lhs, Setting rhs) {
		// A negative result puts lhs first, for example orders 2 and 5 give -3.
		return lhs.order - rhs.order;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((Setting) o1, (Setting) o2);
	}
}
