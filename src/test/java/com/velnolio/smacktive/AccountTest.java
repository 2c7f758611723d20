/*
 * Drives the account screens end to end under Robolectric against the test server held by TestApp,
 * whose Store the tests read and change. Each test builds real activities, types into their
 * fields, clicks buttons, and waits for a dialog message or the next screen. It then checks both
 * the device side (StorageHandler, the saved avatar file) and the server's accounts, tokens, mails
 * and media. setUp resets the app and the static Facebook session before every test, and the Media
 * provider supplies the photo that the gallery and camera return. Store is touched only inside
 * synchronized blocks on it, since requests are served while the tests run.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.velnolio.smacktive.cryptography.Crypto;
import com.velnolio.smacktive.models.Smacktivity;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.FacebookHelper;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.ChooseProfilePicture;
import com.velnolio.smacktive.views.ForgotPassword;
import com.velnolio.smacktive.views.Login;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.SelectSmacktivities;
import com.velnolio.smacktive.views.Signin;
import com.velnolio.smacktive.views.Signup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import smackserver.Store;

/** The account jobs: create an account, sign in, forgot password, Facebook, profile picture, activities. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every account the tests sign in with gets this password; account() stores its encrypted form
     * so the server accepts it.
     */
    private static final String PASSWORD = "goodpass1";
    private static int signups;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // The Facebook stand-in keeps its session and listeners statically: forget earlier tests' screens.
        Field active = Session.class.getDeclaredField("active"), callbacks = Session.class.getDeclaredField("callbacks");
        active.setAccessible(true);
        callbacks.setAccessible(true);
        // Both fields are static, so get and set take null as the instance.
        active.set(null, null);
        ((List<?>) callbacks.get(null)).clear();
    }

    @Test
    public void createAccount() throws Exception {
        // The first address is malformed, so the first click must end in the invalid e-mail
        // message; the dialog is closed before retrying.
        Signup signup = signup("nora.at.test.example");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Invalid Email.", message());
        ok();
        String email = "nora" + (++signups) + "@signup.example";
        type(signup, R.id.txt_email_address, email);
        // The server asks for verification for this signup only; finally switches it back, so
        // later signups sign in at once even if the wait fails.
        store().requireVerification = true;
        try {
            signup.findViewById(R.id.btn_signup).performClick();
            waitForMessage("Please check your email to verify your account");
        } finally {
            store().requireVerification = false;
        }
        synchronized (store()) {
            Store.Account a = store().byEmail.get(email);
            // The picker's month is zero-based: updateDate(1990, 2, 5) in signup() reaches the
            // server as 1990-03-05, and the second gender option as Female.
            assertEquals("1990-03-05 Female false", a.birthdate + " " + a.gender + " " + a.emailVerified);
        }
        ok();
        // With verification pending, OK leads back to Signin rather than into the app.
        TestApp.next(signup, Signin.class);

        // Without verification the new account is signed in at once and goes on to its picture.
        signup = signup(email = "nora" + (++signups) + "@signup.example");
        signup.findViewById(R.id.btn_signup).performClick();
        TestApp.next(signup, ChooseProfilePicture.class);
        assertSignedIn(email);
    }

    /** Someone born before 1970 can create an account. */
    @Test
    public void createAccountBornBefore1970() throws Exception {
        String email = "nora" + (++signups) + "@signup.example";
        Signup signup = signup(email);
        signup.findViewById(R.id.txt_birth_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1961, 6, 14);
        // Month 6 in the picker is July, so the server must store 1961-07-14.
        picker.findViewById(R.id.btn_ok).performClick();
        signup.findViewById(R.id.btn_signup).performClick();
        TestApp.next(signup, ChooseProfilePicture.class);
        synchronized (store()) {
            assertEquals("1961-07-14", store().byEmail.get(email).birthdate);
        }
    }

    @Test
    public void signIn() throws Exception {
        // The three accounts cover where a sign-in leads: a complete account goes to MainActivity,
        // one without activities to SelectSmacktivities, one without a picture to
        // ChooseProfilePicture.
        String[] emails = { account(true, true), account(true, false), account(false, true) };
        Class<?>[] next = { MainActivity.class, SelectSmacktivities.class, ChooseProfilePicture.class };
        for (int i = 0; i < emails.length; i++) {
            Signin signin = TestApp.next(login(R.id.btn_signin), Signin.class);
            type(signin, R.id.txt_email_address, emails[i]);
            // A wrong password is tried only on the first account, and must leave no server token
            // stored.
            if (i == 0) {
                type(signin, R.id.txt_password, "wrongpass1");
                signin.findViewById(R.id.btn_signin).performClick();
                waitForMessage("The e-mail or password is incorrect");
                ok();
                assertNull(new StorageHandler(signin).getServerToken());
            }
            type(signin, R.id.txt_password, PASSWORD);
            signin.findViewById(R.id.btn_signin).performClick();
            TestApp.next(signin, next[i].asSubclass(Activity.class));
            assertSignedIn(emails[i]);
        }
    }

    /** A sign-in that can't reach the backend ends in Signin's own error, with nothing stored. */
    @Test
    public void signInWithTheBackendUnreachable() throws Exception {
        String email = account(true, true);
        Signin signin = TestApp.next(login(R.id.btn_signin), Signin.class);
        // Set after Signin has opened, so only the sign-in request itself is sent to localhost
        // port 1.
        InitManager.getInstance().setEndPoint("http://localhost:1/");
        type(signin, R.id.txt_email_address, email);
        type(signin, R.id.txt_password, PASSWORD);
        signin.findViewById(R.id.btn_signin).performClick();
        waitForMessage("Unable To Initiate Session In Smacktive Server Right Now. Please Try Again Later");
        assertNull(new StorageHandler(signin).getServerToken());
    }

    @Test
    public void forgotPasswordAndResendVerification() throws Exception {
        String email = account(true, true);
        // Both links open ForgotPassword; each is told apart by the last mail the server records,
        // e.g. "session/forgot " followed by the address.
        int[] links = { R.id.txt_forgot_password, R.id.txt_resend_verification };
        String[] calls = { "session/forgot ", "session/verify " };
        for (int i = 0; i < links.length; i++) {
            Signin signin = TestApp.next(login(R.id.btn_signin), Signin.class);
            signin.findViewById(links[i]).performClick();
            ForgotPassword forgot = TestApp.next(signin, ForgotPassword.class);
            // An unknown address must be refused first, on the same screen, before the real one is
            // sent.
            type(forgot, R.id.txt_email_address, "nobody@signup.example");
            forgot.findViewById(R.id.btn_send).performClick();
            waitForMessage("E-mail not found");
            ok();
            type(forgot, R.id.txt_email_address, email);
            forgot.findViewById(R.id.btn_send).performClick();
            waitForMessage("Please Check Your Email");
            synchronized (store()) {
                // Only the newest entry in mails is checked, so mails from earlier tests don't
                // matter.
                assertEquals(calls[i] + email, store().mails.get(store().mails.size() - 1));
            }
        }
    }

    @Test
    public void facebookLogin() throws Exception {
        // The account the Facebook session reports; its id and e-mail are what the server must end
        // up holding.
        JSONObject fb = Session.account();
        // Splash stores the push id before Login shows.
        StorageHandler storage = new StorageHandler(TestApp.context());
        storage.getSharedPreferences().edit().putString("registration_id", "test-push-id").commit();
        Login login = login(R.id.authButton);
        TestApp.next(login, SelectSmacktivities.class);
        // A new Facebook account goes on to choose activities; a null colour makes assertAvatar
        // compare the bytes without checking a pixel.
        int id = assertSignedIn(fb.getString("email"));
        assertAvatar(id, null);
        synchronized (store()) {
            Store.Account a = store().accounts.get(id);
            // The server keeps the Facebook id encrypted with Crypto.aes128, together with the
            // push id stored above.
            assertEquals(new Crypto().aes128(fb.getString("id")) + " test-push-id", a.fbId + " " + a.deviceToken);
        }
        FacebookHelper.callFacebookLogout(login);

        // A login the server refuses is now seen, and leaves nothing stored.
        Store.Account account;
        synchronized (store()) {
            (account = store().accounts.get(id)).deactivated = true;
        }
        try {
            login(R.id.authButton);
            waitForMessage("Unable To Initiate Session In Smacktive Server Right Now. Please Try Again Later");
        } finally {
            synchronized (store()) {
                account.deactivated = false;
            }
        }
        assertNull(storage.getServerToken());
        assertTrue(Session.getActiveSession().isClosed());

        // An avatar update that can't be sent (no JSON comes back) ends the login with its message.
        SharedPreferences.OnSharedPreferenceChangeListener unreachable = (prefs, key) -> {
            if ("token".equals(key)) {
                InitManager.getInstance().setEndPoint("http://localhost:1/");
            }
        };
        storage.getSharedPreferences().registerOnSharedPreferenceChangeListener(unreachable);
        try {
            login(R.id.authButton);
            waitForMessage("Unable retrieve Your Facebook Image. Please Check Your Network Connectivity And Account And Try Again Later");
        } finally {
            // Unregistered in finally, so later writes of the token don't move the endpoint.
            storage.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(unreachable);
        }
        // The failed avatar step must also drop the token that had already been written.
        assertNull(storage.getServerToken());
    }

    @Test
    public void chooseProfilePicture() throws Exception {
        User user = TestApp.signIn("Gail");
        // Registers Media under the MediaStore authority, so the screen's reads of the picked or
        // shot photo come from Media.file.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ChooseProfilePicture choose = Robolectric.buildActivity(ChooseProfilePicture.class).setup().get();
        choose.findViewById(R.id.btn_from_library).performClick();
        Intent chooser = shadowOf(choose).getNextStartedActivity();
        // The library button starts a chooser that wraps a GET_CONTENT intent; the wrapped one is
        // what is checked.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Media.photo(Color.RED);
        // Media ignores the id in the URI, so any id yields the current photo.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        TestApp.next(choose, MainActivity.class);
        // Red must survive JPEG encoding and the upload; assertAvatar compares one pixel with its
        // low bits masked.
        assertAvatar(Integer.parseInt(user.getId()), Color.RED);

        // The camera, for a user who has no activities yet (a new account), goes on to choose them.
        StorageHandler storage = new StorageHandler(choose);
        user = storage.getUser();
        // Clearing the stored activities is what sends the camera path to SelectSmacktivities
        // instead of MainActivity.
        user.setActivities(new ArrayList<Smacktivity>());
        storage.saveUser(user);
        // Registers a resolvable activity for ACTION_IMAGE_CAPTURE, so the take-photo button finds
        // a camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(choose.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A fresh screen, so it reads the user just saved without activities.
        choose = Robolectric.buildActivity(ChooseProfilePicture.class).setup().get();
        choose.findViewById(R.id.btn_take_a_photo).performClick();
        Intent shot = shadowOf(choose).getNextStartedActivity();
        assertTrue(shot.hasExtra(MediaStore.EXTRA_OUTPUT));
        Media.photo(Color.BLUE);
        // The camera result carries no data; the photo is read from the EXTRA_OUTPUT location,
        // which Media serves.
        shadowOf(choose).receiveResult(shot, Activity.RESULT_OK, null);
        TestApp.next(choose, SelectSmacktivities.class);
        assertAvatar(Integer.parseInt(user.getId()), Color.BLUE);
    }

    /** A picked item that can't be opened changes nothing; a photo taken while the screen was recreated is kept. */
    @Test
    public void chooseProfilePictureUnreadableOrAfterRecreation() throws Exception {
        User user = TestApp.signIn("Hal");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<ChooseProfilePicture> controller = Robolectric.buildActivity(ChooseProfilePicture.class).setup();
        ChooseProfilePicture choose = controller.get();
        choose.findViewById(R.id.btn_from_library).performClick();
        // Points the provider at a missing file, so openFile throws FileNotFoundException for the
        // picked item.
        Media.file = new File("target/no-such-picture.jpg");
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8")));
        // No next screen, no finish and no dialog: the unreadable pick leaves the screen as it
        // was.
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertTrue(!choose.isFinishing() && ShadowDialog.getLatestDialog() == null);

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(choose.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose.findViewById(R.id.btn_take_a_photo).performClick();
        assertTrue(shadowOf(choose).getNextStartedActivity().hasExtra(MediaStore.EXTRA_OUTPUT));
        Bundle state = new Bundle();
        // Destroys the screen while the camera is out; the recreated screen must still know where
        // the photo was to go.
        controller.pause().saveInstanceState(state).stop().destroy();
        choose = Robolectric.buildActivity(ChooseProfilePicture.class).setup(state).get();
        Media.photo(Color.GREEN);
        // The result is delivered straight to the recreated screen, with no started intent to
        // match it.
        shadowOf(choose).callOnActivityResult(2, Activity.RESULT_OK, null);
        TestApp.next(choose, MainActivity.class);
        assertAvatar(Integer.parseInt(user.getId()), Color.GREEN);
    }

    @Test
    public void selectActivities() throws Exception {
        User user = TestApp.signIn("Ivy");
        synchronized (store()) {
            // Empties the account's activities on the server before the screen loads the full
            // list.
            store().accounts.get(Integer.valueOf(user.getId())).day.clear();
        }
        SelectSmacktivities select = Robolectric.buildActivity(SelectSmacktivities.class).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.lst_activities);
        // The adapter is set only once the list has arrived, so this wait covers the fetch.
        TestApp.waitFor(() -> list.getAdapter() != null);
        List<Integer> picked = new ArrayList<>();
        synchronized (store()) {
            // Every server activity is listed, and the first three keys in the map's order are
            // expected to be the first three rows.
            assertEquals(store().activities.size(), list.getAdapter().getCount());
            for (int id : store().activities.keySet()) {
                picked.add(id);
                if (picked.size() == 3) {
                    break;
                }
            }
        }
        View next = select.findViewById(R.id.btn_next);
        for (int i = 0; i < 3; i++) {
            // Next is hidden before each of the three picks and must show only after the third.
            assertEquals(View.GONE, next.getVisibility());
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(store().activities.get(picked.get(i)), ((TextView) row.findViewById(R.id.txt_activity_name)).getText());
            row.findViewById(R.id.img_day).performClick();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        TestApp.next(select, MainActivity.class);
        synchronized (store()) {
            // The server's day list must equal the picks, in row order.
            assertEquals(picked, store().accounts.get(Integer.valueOf(user.getId())).day);
        }
    }

    /** Activities that can't be fetched (the session expired) end the loading with the server's message. */
    @Test
    public void selectActivitiesWhenTheFetchFails() throws Exception {
        TestApp.signIn("Ivy");
        synchronized (store()) {
            // Removing the token on the server makes the fetch fail as an expired session.
            store().tokens.remove(new StorageHandler(TestApp.context()).getServerToken());
        }
        Robolectric.buildActivity(SelectSmacktivities.class).setup();
        TestApp.okOnDialog("Your session has expired, please sign in again");
        // After OK, no dialog may stay showing, the loading one included.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** The device's media store, where the camera and the gallery leave the photo of {@link #photo}. */
    public static class Media extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance; tests set it through photo()
         * or directly.
         */
        private static File file;

        /** Takes a photo of one colour. */
        static void photo(int color) throws Exception {
            // A 64x64 bitmap of one colour, written as JPEG at quality 90 to a temporary file that
            // is deleted when the JVM exits.
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            file = File.createTempFile("photo", ".jpg");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same current file, read-only; a missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns id 1 under the given URI, so the camera's output address always
            // resolves through openFile.
            return Uri.withAppendedPath(uri, "1");
        }

        /**
         * The remaining provider methods return fixed answers, and getType calls every item a
         * JPEG.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Store store() {
        return TestApp.server.store;
    }

    /** A new account with PASSWORD, without its picture or its activities if so asked; its e-mail. */
    private static String account(boolean avatar, boolean activities) throws Exception {
        // The account is made by the server; its password is then replaced with the encrypted
        // PASSWORD.
        String email = TestApp.newAccount("Sam").getJSONObject("user").getString("email");
        synchronized (store()) {
            Store.Account a = store().byEmail.get(email);
            a.password = new Crypto().aes128(PASSWORD);
            // An empty avatar name makes the account count as having no picture when it signs in.
            a.avatar = avatar ? a.avatar : "";
            if (!activities) {
                a.day.clear();
            }
        }
        return email;
    }

    /** The Login screen after a tap on one of its buttons. */
    private static Login login(int button) {
        // A fresh Login on each call; the caller waits for whatever the click leads to.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(button).performClick();
        return login;
    }

    /** Login > Create account, with the form filled in: birth date through the picker, gender through the options. */
    private static Signup signup(String email) throws Exception {
        Signup signup = TestApp.next(login(R.id.btn_create_account), Signup.class);
        type(signup, R.id.txt_first_name, "Nora");
        type(signup, R.id.txt_last_name, "Tester");
        type(signup, R.id.txt_email_address, email);
        type(signup, R.id.txt_password, PASSWORD);
        type(signup, R.id.txt_confirm_password, PASSWORD);
        signup.findViewById(R.id.txt_birth_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1990, 2, 5);
        picker.findViewById(R.id.btn_ok).performClick();
        signup.findViewById(R.id.txt_gender).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((RadioGroup) options.findViewById(R.id.options)).getChildAt(1).performClick();
        options.findViewById(R.id.btn_ok).performClick();
        // The form shows the date as MM-dd-yyyy, while the server stores yyyy-MM-dd.
        assertEquals("03-05-1990 Female", text(signup, R.id.txt_birth_date) + " " + text(signup, R.id.txt_gender));
        return signup;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last while it shows; null for other dialogs. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is showing and has a message view, so waitForMessage keeps
        // polling past loading dialogs.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.alert_view_message);
        return message == null ? null : message.getText().toString();
    }

    private static void waitForMessage(String expected) throws Exception {
        TestApp.waitFor(() -> expected.equals(message()));
    }

    /** Taps OK on the dialog shown last. */
    private static void ok() {
        // Expects a dialog to have been shown; with none, getLatestDialog gives null and this
        // throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
    }

    /** The device holds the session the server gave to this e-mail's account, and its user; the account id. */
    private static int assertSignedIn(String email) {
        StorageHandler storage = new StorageHandler(TestApp.context());
        assertEquals(email, storage.getUser().getEmail());
        synchronized (store()) {
            int id = store().byEmail.get(email).id;
            // The stored server token must map on the server to this account's id, which ties the
            // session to it.
            assertEquals(Integer.valueOf(id), store().tokens.get(storage.getServerToken()));
            return id;
        }
    }

    /** The picture saved on the device (of that colour, if given) is the avatar the server keeps and the user has. */
    private static void assertAvatar(int id, Integer color) throws Exception {
        Context context = TestApp.context();
        File saved = new FileManagerHandler(context).getAvatarFile();
        synchronized (store()) {
            String avatar = store().accounts.get(id).avatar;
            // The device's bytes must equal the server's media for the avatar name, and the stored
            // user must hold that same name.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), store().media.get(avatar));
            assertEquals(avatar, new StorageHandler(context).getUser().getImage());
        }
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(10, 10);
        // The mask keeps the top four bits of each channel, so JPEG drift such as 0xFE0000 still
        // matches red 0xFF0000; pixel (10, 10) lies well inside the 64x64 photo.
        assertTrue(color == null || (color & 0xF0F0F0) == (pixel & 0xF0F0F0));
    }
}
