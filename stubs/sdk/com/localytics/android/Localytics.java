// Stand-in for the Localytics analytics SDK; the real service can't be had here. It only logs.
package com.localytics.android;

import android.util.Log;

import java.util.Map;

/** Logs the analytics calls the app makes. */
public class Localytics {

    private static final String TAG = Localytics.class.getCanonicalName();

    public static class LocalyticsNotInitializedException extends RuntimeException {
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "tagEvent " + event + " " + attributes);
    }

    public static void tagScreen(String screen) {
        Log.d(TAG, "tagScreen " + screen);
    }

    public static void openSession() {
        Log.d(TAG, "openSession");
    }

    public static void closeSession() {
        Log.d(TAG, "closeSession");
    }

    public static void upload() {
        Log.d(TAG, "upload");
    }
}
