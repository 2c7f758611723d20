/*
 * Robolectric tests drive the app's profile screens against a test server reached through TestApp.
 * Each test signs a user in, opens MainActivity, clicks views and dialogs, and drains the main
 * looper. It then checks both the UI and the server's Store. Store reads happen inside blocks
 * synchronized on that Store. The offline case swaps InitManager's endpoint and restores it before
 * going on. The package-visible helpers top and menu read the fragment in a frame and click a
 * side-menu entry by item id.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.ChooseProfilePicture;
import com.velnolio.smacktive.views.FullScreenProfile;
import com.velnolio.smacktive.views.MainActivity;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import smackserver.Store;

/**
 * Runs under Robolectric so Android views, dialogs and the main looper work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from TestApp.start; the tests later reach the server's state through
        // TestApp.server.store.
        TestApp.start();
    }

    /**
     * Returns the fragment now attached to that container id, or null when there is none; the
     * tests use it for the content frame and the menu frame.
     */
    static Fragment top(MainActivity main, int frame) {
        return main.getSupportFragmentManager().findFragmentById(frame);
    }

    /**
     * Clicks every row of the left options list whose item id equals id, so no match clicks
     * nothing and duplicates are each clicked. It then idles the main looper so the screen or
     * dialog the click starts exists before the caller looks. In these tests 1001 leads to people
     * nearby, 1003 to the get-smacktive dialog and 1010 to the alerts list.
     */
    static void menu(MainActivity main, long id) {
        ListView options = main.findViewById(R.id.left_options);
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemIdAtPosition(i) == id) {
                options.performItemClick(null, i, id);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of people nearby and a user alert both open the full profile, whose menu offers chat and flag. */
    @Test
    public void fullProfileFromListAndFromUserAlert() throws Exception {
        TestApp.signIn("Pia");
        final MainActivity main = TestApp.mainScreen();
        menu(main, 1001);
        final ListView list = main.findViewById(R.id.nearby_people_list);
        // The list fills from a server answer that comes later, so the test polls instead of
        // reading it at once.
        TestApp.waitFor(() -> list.getCount() > 0);
        User first = (User) list.getItemAtPosition(0);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = top(main, R.id.content_frame);
        assertTrue(profile instanceof FullScreenProfile);
        assertEquals(first.getName(), ((TextView) profile.getView().findViewById(R.id.profile_name)).getText().toString());
        // The profile's actions live in a separate menu frame, not in the profile fragment's own
        // view.
        View menu = top(main, R.id.content_menu).getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_flag).getVisibility());
        menu.findViewById(R.id.lyr_message).performClick();
        // Robolectric records started activities instead of launching them, so the Chat intent and
        // its user extra can be read back here.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(first.getId(), ((User) chat.getSerializableExtra("user")).getId());

        // The welcome alert about Maya (id 1) opens her profile through users/full.
        menu(main, 1010);
        final ListView alerts = main.findViewById(R.id.list);
        TestApp.waitFor(() -> alerts.getCount() == 2);
        // Clicks the second row; the existing comment names it as Maya's alert.
        alerts.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final Fragment fetched = top(main, R.id.content_frame);
        // The profile fragment is shown before its data arrives, so the wait on the current
        // profile id "1" ensures the users/full answer is applied before the name is read.
        TestApp.waitFor(() -> main.getCurrentUserProfileView() != null && main.getCurrentUserProfileView().getId().equals("1"));
        assertEquals("Maya Chen", ((TextView) fetched.getView().findViewById(R.id.profile_name)).getText().toString());
        assertEquals(View.VISIBLE, fetched.getView().getVisibility());
        assertEquals(View.VISIBLE, top(main, R.id.content_menu).getView().findViewById(R.id.lyr_message).getVisibility());
    }

    /** A user alert's profile left before users/full answers: the late answer is let be. */
    @Test
    public void fullProfileLeftBeforeItLoads() throws Exception {
        TestApp.signIn("Pia");
        // Builds its own controller instead of using mainScreen, so the activity can be taken
        // through pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        menu(main, 1010);
        final ListView alerts = main.findViewById(R.id.list);
        TestApp.waitFor(() -> alerts.getCount() == 2);
        // While this lock is held the server cannot reach the store, so the click and the destroy
        // both happen before the answer can come.
        synchronized (TestApp.server.store) { // the server answers once the screen has gone
            alerts.performItemClick(null, 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top(main, R.id.content_frame) instanceof FullScreenProfile);
            // The activity is destroyed with the request still pending, so its answer arrives for
            // a screen that has gone.
            controller.pause().stop().destroy();
        }
        // Nothing is asserted after this; the test passes when that late answer is handled without
        // throwing.
        TestApp.init(); // requests run in turn: the screen's has answered once this one has
    }

    /** Edit mode, names, birth date, gender and activities by day, night and alerts; accept keeps what the server kept. */
    @Test
    public void editMyProfile() throws Exception {
        final User me = TestApp.signIn("Eve");
        MainActivity main = TestApp.mainScreen();
        // Tapping the user's own avatar opens their profile card in the content frame.
        main.findViewById(R.id.user_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View card = top(main, R.id.content_frame).getView();
        card.findViewById(R.id.btn_edit_profile).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_edit_accept).getVisibility());
        for (int id : new int[] { R.id.first_name, R.id.last_name }) {
            // Masking keeps only the input class, ignoring flags such as capitalisation, so both
            // name fields must take plain text.
            assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) card.findViewById(id)).getInputType() & InputType.TYPE_MASK_CLASS);
        }
        ((TextView) card.findViewById(R.id.first_name)).setText("Evelyn");
        ((TextView) card.findViewById(R.id.last_name)).setText("Stone");
        // The birth date field opens a picker dialog; its DatePicker month is zero-based, so
        // Calendar.JULY is stored below as 07.
        card.findViewById(R.id.txt_birth_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1985, Calendar.JULY, 4);
        picker.findViewById(R.id.btn_ok).performClick();
        card.findViewById(R.id.txt_gender).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((RadioGroup) options.findViewById(R.id.options)).getChildAt(0).performClick();
        options.findViewById(R.id.btn_ok).performClick();
        // The catalogue in edit mode: Cycling (3) off by day, Hiking (4) by day, Live Music (12) by night, alerts for Yoga (2).
        ListView activities = card.findViewById(R.id.lst_activities);
        // In edit mode the list shows the whole catalogue of 15 activities.
        assertEquals(15, activities.getAdapter().getCount());
        // Each pair is an adapter position and the icon to tap; here position p stands for
        // activity id p+1, so 2, 3, 11 and 1 are ids 3, 4, 12 and 2.
        int[][] taps = { { 2, R.id.img_day }, { 3, R.id.img_day }, { 11, R.id.img_night }, { 1, R.id.img_notification } };
        for (int[] tap : taps) {
            // Builds a row for the position and clicks its icon directly, without that row having
            // to be on screen.
            activities.getAdapter().getView(tap[0], null, activities).findViewById(tap[1]).performClick();
        }
        card.findViewById(R.id.btn_edit_accept).performClick();
        TestApp.okOnDialog("Profile Updated Successful");
        synchronized (TestApp.server.store) {
            Store.Account a = TestApp.server.store.accounts.get(Integer.valueOf(me.getId()));
            assertEquals("Evelyn Stone 1985-07-04 Male", a.fullname() + " " + a.birthdate + " " + a.gender);
            // Tapping 3 off and 4 on by day leaves [1, 2, 4], so 1, 2 and 3 were already set by
            // day for this user.
            assertEquals("[1, 2, 4] [12] [2]", a.day + " " + a.night + " " + a.notifications);
        }
        // Accepting leaves edit mode and hides the accept button again.
        assertEquals(View.GONE, card.findViewById(R.id.btn_edit_accept).getVisibility());
        assertEquals("Male", ((TextView) card.findViewById(R.id.txt_gender)).getText().toString());
        // The new name is also written to local storage, not only to the server.
        assertEquals("Evelyn Stone", new StorageHandler(main).getUser().getName());
        // Out of edit mode only the user's own activities are listed: day and night together give
        // 1, 2, 4 and 12, four rows.
        assertEquals(4, activities.getAdapter().getCount());

        // Edit mode is entered again because the photo button is used from there; the intent must
        // carry the flag that says it came from profile editing.
        card.findViewById(R.id.btn_edit_profile).performClick();
        card.findViewById(R.id.btn_edit_photo).performClick();
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseProfilePicture.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getBooleanExtra(ChooseProfilePicture.OPEN_FROM_EDIT_PROFILE, false));
    }

    /** A blank status is refused; a status and a window are saved and shown as active; reset deletes it. */
    @Test
    public void getSmacktive() throws Exception {
        final User me = TestApp.signIn("Gus");
        MainActivity main = TestApp.mainScreen();
        menu(main, 1003);
        Dialog smack = ShadowDialog.getLatestDialog();
        // Activating with an empty status is refused with the dialog checked next.
        smack.findViewById(R.id.btn_get_activated).performClick();
        TestApp.okOnDialog("Enter A Status To Continue");
        ((TextView) smack.findViewById(R.id.get_smacktive_status)).setText("#tennis in the park");
        // The window ends at the next hour (midnight at 23h).
        Calendar to = Calendar.getInstance();
        // Rounds now down to the hour and adds one: 14:37 gives 15:00:00, and 23:20 gives 00:00:00
        // of the next day because add rolls the date.
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.add(Calendar.HOUR_OF_DAY, 1);
        smack.findViewById(R.id.layout_time_to_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(to.get(Calendar.HOUR_OF_DAY));
        picker.findViewById(R.id.btn_ok).performClick();
        smack.findViewById(R.id.btn_get_activated).performClick();
        // The dialog closes only after a successful save, so its closing marks that the server has
        // answered.
        TestApp.waitFor(() -> !smack.isShowing());
        // The server keeps the end as year-month-day and 24-hour time, matching this pattern.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(to.getTime());
        StorageHandler storage = new StorageHandler(main);
        synchronized (TestApp.server.store) {
            Store.Status st = TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).status;
            assertEquals("#tennis in the park " + end, st.text + " " + st.to);
            // The locally stored status must carry the id the server gave it.
            assertEquals(st.id, storage.getSmackStatus().getId());
        }
        assertTrue(storage.isUserSmacktivated());

        menu(main, 1003);
        final Dialog active = ShadowDialog.getLatestDialog();
        assertEquals("#tennis in the park", ((TextView) active.findViewById(R.id.get_smacktive_status)).getText().toString());
        // The dialog shows the end as a two-digit 12-hour hour and an AM/PM marker, for example
        // 03PM for 15:00 in an English locale.
        assertEquals(new SimpleDateFormat("hha").format(to.getTime()), ((TextView) active.findViewById(R.id.txt_view_to)).getText().toString());
        active.findViewById(R.id.txt_reset).performClick();
        // Reset asks for confirmation first; only after it is confirmed are the server and local
        // statuses removed.
        TestApp.okOnDialog("Are You Sure You Want To Deactivate?");
        TestApp.waitFor(() -> !active.isShowing());
        synchronized (TestApp.server.store) {
            assertNull(TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).status);
        }
        assertNull(storage.getSmackStatus());
    }

    /** Get smacktive between midnight and 1 AM with the backend unreachable: a failed save or delete shows an error and keeps the dialog; the window starts today. */
    @Test
    public void getSmacktiveAfterMidnightAndOffline() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 00:30.
        int minutes = (int) ((30 - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440);
        // Offsets over twelve hours are taken as negative by subtracting a day, so 900 minutes
        // becomes -540, an offset of -09:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(60 * (minutes > 720 ? minutes - 1440 : minutes))));
        // The default zone is restored in finally so later tests run in the zone they started
        // with.
        try {
            final User me = TestApp.signIn("Mia");
            MainActivity main = TestApp.mainScreen();
            String endPoint = InitManager.getInstance().getEndPoint();
            menu(main, 1003);
            final Dialog smack = ShadowDialog.getLatestDialog();
            ((TextView) smack.findViewById(R.id.get_smacktive_status)).setText("#run");
            // The start hour picked again: midnight, now.
            smack.findViewById(R.id.layout_time_from_container).performClick();
            // Confirming the start picker unchanged picks the current hour, midnight.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            // Nothing is expected to listen on port 1 of localhost, so the save fails and the
            // error dialog must appear.
            InitManager.getInstance().setEndPoint("http://localhost:1/");
            smack.findViewById(R.id.btn_get_activated).performClick();
            TestApp.okOnDialog(main.getString(R.string.unexpected_error));
            // A failed save keeps the dialog open with what was entered, so the same click can be
            // retried.
            assertTrue(smack.isShowing());
            InitManager.getInstance().setEndPoint(endPoint);
            smack.findViewById(R.id.btn_get_activated).performClick();
            TestApp.waitFor(() -> !smack.isShowing());
            // The literal zeros make this pattern format any time as that day's midnight.
            SimpleDateFormat midnight = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            Calendar day = Calendar.getInstance();
            String from = midnight.format(day.getTime());
            // At 00:30 the window must run from today's midnight to tomorrow's, not from the day
            // before.
            day.add(Calendar.DATE, 1);
            synchronized (TestApp.server.store) {
                Store.Status st = TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).status;
                assertEquals(from + " " + midnight.format(day.getTime()), st.from + " " + st.to);
            }

            menu(main, 1003);
            Dialog active = ShadowDialog.getLatestDialog();
            // With the endpoint unreachable again, the delete fails, the dialog stays open and the
            // local status is kept.
            InitManager.getInstance().setEndPoint("http://localhost:1/");
            active.findViewById(R.id.txt_reset).performClick();
            TestApp.okOnDialog("Are You Sure You Want To Deactivate?");
            TestApp.okOnDialog(main.getString(R.string.unexpected_error));
            assertTrue(active.isShowing());
            assertNotNull(new StorageHandler(main).getSmackStatus());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A profile opened on demand (as from a chat) flags its user with one of init/flag's reasons. */
    @Test
    public void flagUser() throws Exception {
        final User me = TestApp.signIn("Flo");
        String token = new StorageHandler(TestApp.context()).getServerToken();
        // Builds the intent a chat would send: the user fetched directly from users/full, chat
        // hidden, and the full profile screen asked for on demand.
        Intent open = new Intent(TestApp.context(), MainActivity.class)
                .putExtra("user", new User(TestApp.call("users/full", "ses_token", token, "id", "1").getJSONObject("user")))
                .putExtra(FullScreenProfile.PROFILE_SHOW_CHAT, false).putExtra(MainActivity.OPEN_SCREEN_ON_DEMAND, MainActivity.FULL_PROFILE_VIEW);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Flag reasons come from init, so the test waits until all five have loaded before opening
        // the flag dialog.
        TestApp.waitFor(() -> InitManager.getInstance().getFlagReasons().size() == 5);
        top(main, R.id.content_menu).getView().findViewById(R.id.btn_flag).performClick();
        Dialog flag = ShadowDialog.getLatestDialog();
        RadioGroup reasons = flag.findViewById(R.id.options);
        assertEquals(5, reasons.getChildCount());
        // Idling lets the dialog lay out, so the button below the reasons has a measured height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the Flag User button shows below the reasons", flag.findViewById(R.id.btn_flag).getHeight() > 0);
        flag.findViewById(R.id.btn_flag).performClick();
        // With no reason picked, confirming still ends in the refusal checked next.
        TestApp.okOnDialog("Are You Sure You Want To Flag This User?");
        TestApp.okOnDialog("Please Select A Reason");
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        flag.findViewById(R.id.btn_flag).performClick();
        TestApp.okOnDialog("Are You Sure You Want To Flag This User?");
        TestApp.okOnDialog("The Administrators Received Your Notifications.");
        assertFalse(flag.isShowing());
        synchronized (TestApp.server.store) {
            // The newest flag is the last one in the store's list.
            Store.Flag f = TestApp.server.store.flags.get(TestApp.server.store.flags.size() - 1);
            // The flag goes from the signed-in user to user 1 with the chosen reason.
            assertEquals(me.getId() + " 1 Spam or fake profile", f.from + " " + f.to + " " + f.why);
        }
    }
}
