package com.dravavo;

import java.util.TimerTask;

class LocationWaitTask extends TimerTask
{

    final DravaVoAd adView;


    LocationWaitTask(DravaVoAd onerioAd)
    {
        super();
        adView = onerioAd;
    }

    @Override
    public void run()
    {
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
