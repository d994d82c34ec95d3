/*
 * Orders app entries by their "processlabe" text, ignoring case. "apple 1.0" and "Zoom 2" compare
 * as "apple 1.0" and "zoom 2", so apple comes first.
 */
package net.peldelia.superboxssfee.uninstaller;

import java.util.Comparator;
import java.util.HashMap;

class LabelComparator implements Comparator
{
	final Uninstaller uninstaller;

	LabelComparator(Uninstaller uninstaller)
	{
		this.uninstaller = uninstaller;
	}

	public int compareLabels(HashMap a1, HashMap b1)
	{
		return ((String) a1.get("processlabe")).toLowerCase()
				.compareTo(((String) b1.get("processlabe")).toLowerCase());
	}

	public int compare(Object a, Object b)
	{
		return compareLabels((HashMap) a, (HashMap) b);
	}
}
