package net.peldelia.superboxssfee.cacheclean;

import java.util.HashMap;

/**
 * Case-insensitive label order used by CacheHandler after a scan. Every item needs a "processlabe"
 * value.
 */
class HandlerLabelComparator implements java.util.Comparator {
    final CacheHandler owner;

    HandlerLabelComparator(CacheHandler cacheHandler) {
        this.owner=cacheHandler;
    }


    public int compareLabels(HashMap h1,HashMap h2) {
    return ((String)h1.get("processlabe")).toLowerCase().compareTo(((String)h2.get("processlabe")).toLowerCase());
    }

    public int compare(Object obj,Object obj2){
        return compareLabels((HashMap)obj,(HashMap)obj2);
    }
}
