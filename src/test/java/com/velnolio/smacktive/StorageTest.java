/*
 * Exercises StorageHandler, FileManagerHandler and User against the local backend that TestApp
 * runs. setUp starts the servers and makes a StorageHandler over the application context, so each
 * test reads and writes the same preferences the app uses. The tests cover what counts as a login
 * and what logout keeps, and the avatar file when external storage is unmounted. They also cover
 * the smack time window, the settings fallback, and the strings User derives from the server's
 * full-profile JSON.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.velnolio.smacktive.models.Settings;
import com.velnolio.smacktive.models.SmackStatus;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.StorageHandler;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import smackserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private StorageHandler storage;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        storage = new StorageHandler(TestApp.context());
    }

    @Test
    public void loginNeedsTokenAndCompleteUserAndLogoutKeepsDeviceKeys() throws Exception {
        // newAccount registers the account, sets three day activities and uploads a picture, so
        // the user JSON here is complete and only the token is missing.
        JSONObject json = TestApp.newAccount("Ana").getJSONObject("user");
        storage.saveUser(new User(json));
        assertFalse("no token", storage.isProperlyLogged());
        // Device keys are stored next to the session keys so the logout below can show which of
        // them survive.
        storage.getSharedPreferences().edit().putString(StorageHandler.SERVER_TOKEN, "t")
                .putString(StorageHandler.SERVER_APIKEY, "k").putString(StorageHandler.DEVICE_TOKEN, "push")
                .putString(StorageHandler.DEVICE_UDID, "udid").putString(StorageHandler.FACEBOOK_ID, "fb").commit();
        assertTrue(storage.isProperlyLogged());
        assertEquals(json.getString("email"), storage.getUser().getEmail());
        // Another person's JSON (no e-mail), or fewer than three activities, is no login.
        JSONObject noEmail = new JSONObject(json.toString());
        noEmail.remove("email");
        // A single activity group with id 0 holding only [1,2].
        JSONObject twoLikes = new JSONObject(json.toString()).put("activities",
                new JSONArray().put(new JSONObject().put("id", 0).put("activities", new JSONArray("[1,2]"))));
        for (JSONObject incomplete : new JSONObject[] { noEmail, twoLikes }) {
            storage.saveUser(new User(incomplete));
            assertFalse(incomplete.toString(), storage.isProperlyLogged());
        }
        // Settings and a smack status are stored first, so cleanLoginData is seen to remove them
        // as well.
        storage.saveSettings(new Settings());
        storage.saveSmackStatus(new SmackStatus());
        storage.cleanLoginData();
        assertFalse(storage.isProperlyLogged());
        assertNull(storage.getUser());
        assertNull(storage.getSmackStatus());
        assertNull(storage.getServerToken());
        assertNull(storage.getServerApikey());
        assertNull(storage.getSharedPreferences().getString(StorageHandler.SETTINGS, null));
        // The push token, device id and Facebook id are kept after logout.
        assertEquals("push", storage.getDeviceToken());
        assertEquals("udid", storage.getDeviceUDID());
        assertEquals("fb", storage.getFacebookId());
    }

    @Test
    public void avatarIsKeptInPrivateStorageWithoutExternalStorage() throws Exception {
        // With storage unmounted the avatar must land in app-private storage; the checks ask only
        // for a non-empty file and an image that loads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FileManagerHandler files = new FileManagerHandler(TestApp.context());
        assertTrue(files.saveProfileImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(files.getAvatarFile().length() > 0);
        assertNotNull(files.getAvatarImage(1));
    }

    @Test
    public void smackWindowAndSettingsDefaults() throws Exception {
        // Robolectric gives each test fresh preferences, so no smack status is stored yet.
        assertFalse(storage.isUserSmacktivated());
        // The window runs from one hour ago to one hour ahead (now minus and plus 3600000 ms), so
        // it contains now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SmackStatus smack = new SmackStatus();
        smack.setSmackText("#yoga");
        smack.setSmackFrom(sdf.format(new Date(System.currentTimeMillis() - 3600000)));
        smack.setSmackTo(sdf.format(new Date(System.currentTimeMillis() + 3600000)));
        storage.saveSmackStatus(smack);
        assertEquals("#yoga", storage.getSmackStatus().getSmackText());
        assertTrue(storage.isUserSmacktivated());
        // The end moves to a minute ago (60000 ms), which leaves the whole window in the past, so
        // the same status no longer activates the user.
        smack.setSmackTo(sdf.format(new Date(System.currentTimeMillis() - 60000)));
        storage.saveSmackStatus(smack);
        assertFalse(storage.isUserSmacktivated());
        storage.deleteSmackStatus();
        assertNull(storage.getSmackStatus());

        // A missing value and one that is not JSON must both give the defaults.
        for (String stored : new String[] { null, "garbage" }) {
            storage.getSharedPreferences().edit().putString(StorageHandler.SETTINGS, stored).commit();
            assertDefaults(storage.getSettings());
        }
        Settings mine = storage.getSettings();
        mine.setDistance(10);
        // One toggle from the default verified value 0 must give Settings.VERIFIED.
        mine.toggleVerifyCondition();
        storage.saveSettings(mine);
        assertEquals(10, storage.getSettings().getDistance());
        assertEquals(Settings.VERIFIED, storage.getSettings().getVerified());
    }

    @Test
    public void userFromServerGivesWhatScreensRead() throws Exception {
        // The signed-in account's token is then used to fetch the seed accounts 1 and 4.
        TestApp.signIn("Ana");
        String token = storage.getServerToken();
        User early = new User(TestApp.call("users/full", "ses_token", token, "id", "1").getJSONObject("user"));
        // Before InitManager has loaded the activity catalogue, an activity has no name.
        assertNull("no catalogue yet", early.getActivities().get(0).getName());
        TestApp.init();
        User maya = new User(TestApp.call("users/full", "ses_token", token, "id", "1").getJSONObject("user"));
        User noah = new User(TestApp.call("users/full", "ses_token", token, "id", "4").getJSONObject("user"));
        // The expected hours come from the server's own store, read while holding its lock.
        Store.Status mayaSmack, noahSmack;
        synchronized (TestApp.server.store) {
            mayaSmack = TestApp.server.store.accounts.get(1).status;
            noahSmack = TestApp.server.store.accounts.get(4).status;
        }
        assertEquals("Maya Chen", maya.getName());
        // The expected age is computed from today, so the assertion keeps holding as time passes.
        assertEquals("Age " + Period.between(LocalDate.of(1992, 3, 14), LocalDate.now()).getYears(), maya.getAge());
        assertTrue(maya.isFemale() && !maya.isMale());
        assertTrue(noah.isMale() && !noah.isFemale());
        assertEquals("1,2", maya.getActivitiesDayString());
        assertEquals("12", maya.getActivitiesNightString());
        assertEquals("Running", maya.getActivities().get(0).getName());
        assertEquals("Live Music", maya.getActivities().get(2).getName());
        assertTrue(maya.isVerified());
        assertFalse(noah.isVerified());
        assertEquals(User.STATUS_CODE_IS_ACTIVE, maya.getStatusCode());
        // Account 1's window is current, so only its end hour shows; account 4's window lies
        // ahead, so both its hours show.
        assertEquals("Active Until " + hour(mayaSmack.to), maya.getStatus());
        assertEquals("#yoga in Bryant Park", maya.getText());
        assertEquals(User.STATUS_CODE_WILL_BE_ACTIVE, noah.getStatusCode());
        assertEquals("Active From " + hour(noahSmack.from) + " To " + hour(noahSmack.to), noah.getStatus());
    }

    @Test
    public void userWithNullStatusAndAlertsKeepsItsActivities() throws Exception {
        TestApp.signIn("Ana");
        JSONObject json = TestApp.call("users/full", "ses_token", storage.getServerToken(), "id", "1").getJSONObject("user");
        // With smacktive and alerts set to JSON null, the status falls back to the "last" field
        // and the activities still parse.
        User maya = new User(json.put("smacktive", JSONObject.NULL).put("alerts", JSONObject.NULL));
        assertEquals(json.getString("last"), maya.getStatus());
        assertEquals("1,2", maya.getActivitiesDayString());
    }

    /**
     * The status strings show whole hours only, so just the hour of a server-format time is
     * compared.
     */
    private static int hour(String time) {
        return LocalDateTime.parse(time, Store.TIME).getHour();
    }

    /**
     * Package-private, so other tests in this package can reuse it; verified must be 0 when
     * nothing valid is stored.
     */
    static void assertDefaults(Settings s) {
        assertEquals(Settings.DEFAULT_MILES, s.getDistance());
        assertEquals(Settings.GENDER_BOTH, s.getGender());
        assertEquals(Settings.DEFAULT_AGE_FROM, s.getAgeFrom());
        assertEquals(Settings.DEFAULT_AGE_TO, s.getAgeTo());
        assertEquals(Settings.STATUS_EVERYONE, s.getStatus());
        assertEquals(0, s.getVerified());
    }
}
