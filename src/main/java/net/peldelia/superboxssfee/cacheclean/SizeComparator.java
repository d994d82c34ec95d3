package net.peldelia.superboxssfee.cacheclean;

import java.util.HashMap;

class SizeComparator implements java.util.Comparator {    
        final CacheClear activity;
        SizeComparator(CacheClear cacheClear) {
                this.activity=cacheClear;
        }
        
    public int compareSizes(HashMap h1,HashMap h2){
    	 // Largest cache first, so 2048 bytes sorts before 512. Comparing instead of subtracting
    	 // keeps large longs from overflowing. Every listed item has "realsize".
    	 if(((Long)h1.get("realsize")).longValue()>((Long)h2.get("realsize")).longValue()) return -1;
    	 else if(((Long)h1.get("realsize")).longValue()<((Long)h2.get("realsize")).longValue())
    		 return 1;
    	 else return 0;
    }
    
    public int compare(Object obj,Object obj2){        
        return compareSizes((HashMap)obj,(HashMap)obj2);
    }
}
