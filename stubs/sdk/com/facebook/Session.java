// Stand-in for the Facebook SDK 3.x (com.facebook.Session); the real sign-in service can't be had here.
// It signs in one local test account read from stubs/facebook-account.json (relative to the working
// directory; the system property "facebook.account" overrides the path).
package com.facebook;

import android.util.Log;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The active session of the local test account, kept statically as the real SDK does. */
public class Session {

    private static final String TAG = Session.class.getCanonicalName();
    private static Session active;
    static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    private SessionState state = SessionState.OPENING;
    private String accessToken;

    private Session() {
    }

    /** Receives the session state changes (registered through UiLifecycleHelper). */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return active;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        setState(SessionState.CLOSED, null);
    }

    /** Opens a new active session for the test account (what the login dialog would do). */
    public static void openActiveSession() {
        // Unlike the SDK's openActiveSession, which takes an activity, a login-UI flag and a
        // callback, this one takes no arguments, shows no login and opens or fails at once.
        active = new Session();
        try {
            active.accessToken = account().getString("access_token");
            active.setState(SessionState.OPENED, null);
        } catch (Exception e) {
            Log.w(TAG, "test account unreadable", e);
            active.setState(SessionState.CLOSED, e);
        }
    }

    /** The test account's Graph fields. */
    public static JSONObject account() throws Exception {
        String path = System.getProperty("facebook.account", "stubs/facebook-account.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }
}
