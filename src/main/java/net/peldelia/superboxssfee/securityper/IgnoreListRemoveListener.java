/*
 * Removes the trusted package at position from TrustListActivity. Its label and icon are dropped,
 * and its entry is cut from the comma-separated "ignorelist" preference. trustedPackages is then
 * rebuilt without it before the adapter is refreshed. The preference is committed before
 * loadIgnoreList runs, so the reloaded list already lacks the entry.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.regex.Pattern;

class IgnoreListRemoveListener implements DialogInterface.OnClickListener
{
	final TrustListActivity activity;
	private final int position;
	IgnoreListRemoveListener(TrustListActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // position indexes appLabels, appIcons and trustedPackages in parallel, so all
        // three must stay aligned.
        activity.appLabels.remove(position);
        activity.appIcons.remove(position);
    	String removedPackage = activity.trustedPackages[position];
    	Log.v("tempString1", "=" + removedPackage);
    	Log.v("tempString2", "=" + activity.trustedPackages[activity.trustedPackages.length - 1]);

    	String ignoreList = activity.preferences.getString("ignorelist", "");
    	// The last entry has no trailing comma, so it is cut together with the comma before it,
    	// e.g. "a,b" minus b gives "a".
    	if (removedPackage.equals(activity.trustedPackages[activity.trustedPackages.length - 1])) // 如果是最后一个
    	{
    		Log.v("tempString3", "come here");
    		// A sole entry has no comma at all, so the plain replace empties the list instead.
    		if (activity.trustedPackages.length - 1 == 0)
    			ignoreList = ignoreList.replace(removedPackage, "");
    		ignoreList = ignoreList.replaceFirst("," + Pattern.quote(removedPackage) + "(?=,|$)", "");
    		Log.v("ignoreList4", "come here" + ignoreList);
    		// A leftover lone comma is treated as an empty list.
    		if (ignoreList.trim().equals(",")) ignoreList = "";
    	}
    	else
    	{
    		// Earlier entries are followed by a comma, so "a,b,c" minus b gives "a,c". Only a whole
    		// entry matches, and only one copy goes, as in trustedPackages.
    		ignoreList = ignoreList.replaceFirst("(^|,)" + Pattern.quote(removedPackage) + ",", "$1");
    	}
    	
    	SharedPreferences.Editor e = activity.preferences.edit(); 
        e.putString("ignorelist", ignoreList);
        e.commit(); 
    	Log.v("ignorelist 6", "is" + activity.preferences.getString("ignorelist", ""));


    	if (activity.loadIgnoreList() != null)
    	{
	    	// The new array is sized from the reloaded list and filled with every entry except
	    	// position, e.g. {a,b,c} with position 1 gives {a,c}; p counts the slots written.
	    	activity.remainingPackages = new String[activity.loadIgnoreList().length];
	    	int p = 0;
	        for (int i = 0; i < activity.trustedPackages.length; i++)
	        {
	        	if (i != position) 
	        	{
	        		activity.remainingPackages[p] = activity.trustedPackages[i];
	        		Log.v("tempIngnore", "is" +activity.remainingPackages.length + activity.trustedPackages.length);
	        		p = p + 1;
	        	}
	        }
	        activity.trustedPackages = activity.remainingPackages;
    	}
        else 
        {
        	// A null from loadIgnoreList means no trusted packages remain, so the field becomes
        	// null.
        	activity.trustedPackages = null;
        }
        activity.refreshAdapter();
	}

}
