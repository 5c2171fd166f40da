/*
 * Sends Google Analytics events and screen views from background AsyncTasks, using a static
 * activity recorded by startActivity. Each send casts that activity's Application to
 * GAApplication, takes its app tracker, sends one hit and then dispatches pending local hits at
 * once. startActivity must run before any send; otherwise getActivity() returns null and the
 * background task fails.
 */
package com.belvinix.map.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAUtil {

    private static Activity activity;
    public static long VALUE = 0;

    public static void startActivity(Activity activity) {
        GAUtil.setActivity(activity);
    }

    public static void sendEvent(final String category, final String action, final String label,
                                 final long value) {
        // VALUE keeps only the latest event value; the hit itself is built from the value
        // parameter.
        VALUE = value;
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... view) {
                Tracker t = ((GAApplication) getActivity().getApplication())
                        .getTracker(GAApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                        .setLabel(label).setValue(value).build());
                GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();
                return null;
            }
        }.execute();
    }

    public static void sendScreenNameEvent(final String screenName) {
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... view) {
                Tracker t = ((GAApplication) getActivity().getApplication())
                        .getTracker(GAApplication.TrackerName.APP_TRACKER);
                t.setScreenName(screenName);
                t.send(new HitBuilders.AppViewBuilder().build());
                GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();
                return null;
            }
        }.execute();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        GAUtil.activity = activity;
    }
}
