// Stand-in for Google Analytics v2's GoogleAnalytics: no analytics service here; it keeps the trackers
// it is asked for and sends nothing.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/** Hands out one {@link Tracker} per tracking id. */
public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
	private boolean mDebug;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/** With debug on, the trackers log each hit. */
	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	boolean isDebug() {
		return mDebug;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = mTrackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(this, trackingId);
			mTrackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
