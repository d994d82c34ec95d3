package net.peldelia.superboxssfee.cacheclean;

class ClearDataObserver extends android.content.pm.IPackageDataObserver.Stub {
    final CacheClear activity;

        ClearDataObserver(CacheClear cacheClear) {
                this.activity=cacheClear;                               
        }
        
        
        /**
         * Completion of freeStorageAndNotify. Nothing is updated here; the list changes only after
         * a new scan.
         */
        public void onRemoveCompleted(String pkg,boolean succeeded) {
               
        }
}
