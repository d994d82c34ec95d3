/*
 * On each timer run, posts a reload of the ad's WebView with the page from
 * buildAdControlURLRequest to the activity's UI thread, because a timer thread must not touch
 * views.
 */
package com.dravavo;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{

    final DravaVoAd adView;


    RefreshTask(DravaVoAd adView)
    {
        super();
        this.adView = adView;
    }

    @Override
    public void run()
    {
        adView.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                adView.webView.loadData(adView.buildAdControlURLRequest(), "text/html", "utf-8");
            }
        });
    }
}
