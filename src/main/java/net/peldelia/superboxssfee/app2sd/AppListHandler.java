/*
 * Runs on the handler's thread and applies the results of a background app scan to the APP2SD
 * screen. Message 1, posted by LoadThread, finishes the first load and builds the phone-list
 * adapter. Message 2, posted by ReloadThread, adds the new results and refreshes only the adapter
 * of the checked tab. Message 3 redraws the icon of the current package. The scan fills
 * movableApps, sdCardApps and ignoredApps, and both load messages copy those into the three shown
 * lists and then clear them.
 */
package net.peldelia.superboxssfee.app2sd;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

import net.peldelia.superboxssfee.R;

class AppListHandler extends Handler{
	
	AppListHandler(APP2SD app2sd)
	{
		this.activity=app2sd;
	}
	
	@Override 
	  public void handleMessage(Message msg) { 
	   switch (msg.what) { 
	    case 1: 
	       activity.tipText.setText(activity.getString(R.string.on_phone_tip));
	       //隐藏选择条
	       activity.tipImage.setVisibility(View.GONE);
		   // Rows are copied into the shown lists before sortByName, so the sort sees every new
		   // row.
		   for(Iterator i=activity.movableApps.iterator();i.hasNext();)
			   activity.onPhoneApps.add((HashMap) i.next());
		   for(Iterator i=activity.sdCardApps.iterator();i.hasNext();)
			   activity.onSdCardApps.add((HashMap) i.next());
		   for(Iterator i=activity.ignoredApps.iterator();i.hasNext();)
			   activity.phoneOnlyApps.add((HashMap) i.next());    
	       activity.sortByName();
	       
	       activity.onPhoneAdapter=new AppListAdapter(activity, activity.onPhoneApps);
	       activity.onPhoneList.setAdapter(activity.onPhoneAdapter);
	       // Any exception from dismissing the progress dialog is swallowed so that the clearing
	       // steps below still run.
	       try
	       {
	           activity.progressDialog.dismiss();
	       }
	       catch (Exception e)
	       {
	    	   
	       }
	       // The scan lists start empty for the next message, and refresh is clickable again only
	       // once the results are shown.
	       activity.movableApps.clear();
	       activity.sdCardApps.clear();
	       activity.ignoredApps.clear();
	       activity.refreshButton.setClickable(true);
	      break;
	    case 2:
	    	//隐藏选择条
	    	activity.tipImage.setVisibility(View.GONE);
		    for(Iterator i=activity.movableApps.iterator();i.hasNext();)
		    	activity.onPhoneApps.add((HashMap) i.next());
		    for(Iterator i=activity.sdCardApps.iterator();i.hasNext();)
		    	activity.onSdCardApps.add((HashMap) i.next());
		    for(Iterator i=activity.ignoredApps.iterator();i.hasNext();)
		    	activity.phoneOnlyApps.add((HashMap) i.next());
		    activity.sortByName();  
	       
		    // Only the checked tab's adapter is notified here, because each tab's click listener
		    // refreshes or sets up its own list when that tab is opened.
		    if (activity.checkedButtonId==R.id.button_bar_onphone)
		    {
			    activity.tipText.setText(activity.getString(R.string.on_phone_tip));
			    activity.onPhoneAdapter.notifyDataSetChanged();
			}
		    else if (activity.checkedButtonId==R.id.button_bar_onsdcard)
		    {
			    activity.tipText.setText(activity.getString(R.string.on_sdcard_tip));
			    activity.onSdCardAdapter.notifyDataSetChanged();
		    }
		    else if (activity.checkedButtonId==R.id.button_bar_phoneonly)
		    {
			    activity.tipText.setText(activity.getString(R.string.only_phone_tip));
			    activity.phoneOnlyAdapter.notifyDataSetChanged();
		    }
		    try
		    {
			    activity.progressDialog.dismiss();
		    }
		    catch (Exception e)
		    {
		   	
		    }
		    activity.movableApps.clear();
		    activity.sdCardApps.clear();
		    activity.ignoredApps.clear();
		    activity.refreshButton.setClickable(true);
	      break; 
	    case 3:
	      activity.showPackageIcon(activity.currentPackage);
	      break;
	     default:
	         break; 
	   }
	   super.handleMessage(msg); 
	  } 
	final APP2SD activity;
}
