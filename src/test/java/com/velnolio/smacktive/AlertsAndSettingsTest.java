/*
 * Robolectric tests that drive the signed-in main screen through the alerts list, the settings
 * screen, the about screen, offline handling and the help bubbles, checking both the views and the
 * local server's store. Each test signs in its own account through TestApp, opens a screen from
 * the main activity or its menu, clicks views directly, and then checks the UI or
 * TestApp.server.store. Replies come back asynchronously, so results are polled with
 * TestApp.waitFor, and the main looper is idled where a click only posts its work. Reads of the
 * store are made under the store's own lock, because the server also uses it.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.AboutUs;
import com.velnolio.smacktive.views.Login;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.NoInternetConnection;
import com.velnolio.smacktive.views.SettingsView;
import com.velnolio.smacktive.views.Splash;
import com.velnolio.smacktive.views.SystemAlert;
import com.velnolio.smacktive.views.TermsAndConditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import smackserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AlertsAndSettingsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts through TestApp.start and then signs in an
        // account of its own.
        TestApp.start();
    }

    /** Taps a button of the alert row at position (the swipe row's hidden buttons). */
    static void rowButton(ListView list, int position, int button) {
        // Passing a null convertView makes the adapter build a new row for that position instead
        // of using the one on screen, so the click reaches the listener bound for that alert even
        // though its buttons sit hidden behind the swipe.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    /** The alerts list, mark read and delete from the row, and a system alert with its picture. */
    @Test
    public void notificationsAndSystemAlert() throws Exception {
        final User me = TestApp.signIn("Nia");
        final MainActivity main = TestApp.mainScreen();
        final InitManager init = InitManager.getInstance();
        // A new account begins with two unread alerts, which match the two rows the list is
        // expected to show below.
        assertEquals(2, init.getUnreadNotifications());
        // Menu entry 1010 is opened through ProfileTest.menu; the list looked up next lives in the
        // fragment it shows.
        ProfileTest.menu(main, 1010);
        final ListView list = main.findViewById(R.id.list);
        // The rows arrive only after the server answers, so the count is polled rather than read
        // once.
        TestApp.waitFor(() -> list.getCount() == 2);
        assertEquals("Maya Chen wants to do yoga with you", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_text)).getText().toString());

        // Marking row 1 as read should lower the unread count from 2 to 1, which is polled until
        // the server's answer has been applied.
        rowButton(list, 1, R.id.btn_mark_as_read);
        TestApp.waitFor(() -> init.getUnreadNotifications() == 1);
        // A newly built view of the same row no longer offers mark-as-read once its alert has been
        // read.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_mark_as_read).getVisibility());
        // After row 1 is deleted only row 0 is left, and the store lookup below confirms the
        // delete reached the server.
        rowButton(list, 1, R.id.btn_delete);
        TestApp.waitFor(() -> list.getCount() == 1);
        List<Store.Alert> mine = new ArrayList<>();
        synchronized (TestApp.server.store) {
            for (Store.Alert a : TestApp.server.store.alerts) {
                // Alert owners are ints while User ids are strings, so the id is parsed before it
                // is compared.
                if (a.owner == Integer.parseInt(me.getId())) {
                    mine.add(a);
                }
            }
        }
        assertEquals(1, mine.size());
        Store.Alert welcome = mine.get(0);

        // The click passes no view, so the listener works from the position alone; opening row 0,
        // the last unread alert, should bring the count to 0.
        list.performItemClick(null, 0, 0);
        // Runs the fragment change that the click posted, so that the top fragment checked below
        // is the SystemAlert.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.waitFor(() -> init.getUnreadNotifications() == 0);
        Fragment shown = ProfileTest.top(main, R.id.content_frame);
        assertEquals(SystemAlert.class, shown.getClass());
        View alert = shown.getView();
        // The three server fields and the three shown texts are each joined into one string, so a
        // single assertion covers title, date and text.
        assertEquals(welcome.title + welcome.date + welcome.content, ((TextView) alert.findViewById(R.id.txt_title)).getText().toString()
                + ((TextView) alert.findViewById(R.id.txt_date)).getText() + ((TextView) alert.findViewById(R.id.txt_text)).getText());
        // The picture is the one the server holds for the alert (200 px wide), not the placeholder.
        final ImageView picture = alert.findViewById(R.id.profile_image);
        // The image loads asynchronously; polling its width tells the server's picture apart from
        // whatever was shown before it.
        TestApp.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 200);
    }

    /** A system alert whose detail lacks its title ends the list; the rows read before it show. */
    @Test
    public void notificationsStopAtAnAlertMissingItsTitle() throws Exception {
        User me = TestApp.signIn("Noa");
        MainActivity main = TestApp.mainScreen();
        // Before the list is opened, a third system alert is added for this user, with empty
        // strings for its other fields and a null title.
        synchronized (TestApp.server.store) {
            Store.Alert broken = new Store.Alert();
            broken.owner = Integer.parseInt(me.getId());
            broken.type = "system";
            broken.text = broken.date = broken.image = "";
            broken.title = null;
            TestApp.server.store.alerts.add(broken);
        }
        ProfileTest.menu(main, 1010);
        ListView list = main.findViewById(R.id.list);
        // Two rows instead of three: reading stops at the alert that lacks its title, and the two
        // rows read before it still show.
        TestApp.waitFor(() -> list.getCount() == 2);
        assertEquals("Maya Chen wants to do yoga with you", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_text)).getText().toString());
    }

    /** Support mail chooser, the privacy policy (the terms asset), and deactivating back to Login. */
    @Test
    public void settings() throws Exception {
        final User me = TestApp.signIn("Sam");
        MainActivity main = TestApp.mainScreen();
        main.findViewById(R.id.btn_open_settings).performClick();
        // TestApp.next yields the activity of that class that the given screen started.
        SettingsView settings = TestApp.next(main, SettingsView.class);
        settings.findViewById(R.id.btn_support).performClick();
        // Support opens a chooser that wraps an ACTION_SEND mail addressed to exactly one
        // recipient.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        settings.findViewById(R.id.btn_privacy_policy).performClick();
        TermsAndConditions terms = TestApp.next(settings, TermsAndConditions.class);
        String page = shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView loaded an asset URL; removing the android_asset prefix leaves a path that
        // AssetManager.open accepts.
        String asset = page.replace("file:///android_asset/", "");
        try (Scanner in = new Scanner(terms.getAssets().open(asset), "UTF-8")) {
            // The \A delimiter makes next() return the whole asset as one token, so contains
            // searches the entire page.
            assertTrue(in.useDelimiter("\\A").next().contains("Privacy Policy"));
        }

        settings.findViewById(R.id.btn_deactivate_account).performClick();
        // Deactivation waits for the confirm dialog with this text to be OK'd before it calls the
        // server.
        TestApp.okOnDialog("Are You Sure You Want To Deactivate Your Account?");
        TestApp.next(settings, Login.class);
        synchronized (TestApp.server.store) {
            // The accounts map is keyed by Integer, so the string id is converted first.
            assertTrue(TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).deactivated);
        }
        // A new StorageHandler reads the same stored data, so a null token and a null user show
        // that deactivation cleared the session.
        StorageHandler storage = new StorageHandler(settings);
        assertNull(storage.getServerToken());
        assertNull(storage.getUser());
    }

    /** About us, from the menu, shows who made the app. */
    @Test
    public void aboutUs() throws Exception {
        TestApp.signIn("Abe");
        MainActivity main = TestApp.mainScreen();
        ProfileTest.menu(main, 1007);
        AboutUs about = TestApp.next(main, AboutUs.class);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole window tree for views whose text contains the
        // string; exactly one view should show it.
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.about_us_vanessa_branco), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** Without a connection the main screen gives way to NoInternetConnection, which goes to Splash once connected. */
    @Test
    public void noConnection() throws Exception {
        TestApp.signIn("Ida");
        // The activity is built directly rather than through TestApp.mainScreen, so the controller
        // stays available to drive pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until init has given a PubNub channel, so the network is cut only after the screen
        // has fully started.
        TestApp.waitFor(() -> InitManager.getInstance().getPubnubChannel() != null);
        ConnectivityManager cm = (ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so that it can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A pause and resume make the screen check the connection again; seeing it disconnected,
        // it finishes and starts NoInternetConnection.
        MainActivity main = controller.pause().resume().get();
        assertTrue(main.isFinishing());
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(NoInternetConnection.class.getName(), offline.getComponent().getClassName());
        ActivityController<NoInternetConnection> screen = Robolectric.buildActivity(NoInternetConnection.class, offline).setup();
        // While still offline, the offline screen starts nothing.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, resuming the offline screen starts Splash.
        screen.pause().resume();
        assertEquals(Splash.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The get-active bubbles show one after another on the first visit, a tap moving on, and not again. */
    @Test
    public void tutorialBubbles() throws Exception {
        TestApp.signIn("Tia");
        MainActivity main = TestApp.mainScreen();
        ProfileTest.menu(main, 1003);
        Dialog first = ShadowDialog.getLatestDialog();
        ViewGroup root = first.findViewById(R.id.root_container);
        View step9 = first.findViewById(R.id.help_step_9), step10 = first.findViewById(R.id.help_step_10);
        // The overlay's child count is saved so the removal of its tap target can be checked
        // afterwards.
        int children = root.getChildCount();
        // The visibility ints are joined into one string, so both steps are checked together, for
        // example VISIBLE (0) then GONE (8) gives "0 8".
        assertEquals(View.VISIBLE + " " + View.GONE, step9.getVisibility() + " " + step10.getVisibility());
        // The last child of the root receives the taps; each tap moves the tutorial on by one
        // bubble.
        root.getChildAt(children - 1).performClick();
        assertEquals(View.GONE + " " + View.VISIBLE, step9.getVisibility() + " " + step10.getVisibility());
        root.getChildAt(children - 1).performClick();
        assertEquals(View.GONE + " " + View.GONE, step9.getVisibility() + " " + step10.getVisibility());
        // After the final bubble that last child is removed, which leaves the root with one child
        // fewer.
        assertEquals(children - 1, root.getChildCount());
        first.dismiss();

        ProfileTest.menu(main, 1003);
        Dialog later = ShadowDialog.getLatestDialog();
        ViewGroup again = later.findViewById(R.id.root_container);
        // On the second visit the tap target is already gone and step 9 stays hidden, so the
        // bubbles are not shown again.
        assertEquals(children - 1, again.getChildCount());
        assertEquals(View.GONE, later.findViewById(R.id.help_step_9).getVisibility());
    }

    /** A tutorial moved on by hand (the drawer's): each step hides the bubble shown and shows the next. */
    @Test
    public void manualTutorialStepsThroughEachBubble() throws Exception {
        Context context = TestApp.context();
        ArrayList<View> views = new ArrayList<>();
        for (int id : new int[] { R.id.help_step_1, R.id.help_step_2, R.id.help_step_3 }) {
            View v = new View(context);
            v.setId(id);
            v.setVisibility(View.GONE);
            views.add(v);
        }
        // A one-element array lets the anonymous listener record that onComplete ran.
        final boolean[] done = {false};
        BubbleHelpManager help = new BubbleHelpManager(context);
        help.setListener(new BubbleHelpManager.Listener() {
            public void onComplete() {
                done[0] = true;
            }
        });
        help.setHelp(views);
        help.show();
        String shown = "";
        // Each moveNext hides the current bubble and shows the next one; with VISIBLE 0 and GONE 8
        // the passes read "808 ", "880 ", and after the last bubble "888 ", at which point
        // onComplete fires.
        for (int i = 0; i < 3; i++) {
            help.moveNext();
            shown += views.get(0).getVisibility() + "" + views.get(1).getVisibility() + views.get(2).getVisibility() + " ";
        }
        int on = View.VISIBLE, off = View.GONE;
        assertEquals("" + off + on + off + " " + off + off + on + " " + off + off + off + " ", shown);
        assertTrue(done[0]);
    }
}
