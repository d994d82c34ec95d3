/*
 * Raw Comparator for HashMap rows that orders them the same way ApkLabelComparator does; compare
 * casts both arguments, so any element that is not a HashMap throws ClassCastException.
 */
package net.peldelia.superboxssfee.filescanner;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts row maps by "processlabe" ascending with case-sensitive String.compareTo, so "Zip" sorts
 * before "apk". A null label in the left map throws.
 */
class ImageLabelComparator implements Comparator {
    final ScanResultHandler owner;

    ImageLabelComparator(ScanResultHandler scanResultHandler) {
        this.owner = scanResultHandler;
    }

    public int compareLabels(HashMap hashMap, HashMap hashMap2) {
        // A row without the key gives null; on the right side, compareTo throws just as it does on
        // the left.
        return ((String) hashMap.get("processlabe")).compareTo((String) hashMap2.get("processlabe"));
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareLabels((HashMap) obj, (HashMap) obj2);
    }
}
