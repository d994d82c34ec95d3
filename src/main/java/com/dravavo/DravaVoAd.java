/*
 * Builds a banner ad view: a fixed-size WebView, centred in a strip as wide as the display, that
 * loads a page holding one script tag. The tag's source is made from the app id, any context
 * values, an optional GPS position and a timestamp. loadAd either fetches at once or, when
 * location reporting is on and no fix has come, starts a LocationWaitTask. That task calls
 * retrieveAd once a fix arrives or its retries run out. retrieveAd loads the page and, if a
 * refresh interval is set, reschedules it on _refreshTimer; location updates start in the
 * constructor, stop after the first fix, and everything stops in onDetachedFromWindow.
 */
package com.dravavo;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

public class DravaVoAd extends LinearLayout implements LocationListener {
	Activity activity;
	WebView webView;
	 private static final int AD_WIDTH = 300;
	 private static final int AD_HEIGHT = 50;

	private int _width = 0;
	private int _height = 0;
	/**
	 * Pixel sizes of the WebView, derived from the dp sizes kept in _width and _height.
	 */
	private int _scaledWidth;
	private int _scaledHeight;
	private ArrayList _contextParameters = new ArrayList<String>();
	private int _refreshInterval;
	/**
	 * _refreshTimer runs the periodic RefreshTasks and _timer runs the LocationWaitTask; after a
	 * cancel each is replaced, not reused.
	 */
	Timer _refreshTimer = new Timer();
	Timer _timer = new Timer();

	private LocationManager _locationManager;
	private boolean _reportGPS;
	/**
	 * A latitude of 0.0 means no fix yet: loadAd and LocationWaitTask both test for it.
	 */
	double _latitude;
	private double _longitude;
	/**
	 * Ticks left for LocationWaitTask, counted down from 3.
	 */
	int _retryCount;
	String _adUrl = new String();

	public DravaVoAd(Activity activity, String appId) {
		this(activity,appId,AD_WIDTH,AD_HEIGHT);
	}
	public DravaVoAd(Activity activity, String appId,int width, int height) {
		super(activity);
		this.activity = activity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		_width = width;
		_height = height;

		final float scale = this.getContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5f rounds to the nearest pixel: 300 dp at density 1.5 gives 450.5, truncated to
		// 450; 50 dp gives 75.5, truncated to 75.
		_scaledWidth = (int) (width * scale + 0.5f);
		_scaledHeight = (int) (height * scale + 0.5f);

		this.setMinimumHeight(_scaledHeight);
		// The strip spans the whole display width while the WebView keeps the scaled ad width, and
		// CENTER_HORIZONTAL centres it in the strip.
		this.setMinimumWidth(display.getWidth());
		this.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(),
				_scaledHeight));

		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.removeAllViews();

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollContainer(false);
		webView.setScrollBarStyle(4);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(_scaledWidth, _scaledHeight);

		webView.setLayoutParams(params);
		webView.setWebViewClient(new AdWebViewClient(this));
		this.setScrollContainer(false);

		this.addView(webView);

		this.activity = activity;

		_reportGPS = false;
		_locationManager = (LocationManager) this.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// Updates are requested even while _reportGPS is false, with no minimum time or distance,
		// so a fix may already be stored when reporting is turned on and loadAd runs.
		_locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, this);
		_latitude = 0.0;
		_longitude = 0.0;
		_retryCount = 3;

		_adUrl = "http://ad.oneriotads.com/ad.js#appId=" + appId
				+ "&adtype=" + _width + "x" + _height;
	}

	/**
	 * Returns a head element whose script src is _adUrl followed, in order, by the geo context,
	 * each context value and the timestamp. For app id abc, the default size, GPS off and one
	 * context "a b", the src ends #appId=abc&adtype=300x50&context=a+b&timestamp= and then the
	 * formatted time.
	 */
	final String buildAdControlURLRequest() {
		return "<head>" + "<script type=\"text/javascript\"src=\""
				+ _adUrl + currentLocationParameter() + contextParameters()
				+ currentDateTimeParameter() + "\"></script>"
				+ "<style type=\"text/css\">" + "body{margin: 0;}</style></head>";
	}

	/**
	 * An empty list gives "". Each value becomes &context= plus its UTF-8 URL encoding, so spaces
	 * turn into +. Java always supports UTF-8, so the catch, which would drop every value, does
	 * not run in practice.
	 */
	private String contextParameters() {
		String returnString = "";
		if (_contextParameters.size() > 0) {
			returnString = new String();
			try {
				for (Iterator it = _contextParameters.iterator(); it.hasNext();) {
					returnString += "&context="
							+ URLEncoder.encode((String) it.next(), "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				returnString = "";
			}
		}
		return returnString;
	}

	private String currentDateTimeParameter() {
		// Month without a leading zero, two-digit day and year, then 24-hour time; the value
		// changes from one second to the next, so later loads ask for different sources.
		SimpleDateFormat dateFormat = new SimpleDateFormat("M-dd-yy_HH:mm:ss");
		java.util.Date timestamp = new Date();
		return "&timestamp=" + dateFormat.format(timestamp);
	}

	private String currentLocationParameter() {
		// Gives 0.0,0.0 if reporting is on but LocationWaitTask gave up before any fix came.
		return _reportGPS ? "&context=geo/" + _latitude + "," + _longitude : "";
	}

	final void retrieveAd() {
		// The location wait calls this from its timer thread, so the page goes to the WebView the
		// way RefreshTask hands it over: on the UI thread.
		new RefreshTask(this).run();
		if (_refreshInterval > 0) {
			// A cancelled Timer takes no new task, so each load starts the refresh on a new one.
			_refreshTimer.cancel();
			_refreshTimer = new Timer();
			// The interval is in seconds: 30 gives a first refresh after 30000 ms and one every
			// 30000 ms after that. Zero or less leaves any earlier refresh timer running as it
			// was.
			_refreshTimer.scheduleAtFixedRate(new RefreshTask(this), _refreshInterval * 1000,
					_refreshInterval * 1000);
		}
	}

	public void addContextParameters(String value) {
		_contextParameters.add(value);
	}

	public void loadAd(final Activity activity) {
		// Waits only when reporting is on and no fix has come; the task first runs after 1 s and
		// then every second.
		if (_reportGPS && _latitude == 0) {
			// LocationWaitTask cancels the Timer it ran on, and a cancelled Timer takes no new task.
			_timer.cancel();
			_timer = new Timer();
			_timer.scheduleAtFixedRate(new LocationWaitTask(this), 1000, 1000);
		} else {
			retrieveAd();
		}
		
	}

	@Override
	public void onLocationChanged(Location location) {
		_latitude = location.getLatitude();
		_longitude = location.getLongitude();
		// Only the first fix is kept: updates stop here and this class does not request them
		// again.
		_locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// The view leaves its window when the activity finishes: the timers and the location
		// updates stop here, or they would keep loading ads and hold the view and the activity.
		_timer.cancel();
		_refreshTimer.cancel();
		_locationManager.removeUpdates(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Seconds between reloads, read by retrieveAd, so set it before loadAd for the first load to
	 * schedule refreshes.
	 */
	public void setRefreshInterval(int interval) {
		_refreshInterval = interval;
	}

	/**
	 * Read by loadAd and by every built source, so set it before loadAd for the wait on a fix to
	 * happen.
	 */
	public void setReportGPS(boolean report) {
		_reportGPS = report;
	}
}
