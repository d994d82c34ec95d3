/*
 * Orders rows by their raw byte count under space1, largest first.
 */
package net.peldelia.superboxssfee.ainstaller;

import java.util.Comparator;
import java.util.HashMap;

class SizeComparator implements Comparator {
    final ListAllFile owner;

    SizeComparator(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    /**
     * Parses each size from its string form; 5000 against 2000 gives -1, so the bigger file sorts
     * first, and equal sizes give 0.
     */
    public int compareSizes(HashMap app1, HashMap app2) {
	return (Long.parseLong(app1.get("space1").toString()) > Long
		.parseLong(app2.get("space1").toString())) ? -1
		: (Long.parseLong(app1.get("space1").toString()) < Long
			.parseLong(app2.get("space1").toString())) ? 1 : 0;
    }

    @Override
    public int compare(Object app1, Object app2) {
	return compareSizes((HashMap) app1, (HashMap) app2);
    }
}
