package net.peldelia.superboxssfee.cacheclean;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final CacheClear activity;
    
        SortClickListener(CacheClear cacheClear) {
                this.activity=cacheClear;
        }
        
        /**
         * Alternates between size order and name order.
         */
        public void onClick(View view) {
                activity.toggleSort();
        }
}
