package net.peldelia.superboxssfee.cacheclean;

import android.content.pm.PackageStats;
import android.text.format.Formatter;

import java.util.HashMap;

class CacheStatsObserver extends android.content.pm.IPackageStatsObserver.Stub {
    final CacheClear activity;
    private final HashMap statsMap;

    CacheStatsObserver(CacheClear cacheClear,HashMap map) {
                this.activity=cacheClear;                
                this.statsMap=map;
    }

        
    /**
     * Binder callback, off the UI thread. Every package counts down pendingCount. Only packages
     * with cacheSize > 0 are listed and announced to the handler with 1003. Callbacks may run at
     * once on several threads, so each holds the activity's lock, and counts down last, once its
     * item is listed.
     */
    public void onGetStatsCompleted(PackageStats stats,boolean succeeded) {            
            synchronized(activity) {
               activity.totalCacheSize+=stats.cacheSize;    
                if(stats.cacheSize>0) { 
             statsMap.put("size",Formatter.formatFileSize(activity,stats.cacheSize));                     		
             statsMap.put("realsize", stats.cacheSize);                      
             activity.cacheItems.add(statsMap); 
             activity.appCount++;  
             activity.handler.sendEmptyMessage(1003);                     		                    
            } 
                this.activity.pendingCount--;    
            }
                              
    }
}
