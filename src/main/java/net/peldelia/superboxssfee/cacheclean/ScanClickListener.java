package net.peldelia.superboxssfee.cacheclean;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final CacheClear activity;
    
    ScanClickListener(CacheClear cacheClear) {       
        this.activity=cacheClear;      
        
    }
        
    /**
     * Starts a fresh scan; the button stays disabled until the scan ends.
     */
    public void onClick(View view) {
                activity.startScan();
        }
}
