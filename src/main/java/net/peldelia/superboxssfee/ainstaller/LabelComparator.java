/*
 * Orders rows by their processlabe string with String.compareTo, which is case-sensitive, so Zoo
 * sorts before apple because uppercase letters have lower char values.
 */
package net.peldelia.superboxssfee.ainstaller;

import java.util.Comparator;
import java.util.HashMap;

class LabelComparator implements Comparator {
    final ListAllFile owner;

    LabelComparator(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public int compareLabels(HashMap app1, HashMap app2) {
	String lhsValue = (String) (app1).get("processlabe");
	String rhsValue = (String) (app2).get("processlabe");
	return lhsValue.compareTo(rhsValue);
    }

    @Override
    public int compare(Object app1, Object app2) {
	return compareLabels((HashMap) app1, (HashMap) app2);
    }
}
