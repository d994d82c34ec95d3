/*
 * Orders app maps by processlabe, lowercased on both sides so case is ignored, so "apple" comes
 * before "Banana"; used for the SD-card list in sortByName.
 */
package net.peldelia.superboxssfee.app2sd;

import java.util.Comparator;
import java.util.HashMap;

class SdCardNameComparator implements Comparator{
	
	final APP2SD activity;
	
	SdCardNameComparator(APP2SD activity){
		this.activity=activity;
	}

	public int compareLabels(HashMap h1,HashMap h2){
		return ((String)h1.get("processlabe")).toLowerCase().compareTo(((String)h2.get("processlabe")).toLowerCase());
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareLabels((HashMap)o1,(HashMap)o2);
	}

}
