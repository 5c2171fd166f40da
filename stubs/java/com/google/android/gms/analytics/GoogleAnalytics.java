// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics), which no
// registry serves: hands out Trackers that keep their hits in memory and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** Nothing is ever sent, so there is nothing to dispatch. */
	public void dispatchLocalHits() {
	}
}
