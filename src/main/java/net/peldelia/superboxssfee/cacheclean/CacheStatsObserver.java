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
     * with cacheSize > 0 are listed and announced to the handler with 1003.
     */
    public void onGetStatsCompleted(PackageStats stats,boolean succeeded) {            
               activity.totalCacheSize+=stats.cacheSize;    
                this.activity.pendingCount--;    
                if(stats.cacheSize>0) { 
             statsMap.put("size",Formatter.formatFileSize(activity,stats.cacheSize));                     		
             statsMap.put("realsize", stats.cacheSize);                      
             activity.cacheItems.add(statsMap); 
             activity.appCount++;  
             activity.handler.sendEmptyMessage(1003);                     		                    
            } 
                              
    }
}
