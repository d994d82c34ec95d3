package net.peldelia.superboxssfee.cacheclean;

import java.util.HashMap;

/**
 * Orders by label, ignoring case, so "apple" comes before "Browser". An item without a label
 * throws.
 */
class LabelComparator implements java.util.Comparator {
    final CacheClear activity;

        LabelComparator(CacheClear cacheClear) {
                this.activity=cacheClear;        
        }
        
    public int compareLabels(HashMap h1,HashMap h2){
        return ((String)h1.get("processlabe")).toLowerCase().compareTo(((String)h2.get("processlabe")).toLowerCase());
    }
    
    public int compare(Object obj,Object obj2){
        return compareLabels((HashMap)obj,(HashMap)obj2);
    }
}
