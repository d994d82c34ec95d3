/*
 * Robolectric tests of DravaVoAd's page loading: each test builds an ad for app42 at 320x50 in a
 * fresh activity and reads the WebView's last loadData through its shadow. Pages may be posted to
 * the main looper from timer threads, so the tests sleep and idle the looper, and waitPage polls
 * for a page that starts with <head>. Both timers are cancelled after each test.
 */
package com.dravavo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DravaVoAdTest {
	/**
	 * Matches the tail of every page: a one- or two-digit field followed by two-digit fields, the
	 * closing script tag, and anything after it.
	 */
	static final String TIME = "&timestamp=\\d{1,2}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\"></script>.*";
	ActivityController<Activity> host;
	Activity a;
	DravaVoAd ad;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup();
		a = host.get();
		ad = new DravaVoAd(a, "app42", 320, 50);
	}

	@After
	public void stopTimers() {
		ad._timer.cancel();
		ad._refreshTimer.cancel();
	}

	WebView web() {
		return (WebView) ad.getChildAt(0);
	}

	String page() {
		ShadowWebView.LoadData d = shadowOf(web()).getLastLoadData();
		return d == null ? null : d.data;
	}

	String waitPage() throws InterruptedException {
		// At most 200 polls of 50 ms, about 10 seconds, each one idling the main looper so that
		// posted loads run.
		for (int i = 0; i < 200 && (page() == null || !page().startsWith("<head>")); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(page());
		return page();
	}

	@Test
	public void loadAdHandsThePageWithAppIdSizeContextAndTimestamp() {
		// Context values are URL-encoded, so the space becomes +, & becomes %26 and / becomes %2F,
		// and each call adds its own context parameter.
		ad.addContextParameters("a b&c");
		ad.addContextParameters("x/y");
		ad.loadAd(a);
		assertEquals("text/html", shadowOf(web()).getLastLoadData().mimeType);
		assertTrue(page(), page().matches(
				".*ad\\.js#appId=app42&adtype=320x50&context=a\\+b%26c&context=x%2Fy" + TIME));
	}

	@Test
	public void gpsPageWaitsForTheFix() throws Exception {
		ad.setReportGPS(true);
		ad.loadAd(a);
		// With GPS reporting on, nothing loads until a fix arrives or the retries run out.
		assertNull(page());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(12.5);
		fix.setLongitude(-3.25);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Polls up to 100 times at 50 ms while _retryCount still holds 3.
		for (int i = 0; i < 100 && ad._retryCount == 3; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		assertNull(page()); // handed to the UI thread, not loaded on the timer's
		assertTrue(waitPage().matches(".*&adtype=320x50&context=geo/12\\.5,-3\\.25" + TIME));
	}

	@Test
	public void gpsPageLoadsWithoutFixAfterRetries() throws Exception {
		ad.setReportGPS(true);
		ad.loadAd(a);
		assertTrue(waitPage().matches(".*&adtype=320x50&context=geo/0\\.0,0\\.0" + TIME));
		// Overwriting with a marker makes waitPage wait for the next real page instead of
		// returning the old one.
		web().loadData("seen", "text/html", "utf-8");
		ad.loadAd(a);
		assertTrue(waitPage().matches(".*&context=geo/0\\.0,0\\.0" + TIME));
	}

	@Test
	public void refreshReloadsThePageEachInterval() throws Exception {
		ad.setRefreshInterval(1);
		ad.loadAd(a);
		for (int i = 0; i < 2; i++) {
			web().loadData("seen", "text/html", "utf-8");
			assertTrue(waitPage().matches(".*appId=app42.*" + TIME));
		}
	}

	@Test
	public void finishedActivityStopsRefreshAndLocationUpdates() throws Exception {
		a.setContentView(ad);
		ad.setRefreshInterval(1);
		ad.loadAd(a);
		// Destroying the host must remove the ad as a location listener and stop the refresh
		// timer.
		host.pause().stop().destroy();
		assertFalse(shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().contains(ad));
		web().loadData("seen", "text/html", "utf-8");
		// If a refresh still fired during this wait, its load would replace the marker.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("seen", page());
	}

	@Test
	public void tappedLinkOpensInTheBrowser() {
		// Calls the installed client directly; true means the WebView did not navigate.
		assertTrue(shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "https://example.com/x"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://example.com/x", i.getDataString());
	}
}
