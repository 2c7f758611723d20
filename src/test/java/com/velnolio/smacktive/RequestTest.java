/*
 * Robolectric tests run the app's request classes against the test server and check the JSON each
 * listener receives and the server's Store. The run helper sets a listener, executes the request
 * and polls until the listener fires, so each request goes the same way it does in the app. The
 * store comes from TestApp.start before each test and is read only while holding its monitor.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.InitRequest;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateAvatarRequest;
import com.velnolio.smacktive.communication.requests.SearchTinderRequest;
import com.velnolio.smacktive.communication.requests.SessionLoginRequest;
import com.velnolio.smacktive.communication.requests.SessionRegisterRequest;
import com.velnolio.smacktive.communication.requests.StatusDeleteRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smackserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private Context context;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestApp.start().store;
        context = TestApp.context();
    }

    /** Executes the request as the app does and returns what its listener got. */
    private static JSONObject run(BaseRequest request) throws Exception {
        // A one-element array lets the anonymous listener hand its answer to the test thread.
        final String[] answer = new String[1];
        request.setRequestListener(new RequestListener() {
            public void processResponse(String response) {
                // String.valueOf turns a null response into the text "null", so the wait still
                // ends and the JSONObject constructor then throws instead of the test hanging.
                answer[0] = String.valueOf(response);
            }
        });
        request.execute();
        TestApp.waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    @Test
    public void registerThenLoginGivesSessionAndWrongTokenGets130() throws Exception {
        SessionRegisterRequest register = new SessionRegisterRequest(context);
        register.setEmail("rita@request.test");
        register.setFirstName("Rita");
        register.setLastName("Tester");
        // Birth dates are sent as month-day-year.
        register.setBirthDate("05-20-1990");
        register.setGender("F");
        register.setPassword("secret");
        register.setRepeatPassword("secret");
        assertEquals(1, run(register).getInt("status"));
        SessionLoginRequest login = new SessionLoginRequest(context);
        login.setEmail("rita@request.test");
        login.setPassword("secret");
        login.setDeviceToken("push-1");
        JSONObject session = run(login);
        User user = new User(session.getJSONObject("user"));
        assertEquals("Rita Tester", user.getName());
        assertEquals("rita@request.test", user.getEmail());
        synchronized (store) {
            Store.Account account = store.byEmail.get("rita@request.test");
            assertEquals(String.valueOf(account.id), user.getId());
            // The login token maps to the new account's id in the server's token table.
            assertEquals(Integer.valueOf(account.id), store.tokens.get(session.getString("token")));
            assertEquals(account.apikey, session.getString("apikey"));
            // The password is not kept in the form it was sent.
            assertNotEquals("secret", account.password);
            assertEquals("push-1", account.deviceToken);
            // New accounts are placed at the store's place latitude.
            assertEquals(store.placeLatitude, account.latitude, 1e-6);
        }
        StorageHandler storage = new StorageHandler(context);
        storage.saveUser(user);
        // Replaces the saved token with one the server does not know, so init must answer status 0
        // with code 130.
        storage.getSharedPreferences().edit().putString(StorageHandler.SERVER_TOKEN, "wrong").commit();
        JSONObject refused = run(new InitRequest(context));
        assertEquals(0, refused.getInt("status"));
        assertEquals(130, refused.getInt("code"));
    }

    @Test
    public void uploadedAvatarIsStoredAndServed() throws Exception {
        User me = TestApp.signIn("Ana");
        FileManagerHandler files = new FileManagerHandler(context);
        // Saves a 200 by 120 red bitmap through the app, then reads the exact JPEG bytes written
        // to disk to compare with what the server kept.
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        files.saveProfileImage(picture);
        byte[] jpeg = Files.readAllBytes(files.getAvatarFile().toPath());
        // The server answers with the stored media name under "path", and the account's avatar
        // must point to it.
        String name = run(new MyProfileUpdateAvatarRequest(context)).getString("path");
        synchronized (store) {
            assertEquals(name, store.accounts.get(Integer.valueOf(me.getId())).avatar);
            assertArrayEquals(jpeg, store.media.get(name));
        }
        TestApp.init();
        assertArrayEquals(jpeg, fetch(BaseRequest.getLargeImageProfile(name)));
        // The thumbnail address serves a version 100 pixels wide.
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(fetch(BaseRequest.getThumbnailImageProfile(name))))
                .getWidth());
    }

    /**
     * Reads all bytes a URL serves and closes the stream even if reading fails.
     */
    private static byte[] fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void initGivesCountsChannelAndUserAndSearchPagesByTen() throws Exception {
        User me = TestApp.signIn("Ana");
        // Renames the user straight through the server, so the "Anna Tester" read after init must
        // come from init's answer.
        TestApp.call("my/profile/update/full", "ses_token", new StorageHandler(context).getServerToken(),
                "first_name", "Anna");
        TestApp.init();
        InitManager init = InitManager.getInstance();
        assertTrue(init.getPeopleNearby() >= 14);
        assertTrue(init.getActivitiesNearby() > 0);
        assertEquals(2, init.getUnreadNotifications());
        assertEquals(store.channel, init.getPubnubChannel());
        assertEquals("Anna Tester", new StorageHandler(context).getUser().getName());

        Set<String> seen = new HashSet<>();
        int total = 0;
        // Pages of ten: page 1 must be full and page 2 holds the rest up to ten; with a total of
        // 14, page 2 has 4 rows and 14 ids are seen.
        for (int page = 1; page <= 2; page++) {
            SearchTinderRequest search = new SearchTinderRequest(context);
            search.setPage(page);
            search.setSize(10);
            JSONObject answer = run(search);
            total = Integer.valueOf(answer.getString("total"));
            JSONArray users = answer.getJSONArray("users");
            assertEquals(page == 1 ? 10 : Math.min(10, total - 10), users.length());
            for (int i = 0; i < users.length(); i++) {
                seen.add(new User(users.getJSONObject(i)).getId());
            }
        }
        assertTrue(total > 10);
        // No id may repeat across the two pages, and the searching user never appears in their own
        // results.
        assertEquals(Math.min(20, total), seen.size());
        assertFalse(seen.contains(me.getId()));
    }

    @Test
    public void deleteCarriesItsIdInTheBody() throws Exception {
        User me = TestApp.signIn("Ana");
        // Creates a status directly through status/save and takes the new id from its "smack"
        // object, so only the delete goes through the app's request class.
        String id = TestApp.call("status/save", "ses_token", new StorageHandler(context).getServerToken(),
                "text", "#yoga", "from", "2030-01-01 10:00:00", "to", "2030-01-01 12:00:00")
                .getJSONObject("smack").getString("id");
        StatusDeleteRequest delete = new StatusDeleteRequest(context);
        delete.setId(id);
        assertEquals(1, run(delete).getInt("status"));
        synchronized (store) {
            assertNull(store.accounts.get(Integer.valueOf(me.getId())).status);
        }
    }
}
