package net.peldelia.superboxssfee.cacheclean;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import java.util.Collections;
import java.util.HashMap;

import net.peldelia.superboxssfee.R;

/**
 * Runs on the UI thread, where the activity creates it. 1 means the scan is done, 1004 means sort
 * by name and refresh, and 1003 means new cached apps have arrived.
 */
class CacheHandler extends Handler {
    final CacheClear activity;

    CacheHandler(CacheClear cacheClear) {
                this.activity=cacheClear;                
        }
    public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1:                        
                    activity.appAdapter.notifyDataSetChanged();                        
                    try {
                            activity.progressDialog.dismiss();
                    }
                    catch(Exception exc) {}
                    activity.handler.postDelayed(new ButtonEnabler(this),2000);                        
            break;
            case 1004:                                     
                    activity.refreshButton.setEnabled(true);
                    activity.sortButton.setText(activity.getString(R.string.sort_name));         
                    Collections.sort(activity.appItems,new HandlerLabelComparator(this));  
                    activity.appAdapter.notifyDataSetChanged();             	 
                    activity.sortMode=0;                        
                    // falls through to refresh the list and the summary
            case 1003:
                    // Appends only the cacheItems entries past appItems' size. For example, with 5
                    // already shown and 8 found, indices 5 to 7 are copied. Sorting reorders
                    // appItems but keeps its size, so the index still counts the copied entries.
                    for(int i=activity.appItems.size();i<activity.cacheItems.size();i++) { 
                            activity.appItems.add((HashMap)activity.cacheItems.get(i));
                    }                        
                    activity.appAdapter.notifyDataSetChanged();  
                    activity.tipsText.setText("Apps:"+activity.appCount+"\nTotal size:"+Formatter.formatFileSize(activity,activity.totalCacheSize));                        
            break;
            default:break;
            }
            super.handleMessage(msg);                
    }

}
