package net.peldelia.superboxssfee.cacheclean;

import android.os.Message;

/**
 * Enumerates packages off the UI thread, then waits for all size callbacks before signalling the
 * handler.
 */
class ScanThread extends Thread {
    final CacheClear activity;
        ScanThread(CacheClear cacheClear) {
        this.activity=cacheClear;        
    }

    public void run() {
            activity.loadInstalledApps();                            
            // wait until every package size callback has arrived, or Back interrupts the scan
            while (!isInterrupted()) {                    
                    if(activity.pendingCount==0) {
                            // 1 is sent before 1004, so the dialog is dismissed and the list shown
                            // before it is sorted by name.
                            Message msg=activity.handler.obtainMessage(1);
                            activity.handler.sendMessage(msg);
                            activity.handler.sendEmptyMessage(1004);                                
                            break;
                    }                           
            }
    }
}
