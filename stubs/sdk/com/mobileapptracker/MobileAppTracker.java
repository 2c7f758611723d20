// Stand-in for the MobileAppTracker ad-attribution SDK; the real service can't be had here. It only logs.
package com.mobileapptracker;

import android.util.Log;

/** Logs the attribution calls the app makes. */
public class MobileAppTracker {

    private static final String TAG = MobileAppTracker.class.getCanonicalName();
    /**
     * Built eagerly, so getInstance never gives null, unlike the SDK before init.
     */
    private static final MobileAppTracker INSTANCE = new MobileAppTracker();

    public static MobileAppTracker getInstance() {
        return INSTANCE;
    }

    public void setUserEmail(String email) {
        Log.d(TAG, "setUserEmail " + email);
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId " + id);
    }

    public void measureEvent(String event) {
        Log.d(TAG, "measureEvent " + event);
    }
}
