/*
 * Sorts scan result maps by their "processlabe" string using String.compareTo, which is
 * case-sensitive. For example, "Zebra" sorts before "apple" because upper-case letters come first.
 * compare only casts both objects to HashMap and delegates to compareByLabel.
 */
package net.peldelia.superboxssfee.filescanner;

import java.util.Comparator;
import java.util.HashMap;

class MusicLabelComparator implements Comparator {
	public MusicLabelComparator(ScanResultHandler owner) {
		this.handler = owner;
	}

	public int compare(Object object1, Object object2) {
		HashMap mapObject1 = (HashMap) object1;
		HashMap mapObject2 = (HashMap) object2;
		return compareByLabel(mapObject1, mapObject2);
	}

	public int compareByLabel(HashMap mapObject1, HashMap mapObject2) {
		String label1 = (String) mapObject1.get("processlabe");
		String label2 = (String) mapObject2.get("processlabe");
		return label1.compareTo(label2);

	}

	final ScanResultHandler handler;

}
