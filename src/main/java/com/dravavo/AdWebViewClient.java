/*
 * Sends each link the ad's WebView tries to load to an ACTION_VIEW activity started from the host
 * activity; returning true keeps the WebView itself on the ad page.
 */
package com.dravavo;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient
{

    final DravaVoAd adView;


    AdWebViewClient(DravaVoAd adView)
    {
        super();
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        adView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
