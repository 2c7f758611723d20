/*
 * Robolectric tests of messaging: the conversation list with its delete, block and unblock
 * actions, the chat screen, GCM push handling, and who is online. Each test signs in through
 * TestApp, creates partner accounts with TestApp.newAccount and has them send messages through the
 * server's API with TestApp.call, then drives MainActivity or Chat and polls with TestApp.waitFor
 * until the views or the server's store match. A second Pubnub client, held in the field other,
 * acts as the partner's device; only the tests that need it create it, and tearDown shuts it down
 * after each test. The helpers build list rows from the adapters and read the server's store and
 * push outbox under the store's lock.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.velnolio.smacktive.adapters.ChatAdapter;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.push.GcmIntentService;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.utilities.UserOnlineManager;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.Login;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.SettingsView;
import com.velnolio.smacktive.views.Splash;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import smackserver.Store;

/** Messages, chat, push and who is online, against the local backend and the PubNub replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The app's own package; push() lists it among the running tasks so the app counts as being in
     * the foreground or in the background.
     */
    private static final String PKG = "com.velnolio.smacktive";
    /**
     * Null unless the test made a partner client, which is why tearDown checks it first.
     */
    private Pubnub other;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @After
    public void tearDown() {
        // Shutting the client down keeps its subscription from lasting into the next test.
        if (other != null) {
            other.shutdown();
        }
    }

    @Test
    public void messagesDeleteBlockAndUnblock() throws Exception {
        User me = TestApp.signIn("Mia");
        // Each value is a login answer that holds the new account's token and its user object.
        JSONObject bo = TestApp.newAccount("Bo"), cy = TestApp.newAccount("Cy");
        write(bo, me.getId(), "Hi Mia");
        write(bo, me.getId(), "Still there?");
        write(cy, me.getId(), "Yo");
        // The main screen is built only after the three messages are on the server, so its first
        // load already includes them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openMessages(main);
        View row = row(list, R.id.txt_profile_name, "Bo Tester");
        // Bo wrote twice, so his badge reads 2 and his last message is the second one.
        assertEquals("2", text(row, R.id.txt_badge));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_badge).getVisibility());
        assertEquals("Still there?", text(row, R.id.txt_last_message));
        // Deleting (the row's swipe button) removes the row and the server's conversation.
        row(list, R.id.txt_profile_name, "Cy Tester").findViewById(R.id.btn_delete).performClick();
        // row() builds its rows from the adapter, so null means the adapter no longer holds Cy.
        TestApp.waitFor(() -> row(list, R.id.txt_profile_name, "Cy Tester") == null);
        assertFalse(conversations(token()).contains("Cy Tester"));
        // Blocking moves the row out of the conversations; the server holds the block.
        row.findViewById(R.id.btn_block).performClick();
        TestApp.waitFor(() -> row(list, R.id.txt_profile_name, "Bo Tester") == null);
        assertTrue(conversations(token()).contains("\"blocked\":1"));
        // The blocked list shows Bo; unblocking takes him back to the conversations.
        main.findViewById(R.id.show_blocked_list).performClick();
        // The list is looked up again on every poll, because the blocked list appears in a
        // different fragment.
        TestApp.waitFor(() -> row(list(main, R.id.message_list), R.id.txt_profile_name, "Bo Tester") != null);
        ListView blocked = list(main, R.id.message_list);
        row(blocked, R.id.txt_profile_name, "Bo Tester").findViewById(R.id.btn_unblock).performClick();
        TestApp.waitFor(() -> row(blocked, R.id.txt_profile_name, "Bo Tester") == null);
        assertTrue(conversations(token()).contains("\"blocked\":0"));
        // Back returns to the conversations, where Bo shows again once he is unblocked.
        main.onBackPressed();
        TestApp.waitFor(() -> row(list(main, R.id.message_list), R.id.txt_profile_name, "Bo Tester") != null);
    }

    /** Each failed answer to the message list ends its loading in an error; one that comes after the screen went is let be. */
    @Test
    public void messageListFailuresEndTheLoading() throws Exception {
        User me = TestApp.signIn("Lea");
        write(TestApp.newAccount("Bo"), me.getId(), "Hi Lea");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View row = row(openMessages(main), R.id.txt_profile_name, "Bo Tester");
        // The real endpoint is saved so that it can be restored for the session-expiry case.
        String endPoint = InitManager.getInstance().getEndPoint(), error = main.getString(R.string.unexpected_error);
        // No server answers at this address, so block, delete and reload each fail and should end
        // in the unexpected-error dialog, with no loading left showing.
        InitManager.getInstance().setEndPoint("http://localhost:1/");
        row.findViewById(R.id.btn_block).performClick();
        failed(error);
        row.findViewById(R.id.btn_delete).performClick();
        failed(error);
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        menu.performItemClick(null, 5, menu.getAdapter().getItemId(5));
        failed(error);
        // A refused load (the session expired) shows the server's message.
        InitManager.getInstance().setEndPoint(endPoint);
        synchronized (TestApp.server.store) {
            // Removing the stored token makes the server refuse the next load, and the dialog
            // shows the server's message.
            TestApp.server.store.tokens.remove(token());
        }
        menu.performItemClick(null, 5, menu.getAdapter().getItemId(5));
        failed("Your session has expired, please sign in again");
        // The screen is closed before the load answers.
        TestApp.signIn("Lea");
        synchronized (TestApp.server.store) { // the server answers once the screen has gone
            menu.performItemClick(null, 5, menu.getAdapter().getItemId(5));
            // Idling lets the click's posted work send the request before the activity is
            // destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        TestApp.init(); // requests run in turn: the screen's has answered once this one has
    }

    @Test
    public void messagesBadgeClearsOnceAllAreRead() throws Exception {
        User me = TestApp.signIn("Ola");
        JSONObject bo = TestApp.newAccount("Bo");
        write(bo, me.getId(), "Hi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        // Polled until init counts Bo's single message as unread.
        TestApp.waitFor(() -> "1".equals(menuBadge(menu)));
        // Bo's messages are marked read directly on the server, without using the app.
        TestApp.call("message/read", "ses_token", token(), "id", id(bo));
        // The next init (as a push brings) finds nothing unread.
        InitManager.getInstance().update(main, true);
        TestApp.waitFor(() -> menuBadge(menu) == null);
    }

    /** The messages row's badge in the menu; null when hidden. */
    private static String menuBadge(ListView menu) {
        // Position 5 is the Messages row; building a new view reads the badge as the adapter
        // currently sets it.
        View badge = menu.getAdapter().getView(5, null, menu).findViewById(R.id.menu_item_badge);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    @Test
    public void messageListShowsTheLastMessageTime() throws Exception {
        User me = TestApp.signIn("Noa");
        JSONObject bo = TestApp.newAccount("Bo");
        // The date is given explicitly, so the time shown in the list is fixed.
        TestApp.call("message/push", "ses_token", bo.getString("token"), "id", me.getId(), "message", "Lunch?",
                "date", "2024-05-06 12:30:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's yyyy-MM-dd HH:mm:ss value shows as month/day/two-digit year followed by a
        // 12-hour time with AM/PM.
        assertEquals("05/06/24 12:30 PM", text(row(openMessages(main), R.id.txt_profile_name, "Bo Tester"), R.id.txt_last_time));
    }

    @Test
    public void chatBetweenTwoAccounts() throws Exception {
        User me = TestApp.signIn("Ann");
        JSONObject ben = TestApp.newAccount("Ben");
        // channel() puts the lower id first, so both sides arrive at the same channel name.
        String benId = id(ben), channel = channel(me.getId(), benId);
        // Ben's device: a plain PubNub client on the pair's channel; he writes first.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // Set by connectCallback once Ben's subscription is open, so nothing Ann publishes later
        // can be missed.
        final boolean[] on = {false};
        other = new Pubnub("pub", "sub", "", true);
        other.subscribe(channel, new Callback() {
            public void connectCallback(String c, Object m) {
                on[0] = true;
            }

            public void successCallback(String c, Object m) {
                heard.add(m.toString());
            }
        });
        TestApp.waitFor(() -> on[0]);
        // Ben's message goes both onto the channel (kept in history) and through the server
        // (counted and pushed), as his app would send it.
        publish(channel, benId, "message", "Hi Ann");
        write(ben, me.getId(), "Hi Ann");
        // Ann opens the conversation from her messages: by Ben's id, which loads him through users/full.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openMessages(main);
        int at = position(list, R.id.txt_profile_name, "Ben Tester");
        // The click passes the built row and the adapter's item id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(benId, open.getStringExtra(Chat.CHAT_USER_ID));
        // The chat is built from the intent MainActivity started, which carries only Ben's id.
        ActivityController<Chat> controller = Robolectric.buildActivity(Chat.class, open).setup();
        Chat chat = controller.get();
        // The history gives the first message and users/full gives the name; both are polled
        // because they arrive separately.
        TestApp.waitFor(() -> shown(chat).equals(Arrays.asList("< Hi Ann"))
                && text(chat, R.id.txt_fullname).equals("Ben Tester"));
        // Opening the chat resets Ann's unread badge for Ben to 0 on the server.
        TestApp.waitFor(() -> conversations(token()).contains("\"badge\":\"0\""));
        // Ann types (Ben sees the signal) and sends: Ben gets it, the server pushes it and counts it for Ben.
        ((EditText) chat.findViewById(R.id.message)).setText("Hello Ben");
        // Typing text into the field publishes a typing signal with value "1", which Ben's client
        // hears.
        TestApp.waitFor(() -> heard.toString().contains("\"value\":\"1\""));
        chat.findViewById(R.id.btn_send).performClick();
        // Sending publishes the message and a typing value of "0", and the server queues a push
        // for Ben in its outbox.
        TestApp.waitFor(() -> heard.toString().contains("Hello Ben") && heard.toString().contains("\"value\":\"0\"")
                && !pushes(benId, "Hello Ben").isEmpty());
        // Ben's conversation now counts one unread message, Ann's.
        assertTrue(conversations(ben.getString("token")).contains("\"badge\":\"1\""));
        // Ben types (Ann sees "Typing..." until he stops) and answers.
        publish(channel, benId, "typing", "1");
        // A typing value of "1" from Ben turns Ann's status line into "Typing...".
        TestApp.waitFor(() -> text(chat, R.id.txt_last).equals("Typing..."));
        publish(channel, benId, "message", "How are you?");
        publish(channel, benId, "typing", "0");
        // A typing value of "0" puts the status line back, and the live message shows as received.
        TestApp.waitFor(() -> shown(chat).contains("< How are you?")
                && text(chat, R.id.txt_last).equals("Not active right now"));
        // Once Ben blocks Ann, her messages are not pushed to him.
        TestApp.call("block/add", "ses_token", ben.getString("token"), "id", me.getId());
        ((EditText) chat.findViewById(R.id.message)).setText("Still there?");
        chat.findViewById(R.id.btn_send).performClick();
        // The message still reaches the server's conversation, but no push is queued for Ben.
        TestApp.waitFor(() -> conversations(ben.getString("token")).contains("Still there?"));
        assertTrue(pushes(benId, "Still there?").isEmpty());
        // Coming back to the chat loads the whole exchange from the history.
        controller.pause().resume();
        // Resuming reloads the history, so all four messages show in order with their directions.
        TestApp.waitFor(() -> shown(chat)
                .equals(Arrays.asList("< Hi Ann", "> Hello Ben", "< How are you?", "> Still there?")));
        controller.pause();
    }

    /** A chat opened from a push before its user has loaded: his typing waits for him, and back opens the main screen once. */
    @Test
    public void chatFromPushBeforeItsUserLoads() throws Exception {
        User me = TestApp.signIn("Ida");
        String joId = id(TestApp.newAccount("Jo")), channel = channel(me.getId(), joId);
        // Init runs first, while the endpoint still answers, so the chat has what init gives
        // before loading the user fails.
        TestApp.init();
        // From here the server cannot be reached, so the chat stays without Jo's user.
        InitManager.getInstance().setEndPoint("http://localhost:1/");
        Intent open = new Intent(TestApp.context(), Chat.class).putExtra(Chat.CHAT_USER_ID, joId)
                .putExtra(Chat.CHAT_OPEN_FROM_SPLASH, "1");
        ActivityController<Chat> controller = Robolectric.buildActivity(Chat.class, open).setup();
        Chat chat = controller.get();
        // Waits until the failed user load has closed its loading dialog.
        TestApp.waitFor(() -> !loading());
        other = new Pubnub("pub", "sub", "", true);
        // The typing signal is sent before the message, while Jo's user is still missing.
        publish(channel, joId, "typing", "1");
        publish(channel, joId, "message", "Hi Ida");
        TestApp.waitFor(() -> shown(chat).contains("< Hi Ida"));
        // Sending a down event and then an up event makes a full back-key press.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Only one start: back opens the main screen once.
        assertNull(shadowOf(chat).getNextStartedActivity());
        controller.pause();
    }

    @Test
    public void historyKeepsBracketsAndEndsInErrorOnAnUnreadableEntry() throws Exception {
        User me = TestApp.signIn("Ivy");
        // Init runs before the chat is built directly, because no main screen runs it in this
        // test.
        TestApp.init();
        String joId = id(TestApp.newAccount("Jo")), channel = channel(me.getId(), joId);
        other = new Pubnub("pub", "sub", "", true);
        // Brackets and a colon inside the text should come through the history unchanged.
        publish(channel, joId, "message", "[[6 pm]] ok :]");
        ActivityController<Chat> controller = Robolectric.buildActivity(Chat.class,
                new Intent(TestApp.context(), Chat.class).putExtra(Chat.CHAT_USER_ID, joId)).setup();
        TestApp.waitFor(() -> shown(controller.get()).equals(Arrays.asList("< [[6 pm]] ok :]")));
        // An entry that is no chat object (another client's plain text): the chat shows its error.
        controller.pause();
        final boolean[] sent = {false};
        // A bare string kept in history, not a JSON object with type, sender and message.
        other.publish(channel, "plain text", true, new Callback() {
            public void successCallback(String c, Object o) {
                sent[0] = true;
            }
        });
        TestApp.waitFor(() -> sent[0]);
        controller.resume();
        // The error shows in a SmackDialog, which is polled until it is showing.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmackDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
        // OK on the error dialog closes the chat.
        assertTrue(controller.get().isFinishing());
        controller.pause();
    }

    @Test
    public void pushPostsNotificationOrShowsBanner() throws Exception {
        User me = TestApp.signIn("Eve");
        JSONObject sam = TestApp.newAccount("Sam");
        write(sam, me.getId(), "See you at six");
        // The data of the push the server queued for Eve; the test later changes its code to try
        // other cases.
        Map<String, String> data = pushes(me.getId(), "See you at six").get(0).data();
        // App closed: the notification opens Splash with the chat to go to.
        Notification n = push(data);
        assertEquals("Message from Sam Tester", shadowOf(n).getContentTitle());
        assertEquals("See you at six", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
        assertEquals(id(sam), open.getStringExtra(Chat.CHAT_USER_ID));
        // In the background a message opens the chat, a system notice (code 3) the notifications.
        open = shadowOf(push(data, "other.app", PKG).contentIntent).getSavedIntent();
        assertEquals(Chat.class.getName(), open.getComponent().getClassName());
        assertEquals(id(sam), open.getStringExtra(Chat.CHAT_USER_ID));
        data.put("code", "3");
        open = shadowOf(push(data, "other.app", PKG).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(Notifications.OPEN_FROM_PUSH, false));
        // Code 1 is set back before the foreground cases, which expect a banner for the message
        // from Sam.
        data.put("code", "1");
        // In the foreground nothing is posted: the screen shows a banner, and a tap opens the chat.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With only this package running the app is in the foreground, so nothing is posted.
        assertNull(push(data, PKG));
        tapBanner(main.get(), "Sam Tester", "See you at six", id(sam));
        main.get().findViewById(R.id.btn_open_settings).performClick();
        main.pause();
        SettingsView settings = TestApp.next(main.get(), SettingsView.class);
        // Runs the main-looper work scheduled within the next 10 s before the next push arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(push(data, PKG));
        ImageView picture = (ImageView) settings.findViewById(R.id.notification_image);
        // The sender's picture loads asynchronously into the settings banner.
        TestApp.waitFor(() -> picture.getDrawable() != null);
        tapBanner(settings, "Sam Tester", "See you at six", id(sam));
        // Runs the looper work still scheduled after the second banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void signedInUserIsSeenOnlineByAnother() throws Exception {
        // Bo signs in on his device, away from the seed's people: his main screen makes him present.
        TestApp.setLocation(40.70, -74.20);
        User bo = TestApp.signIn("Bo");
        // Bo's token is read now, because the second sign-in replaces the stored one.
        String boToken = token();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Bo's main screen has registered him in UserOnlineManager.
        TestApp.waitFor(() -> UserOnlineManager.getInstance().isUserRegistered());
        // Mia, next to him on her own device, has a conversation with him.
        TestApp.start();
        TestApp.setLocation(40.70, -74.20);
        User mia = TestApp.signIn("Mia");
        // Bo writes to Mia, so she has a conversation with him.
        TestApp.call("message/push", "ses_token", boToken, "id", mia.getId(), "message", "Hi");
        long start = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The online list is asked for at most every 5 s, and first before init gave the channel.
        TestApp.waitFor(() -> System.currentTimeMillis() > start + 5000);
        // Changing the view once the 5 s have passed lets a new online-list request go out after
        // init has given the channel.
        main.changeView(MainActivity.LIST_MODE);
        TestApp.waitFor(() -> UserOnlineManager.getInstance().isUserOnline(bo.getId()));
        assertTrue(online(row(openMessages(main), R.id.txt_profile_name, "Bo Tester")));
        // Changed once more so the nearby people list is shown and filled.
        main.changeView(MainActivity.LIST_MODE);
        TestApp.waitFor(() -> row(list(main, R.id.nearby_people_list), R.id.people_name, "Bo Tester") != null);
        assertTrue(online(row(list(main, R.id.nearby_people_list), R.id.people_name, "Bo Tester")));
    }

    /** The latest dialog showing that message: it is OK'd, and no loading shows any longer. */
    private static void failed(String message) throws Exception {
        TestApp.okOnDialog(message);
        assertFalse(loading());
    }

    private static boolean loading() {
        // All dialogs ever shown are checked, not just the latest, since a loading dialog may sit
        // under the error.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SmackLoading && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logoutEndsPresenceAndNextAccountIsPresent() throws Exception {
        User me = TestApp.signIn("Lu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The here-now answer lists ids as quoted strings, so the quotes keep one id from matching
        // inside another.
        TestApp.waitFor(() -> present().contains("\"" + me.getId() + "\""));
        main.findViewById(R.id.logout).performClick();
        // OK on the logout confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
        TestApp.next(main, Login.class);
        // Longer than the replacement holds a subscribe open: a live subscription would be seen again.
        long start = System.currentTimeMillis();
        TestApp.waitFor(() -> System.currentTimeMillis() > start + 6000);
        assertFalse(present().contains("\"" + me.getId() + "\""));
        // The next account signed in on the device is made present.
        User next = TestApp.signIn("Max");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> present().contains("\"" + next.getId() + "\""));
    }

    /** The here-now answer for the app's presence channel. */
    private String present() throws Exception {
        final String[] answer = {null};
        // The client is made lazily, so tests that never set other can still ask who is present.
        if (other == null) {
            other = new Pubnub("pub", "sub", "", true);
        }
        // Asks who is on the app's base presence channel from the server's store.
        other.hereNow(TestApp.server.store.channel, new Callback() {
            public void successCallback(String c, Object o) {
                answer[0] = o.toString();
            }
        });
        TestApp.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The chat channel of two accounts: the base channel and their ids, the lower first. */
    private static String channel(String a, String b) {
        int x = Integer.parseInt(a), y = Integer.parseInt(b);
        // For example, ids "12" and "5" both give the base channel followed by "_5_12", whichever
        // comes first.
        return TestApp.server.store.channel + "_" + Math.min(x, y) + "_" + Math.max(x, y);
    }

    private static String id(JSONObject login) throws Exception {
        return login.getJSONObject("user").getString("id");
    }

    private static String token() {
        return new StorageHandler(TestApp.context()).getServerToken();
    }

    /** A chat message the account sends through the server (message/push), as its app does. */
    private static void write(JSONObject from, String to, String message) throws Exception {
        TestApp.call("message/push", "ses_token", from.getString("token"), "id", to, "message", message);
    }

    private static String conversations(String token) throws Exception {
        // The init/conversations answer as a string, so the tests can check it with contains.
        return TestApp.call("init/conversations", "ses_token", token).toString();
    }

    private static List<Store.Push> pushes(String to, String message) {
        List<Store.Push> l = new ArrayList<>();
        synchronized (TestApp.server.store) {
            for (Store.Push p : TestApp.server.store.outbox) {
                // p.to is numeric and is compared as a string with the given id.
                if (String.valueOf(p.to).equals(to) && p.message.equals(message)) {
                    l.add(p);
                }
            }
        }
        return l;
    }

    /** Publishes on the channel as the other account's app does, and waits for the server's answer. */
    private void publish(String channel, String sender, String type, String value) throws Exception {
        final boolean[] sent = {false};
        // Messages carry their text under "message" and signals under "value"; for example, typing
        // "1" gives type typing, the sender, and value "1".
        JSONObject m = new JSONObject().put("type", type).put("sender", sender)
                .put(type.equals("message") ? "message" : "value", value);
        // The boolean keeps messages in the channel history, while typing signals are not stored.
        other.publish(channel, m, type.equals("message"), new Callback() {
            public void successCallback(String c, Object o) {
                sent[0] = true;
            }
        });
        TestApp.waitFor(() -> sent[0]);
    }

    /** Taps "Messages" in the menu and waits for the list the server gave. */
    private static ListView openMessages(MainActivity main) throws Exception {
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        menu.performItemClick(null, 5, menu.getAdapter().getItemId(5));
        // The click listener is set only once the list has loaded, so the test waits for it as
        // well as for the list.
        TestApp.waitFor(() -> list(main, R.id.message_list) != null
                && list(main, R.id.message_list).getOnItemClickListener() != null);
        return list(main, R.id.message_list);
    }

    /** The list in the fragment on top of the main screen's content. */
    private static ListView list(MainActivity main, int id) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Null while no fragment or fragment view is present, so callers polling with waitFor do
        // not fail.
        return top == null || top.getView() == null ? null : (ListView) top.getView().findViewById(id);
    }

    private static int position(ListView list, int nameId, String name) {
        // A null list ends the loop at once, which gives -1 in the same way as a missing name.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), nameId).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The row showing that name, as the list's adapter makes it; null when there is none. */
    private static View row(ListView list, int nameId, String name) {
        int i = position(list, nameId, name);
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean online(View row) {
        // The row counts as online when its indicator's background was made from the online icon
        // resource.
        return shadowOf(row.findViewById(R.id.active_indicator_icon).getBackground()).getCreatedFromResId()
                == R.drawable.icon_online_list;
    }

    /** The chat's messages as listed, "> " before own ones and "< " before the other's. */
    private static List<String> shown(Chat chat) {
        ListView l = ((HeaderListView) chat.findViewById(R.id.list)).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            ChatAdapter.Data d = (ChatAdapter.Data) l.getAdapter().getItem(i);
            // Items that are null are skipped, so only messages make up the returned list.
            if (d != null) {
                items.add((d.isMine() ? "> " : "< ") + d.getMessage());
            }
        }
        return items;
    }

    /**
     * Delivers a GCM message with these data while the tasks of these packages run (top first), lets
     * the started GcmIntentService handle it, and returns the notification it posted, if any.
     */
    private static Notification push(Map<String, String> data, String... tasks) throws Exception {
        Application app = (Application) TestApp.context();
        List<ActivityManager.RunningTaskInfo> running = new ArrayList<>();
        for (String p : tasks) {
            ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
            t.topActivity = new ComponentName(p, p + ".Top");
            running.add(t);
        }
        // The first entry of the task list is the top task, which decides whether the app counts
        // as in the foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(running);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the notification returned is only ever the one this push posted.
        nm.cancelAll();
        // The sender (GCM) holds the permission the receivers ask of it.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) {
            gcm.putExtra(e.getKey(), e.getValue());
        }
        // The broadcast reaches the app's GCM receiver, which starts GcmIntentService; idling lets
        // that start happen.
        app.sendBroadcast(gcm);
        shadowOf(Looper.getMainLooper()).idle();
        // The service is built with the intent the receiver started and then run, and the test
        // waits until it stops itself.
        IntentService service = Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Null when the service posted nothing, as in the foreground cases.
        return shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    /** Checks the in-app banner on the screen and taps it: the chat with the sender opens. */
    private static void tapBanner(Activity screen, String sender, String message, String senderId) {
        assertEquals(sender, text(screen, R.id.notification_user));
        assertEquals(message, text(screen, R.id.notification_message));
        ((View) screen.findViewById(R.id.notification_user).getParent().getParent()).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(senderId, chat.getStringExtra(Chat.CHAT_USER_ID));
    }
}
