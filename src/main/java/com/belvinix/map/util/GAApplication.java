/*
 * Hands out Analytics trackers lazily. The first call for a TrackerName creates its tracker and
 * later calls return the same one.
 */
package com.belvinix.map.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application class. Hands out one Google Analytics tracker per TrackerName, created on first
 * use.
 */
public class GAApplication extends Application {

	/**
	 * Every tracker is created with this one property id, whatever its TrackerName.
	 */
	private static final String PROPERTY_ID = "UA-XXXXX-Y";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at once cannot both create a tracker for the same
	 * key.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
