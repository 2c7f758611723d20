/*
 * Holds the fixture that the tests share: a BackendServer and a pubnub server, started on the
 * first call to start and kept in a static field. A counter keeps each new account's e-mail
 * unique. start must run before the other helpers, because call, newAccount and signIn go straight
 * to server.store in process and need the servers up. start also clears the InitManager and
 * UserOnlineManager singletons. waitFor is the loop that idles Robolectric's main looper and
 * sleeps so background work can answer. next, init, mainScreen and okOnDialog are all built on it.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.pubnub.api.Pubnub;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.utilities.UserOnlineManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import pubnubserver.PubnubServer;
import smackserver.BackendServer;

/**
 * Test helpers: the local servers (started once, on the addresses the app is set to), a device at
 * the seed place, accounts, and waiting for the app's background work.
 */
public final class TestApp {

    /**
     * Null until the first start; after that it is reused.
     */
    public static BackendServer server;
    /**
     * Accounts made so far; the number goes into each e-mail so registrations with the same first
     * name do not collide.
     */
    private static int accounts;

    /**
     * Starts the servers once, forgets the app's process-wide caches and puts the device at the
     * seed place with its storage mounted.
     */
    public static BackendServer start() throws Exception {
        if (server == null) {
            Pubnub.daemonThreads = true;
            server = BackendServer.start(18089);
            PubnubServer.start(443, "target/pubnub.jks", "changeit");
        }
        // Both managers keep a static instance field; setting it to null drops whatever an earlier
        // test left in them.
        for (Class<?> c : new Class<?>[] { InitManager.class, UserOnlineManager.class }) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device reports the store's seed place, so the location that requests send matches
        // the server's data.
        setLocation(server.store.placeLatitude, server.store.placeLongitude);
        return server;
    }

    public static void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Both the enabled provider and its last known fix are set on the shadow, so the app finds
        // GPS on and at this place.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the server as the app would, and checks that it succeeded. */
    public static JSONObject call(String path, String... params) throws Exception {
        // params come as name, value, name, value; for example ("email", e, "password", p) gives a
        // map of two entries, and an odd count throws on the last name.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        // No upload bytes are passed here; newAccount's avatar call is the one that passes bytes.
        JSONObject answer = server.store.call(path, map, null);
        // A status other than 1 fails the test, and the whole answer becomes the failure message.
        assertEquals(answer.toString(), 1, answer.getInt("status"));
        return answer;
    }

    /** A new account on the server, with a picture and three activities by day; its login answer. */
    public static JSONObject newAccount(String firstName) throws Exception {
        String email = firstName.toLowerCase() + (++accounts) + "@test.example";
        call("session/register", "email", email, "first_name", firstName, "last_name", "Tester",
                "birthdate", "05-20-1990", "gender", "F", "password", "pw", "repeat_password", "pw");
        JSONObject login = call("session/login", "email", email, "password", "pw");
        String token = login.getString("token");
        // The profile update needs the session token, which exists only after login.
        call("my/profile/update/full", "ses_token", token, "activitiesDay", "1,2,3");
        // Goes straight to the store because call passes no bytes; this answer is not checked.
        server.store.call("my/profile/update/avatar", session(token), new byte[] { 1, 2, 3 });
        // Logs in again so the returned user reflects the activities and picture just set.
        return call("session/login", "email", email, "password", "pw");
    }

    private static Map<String, String> session(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("ses_token", token);
        return map;
    }

    /** A new account, signed in on the device as Signin leaves it. */
    public static User signIn(String firstName) throws Exception {
        JSONObject login = newAccount(firstName);
        StorageHandler storage = new StorageHandler(context());
        // The token, apikey and a fixed push id are written straight into the app's preferences,
        // then the user is saved.
        storage.getSharedPreferences().edit().putString("token", login.getString("token"))
                .putString("apikey", login.getString("apikey")).putString("registration_id", "test-push-id").commit();
        User user = new User(login.getJSONObject("user"));
        storage.saveUser(user);
        return user;
    }

    /** Lets the main looper run until the condition holds, while background work goes on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up with a failed assertion after 15000 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs whatever background threads posted to the main thread, and the sleep
            // gives those threads time to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so callbacks posted with it have run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one of that class, and starts it. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so it is kept in the array for use
                // after the wait.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Fails if the screen started any class other than the expected one.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs InitManager's update as the screens do, and waits for init, likes and flags to answer. */
    public static void init() throws Exception {
        final boolean[] done = new boolean[1];
        final InitManager manager = InitManager.getInstance();
        // onError also sets done, but the wait still needs the catalogue and the flag versions, so
        // an error ends in a timeout unless those arrive anyway.
        manager.setListener(new InitManager.Listener() {
            public void onError(String message, int code) {
                done[0] = true;
            }

            public void onUpdateDone() {
                done[0] = true;
            }
        });
        manager.update(context(), true);
        waitFor(() -> done[0] && manager.isSmacktivityUpdated() && manager.isFlagVersionsUpdated());
        // Removing the listener keeps later updates from writing into this call's array.
        manager.setListener(null);
    }

    /** The main screen of the signed-in account, once init, flag reasons and the catalogue have answered. */
    public static com.velnolio.smacktive.views.MainActivity mainScreen() throws Exception {
        com.velnolio.smacktive.views.MainActivity main = Robolectric.buildActivity(
                com.velnolio.smacktive.views.MainActivity.class).setup().get();
        final InitManager init = InitManager.getInstance();
        // The screen counts as ready only once people nearby, flag reasons and the catalogue have
        // all arrived.
        waitFor(() -> init.getPeopleNearby() > 0 && !init.getFlagReasons().isEmpty() && !init.getSmacktivities().isEmpty());
        return main;
    }

    /** The latest dialog still showing whose message (alert_view_message) is text; clicks its OK. */
    public static void okOnDialog(String text) throws Exception {
        waitFor(() -> {
            // Shown dialogs are scanned each round and only a showing one with the exact message
            // is clicked; until then the wait keeps going.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                android.widget.TextView m = d.findViewById(R.id.alert_view_message);
                if (d.isShowing() && m != null && m.getText().toString().equals(text)) {
                    d.findViewById(R.id.alert_view_ok).performClick();
                    return true;
                }
            }
            return false;
        });
    }
}
