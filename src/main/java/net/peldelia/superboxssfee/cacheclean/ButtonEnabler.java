package net.peldelia.superboxssfee.cacheclean;

class ButtonEnabler implements Runnable {
    final CacheHandler owner;

    ButtonEnabler(CacheHandler cacheHandler) {
        this.owner=cacheHandler;
    }

    /**
     * Posted 2 s after a scan finishes to re-enable refresh.
     */
    public void run() {
        this.owner.activity.refreshButton.setEnabled(true);
    }

}
