package net.peldelia.superboxssfee.cacheclean;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {
    final CacheClear activity;
    
        DismissKeyListener(CacheClear cacheClear) {
                this.activity=cacheClear;        
        }
        
        public boolean onKey(DialogInterface dialogInterface,int keyCode,KeyEvent event) {
                // Back only hides the progress dialog; the scan keeps running and its results
                // still arrive. Returning false leaves the key unconsumed.
                if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)  {        		
                        activity.progressDialog.dismiss();                                         		
                }        	
                return false;
        }
}
