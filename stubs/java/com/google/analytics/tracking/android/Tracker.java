// Stand-in for Google Analytics v2's Tracker: no analytics service here; it keeps the last screen it
// was told of, logs hits when debug is on, and sends nothing over the network.
package com.google.analytics.tracking.android;

import android.util.Log;

/** Records screen views and events for one tracking id. */
public class Tracker {

	private static final String TAG = "GAV2";

	private final GoogleAnalytics mAnalytics;
	private final String mTrackingId;
	private String mAppScreen;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		mAnalytics = analytics;
		mTrackingId = trackingId;
	}

	public void sendView(String appScreen) {
		mAppScreen = appScreen;
		if (mAnalytics.isDebug()) {
			Log.i(TAG, mTrackingId + " view: " + appScreen);
		}
	}

	public void sendEvent(String category, String action, String label, Long value) {
		if (mAnalytics.isDebug()) {
			Log.i(TAG, mTrackingId + " event on " + mAppScreen + ": " + category + "/" + action + "/" + label + "/" + value);
		}
	}
}
