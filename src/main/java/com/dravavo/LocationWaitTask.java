/*
 * Polls once per tick for a GPS fix on the given DravaVoAd, cancelling the ad's _timer and calling
 * retrieveAd once _latitude is nonzero or the retries are spent.
 */
package com.dravavo;

import java.util.TimerTask;

class LocationWaitTask extends TimerTask
{

    final DravaVoAd adView;


    LocationWaitTask(DravaVoAd adView)
    {
        super();
        this.adView = adView;
    }

    @Override
    public void run()
    {
        // Starting from 3, the first four ticks count down to -1 and the fifth gives up, about
        // five seconds after loadAd.
        if(adView._retryCount >= 0)
        {
            adView._retryCount--;
            if(adView._latitude != 0.0D)
            {
                adView._timer.cancel();
                adView.retrieveAd();
            }
        } 
        else
        {
            adView._timer.cancel();
            adView.retrieveAd();
        }
    }
}
