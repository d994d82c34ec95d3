package net.peldelia.superboxssfee.cacheclean;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final CacheClear activity;
    ClearAllClickListener(CacheClear cacheClear) {
	    this.activity = cacheClear;
    }
    /**
     * If the reflective clear fails, the button is disabled so it is not pressed again.
     */
    public void onClick(View view) {
    	try {
    		activity.clearCache();
    	}
    	catch(Exception exc) {
    		view.setEnabled(false);
    	}
    }
}
