package net.peldelia.superboxssfee.app2sd;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Puts larger "realsize" values first: comparing 40 with 90 returns 1, so 90 sorts ahead. Each row
 * needs a Long stored under that key.
 */
class RealSizeOrderComparator implements Comparator {
    RealSizeOrderComparator(APP2SD app2sd) {
        this.activity = app2sd;
    }

    public int compareBySizeOrder(HashMap one, HashMap two) {
        Long o1 = (Long) one.get("realsize");
        Long o2 = (Long) two.get("realsize");
        return o1 > o2 ? -1 : o1 < o2 ? 1 : 0;
    }

    @Override
    public int compare(Object one, Object two) {
        return compareBySizeOrder((HashMap) one, (HashMap) two);
    }

    final APP2SD activity;
}
