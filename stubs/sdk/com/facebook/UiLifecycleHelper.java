// Stand-in for the Facebook SDK 3.x (com.facebook.UiLifecycleHelper); the real sign-in service can't be had here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Registers the status callback with the Session while the host is resumed. */
public class UiLifecycleHelper {

    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty here, while the SDK's onCreate restores or creates the active Session.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!Session.callbacks.contains(callback)) {
            Session.callbacks.add(callback);
        }
    }

    /** Nothing comes back from a login activity: the stand-in LoginButton opens the session itself. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
        Session.callbacks.remove(callback);
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
