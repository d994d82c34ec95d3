/*
 * Orders app rows by their "processlabe" string, ignoring case, so "alarm" sorts before "Browser".
 */
package net.peldelia.superboxssfee.app2sd;

import java.util.Comparator;
import java.util.HashMap;

/** Compare by Name */
class ProcessLabelComparator implements Comparator
{
	ProcessLabelComparator(APP2SD app2sd)
	{
		this.activity=app2sd;
	}

	public int compareByLabel(HashMap one, HashMap two)
	{
		String o1= (String) one.get("processlabe");
		String o2= (String) two.get("processlabe");
		
	    // Both labels must be non-null Strings; lowering their case first makes the order
	    // case-insensitive.
	    return o1.toLowerCase().compareTo(o2.toLowerCase());	    
	}

	@Override
	public int compare(Object one, Object two)
	{
	    return compareByLabel((HashMap) one, (HashMap) two);
	}
	final APP2SD activity;
}
