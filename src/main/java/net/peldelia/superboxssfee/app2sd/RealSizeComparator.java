/*
 * Orders app rows by their Long "realsize" value, largest first: comparing 300 with 100 returns
 * -1, so 300 sorts ahead.
 */
package net.peldelia.superboxssfee.app2sd;

import java.util.Comparator;
import java.util.HashMap;

/** Compare by Size */
class RealSizeComparator implements Comparator
{
	RealSizeComparator(APP2SD app2sd)
	{
		this.activity=app2sd;
	}

	public int compareBySize(HashMap one, HashMap two)
	{
		// Both rows need a Long under "realsize"; unboxing a missing value throws.
		Long o1= (Long) one.get("realsize");
		Long o2= (Long) two.get("realsize");
		
	    if (o1>o2) return -1;
	    else if (o1<o2) return 1;
	    else return 0;
	}

	@Override
	public int compare(Object one, Object two)
	{
	    return compareBySize((HashMap) one, (HashMap) two);
	}
	final APP2SD activity;
}
