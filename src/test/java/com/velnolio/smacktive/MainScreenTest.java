/*
 * Tests the signed-in main screen end to end against TestApp's server: the menu and its badges,
 * logout and expired sessions, the activities and people lists with their paging, the full-screen
 * cards, and the search panel. setUp signs Ana in and saves a profile image, and open() builds
 * MainActivity and waits for init before any test touches views. Most assertions compare what a
 * list or pager shows with a direct TestApp.call to the same endpoint through server(). top()
 * reads the fragment in content_frame, and field() uses reflection to read private state such as
 * the loading dialog or the loaded items.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnolio.smacktive.fragment.GetSmacktive;
import com.velnolio.smacktive.fragment.NearbyPeopleFragment;
import com.velnolio.smacktive.fragment.NearbyPeopleFullViewFragment;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.models.Settings;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.AboutUs;
import com.velnolio.smacktive.views.ActivitiesNearby;
import com.velnolio.smacktive.views.FullScreenProfile;
import com.velnolio.smacktive.views.Login;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.MessageList;
import com.velnolio.smacktive.views.SearchActivity;
import com.velnolio.smacktive.views.SearchSelector;
import com.velnolio.smacktive.views.SettingsView;
import com.velnolio.smacktive.views.Splash;
import com.velnolio.smacktive.widgets.SmackRangeSeekBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen and what it opens: menu, activities and people nearby, search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The account signIn made in setUp; its id keys the server store's accounts.
     */
    private User me;
    /**
     * Kept so tests can pause, resume or destroy the same activity that open() built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        me = TestApp.signIn("Ana");
        // An 8x8 bitmap is enough for the avatar check, which compares only the file path the
        // drawable came from.
        new FileManagerHandler(TestApp.context()).saveProfileImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Init has answered once the people-nearby count is above zero, so the menu badges and the
        // first lists have their data.
        TestApp.waitFor(() -> InitManager.getInstance().getPeopleNearby() > 0);
    }

    private String token() {
        return new StorageHandler(main).getServerToken();
    }

    @Test
    public void mainScreenMenuBackLogoutAndExpiredSession() throws Exception {
        open();
        main.findViewById(R.id.btn_open_menu).performClick();
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        assertEquals(8, menu.getCount());
        assertEquals(String.valueOf(InitManager.getInstance().getActivitiesNearby()), badge(menu, 0));
        assertEquals(String.valueOf(InitManager.getInstance().getPeopleNearby()), badge(menu, 1));
        assertEquals("2", badge(menu, 3)); // the two alerts of a new account
        assertEquals("Ana Tester", ((TextView) main.findViewById(R.id.user_full_name)).getText().toString());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.user_avatar)).getDrawable()).getBitmap();
        // The avatar must be decoded from the saved avatar file, not from a network image.
        assertEquals(new FileManagerHandler(main).getAvatarFile().getPath(), shadowOf(avatar).getCreatedFromPath());

        // Indexed by menu row; rows 6 and 7 start activities and are checked after the loop.
        Class<?>[] screens = { ActivitiesNearby.class, NearbyPeopleFragment.class, SearchSelector.class,
                Notifications.class, GetSmacktive.class, MessageList.class };
        for (int i = 0; i < screens.length; i++) {
            click(menu, i);
            // Row 4 (GetSmacktive) opens as a dialog, while the other rows replace the fragment in
            // content_frame.
            assertEquals(screens[i], (i == 4 ? ShadowDialog.getLatestDialog() : top()).getClass());
        }
        click(menu, 6);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share goes through a chooser that wraps an ACTION_SEND intent, so the inner intent is
        // read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(menu, 7);
        assertEquals(AboutUs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_open_settings).performClick();
        assertEquals(SettingsView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logout asks first, then the server forgets the token and Login opens.
        String token = token();
        main.findViewById(R.id.logout).performClick();
        assertEquals(main.getString(R.string.alert_want_to_logout), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
        // Login only opens after OK is pressed in the confirm dialog, so the server call and the
        // token clearing have already happened.
        TestApp.next(main, Login.class);
        // Every read or write of the server's store in these tests holds its lock.
        synchronized (TestApp.server.store) {
            assertFalse(TestApp.server.store.tokens.containsKey(token));
        }
        assertNull(new StorageHandler(main).getServerToken());

        // Back: the first press warns, the second closes.
        TestApp.signIn("Ana");
        open();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes straight after the first toast, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // An init answered with code 130 (the session expired on the server) logs out after its message.
        open();
        // Dropping the token on the server only, then resetting the update time before
        // pause/resume, means the resume sends an init that the server answers as expired.
        synchronized (TestApp.server.store) {
            TestApp.server.store.tokens.remove(token());
        }
        InitManager.getInstance().resetUpdateTime();
        controller.pause().resume();
        // waitFor polls until the dialog text holds the expired message.
        TestApp.waitFor(() -> dialogText().contains("expired"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
        TestApp.next(main, Login.class);
        assertNull(new StorageHandler(main).getServerToken());
    }

    /** Switching screens through the menu keeps one back-stack listener, and back uncovers the screen before. */
    @Test
    public void menuSwitchesKeepOneBackStackListener() throws Exception {
        open();
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        for (int i : new int[] { 1, 3, 5 }) {
            click(menu, i);
        }
        // Three menu switches must still leave exactly one listener in the support fragment
        // manager's private list, which is read by reflection.
        assertEquals(1, ((List<?>) field(main.getSupportFragmentManager(), "mBackStackChangeListeners")).size());
        main.onBackPressed();
        // The last two switches were to rows 3 and 5, so one back press uncovers Notifications.
        assertTrue(top() instanceof Notifications);
    }

    /** A cold start with a session the server no longer knows: OK on its message ends on Login, logged out. */
    @Test
    public void expiredSessionOnColdStartEndsOnLogin() throws Exception {
        // The token stays stored on the device and only the server forgets it, so Splash still
        // goes to MainActivity and its init fails there.
        synchronized (TestApp.server.store) {
            TestApp.server.store.tokens.remove(new StorageHandler(TestApp.context()).getServerToken());
        }
        main = TestApp.next(Robolectric.buildActivity(Splash.class).setup().get(), MainActivity.class);
        TestApp.waitFor(() -> dialogText().contains("expired"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok).performClick();
        TestApp.next(main, Login.class);
        assertNull(new StorageHandler(main).getServerToken());
        // OK on the expired message clears both the token and the saved user.
        assertNull(new StorageHandler(main).getUser());
    }

    @Test
    public void activitiesNearbyListsServerTagsAndOpensTheirPeople() throws Exception {
        open();
        // With no menu click, the first screen in content_frame is the activities-nearby list.
        ListView list = (ListView) top().getView().findViewById(R.id.activities_nearby_listview);
        TestApp.waitFor(() -> list.getCount() > 0);
        // An empty query with the default filters gives the tags for the whole area, in the same
        // order as the list.
        JSONArray tags = server("mongo/activities", "").getJSONArray("tags");
        assertEquals(tags.length(), list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(tags.getJSONObject(0).getString("name"), text(row.findViewById(R.id.activity_name)));
        assertEquals(tags.getJSONObject(0).getString("total") + " People Currently Smacktive",
                text(row.findViewById(R.id.people_number)));
        click(list, 0);
        // The people list opened from a tag carries the tag name as its query and shows the first
        // page of mongo/tinder for that name.
        assertPeople(tags.getJSONObject(0).getString("name"), "mongo/tinder", tags.getJSONObject(0).getString("name"));
    }

    @Test
    public void peopleNearbyListPagesRefreshesAndOpensProfile() throws Exception {
        open();
        main.findViewById(R.id.btn_open_menu).performClick();
        click((ListView) main.findViewById(R.id.left_options), 1);
        ListView list = (ListView) top().getView().findViewById(R.id.nearby_people_list);
        TestApp.waitFor(() -> list.getCount() > 0);
        // The first page holds 10 people, so paging is tested only if the server has more than 10.
        assertEquals(10, list.getCount());
        // The header count of 2 matches the two alerts of a new account shown on the menu badge.
        assertEquals("2", text(top().getView().findViewById(R.id.txt_header_notification)));
        int total = server("mongo/tinder", "").getInt("total");
        assertTrue(total > 10);

        // Selecting row 9 and sending an idle scroll state is what makes the list load its next
        // page.
        list.setSelection(9);
        idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApp.waitFor(() -> list.getCount() > 10);
        // Two pages of 10: with 14 people on the server the count is min(14, 20) = 14, and with 30
        // it is 20.
        assertEquals(Math.min(total, 20), list.getCount());

        // After a pause the list starts again from page 1, and paging on shows each person once.
        controller.pause().resume();
        // The result is dropped; this call only waits for the reload from page 1 that the resume
        // started to finish.
        loadedIds();
        list.setSelection(list.getCount() - 1);
        idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        List<String> ids = loadedIds();
        assertEquals(Math.min(total, 20), ids.size());
        // A HashSet of the ids is only as large as the list when no person was added twice.
        assertEquals(ids.size(), new HashSet<>(ids).size());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) top().getView().findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        // Refreshing throws away the pages already loaded and loads page 1 again, which brings the
        // count back to 10.
        TestApp.waitFor(() -> list.getCount() == 10);

        User first = (User) list.getAdapter().getItem(0);
        click(list, 0);
        assertEquals(FullScreenProfile.class, top().getClass());
        // FullScreenProfile gets the tapped person as the serializable "user" argument.
        assertEquals(first.getId(), ((User) top().getArguments().getSerializable("user")).getId());
    }

    @Test
    public void fullViewShowsOneCardPerPageAndLoadsMorePastTheLast() throws Exception {
        TestApp.setLocation(40.7614, -73.9776); // at Maya's, so the verified Maya comes first
        open();
        main.findViewById(R.id.btn_open_menu).performClick();
        click((ListView) main.findViewById(R.id.left_options), 1);
        top().getView().findViewById(R.id.btn_change_view_mode).performClick();
        // Changing the view mode replaces the list with the full-view fragment, which may be
        // committed later, so the test waits for it.
        TestApp.waitFor(() -> top() instanceof NearbyPeopleFullViewFragment);
        ViewPager pager = (ViewPager) top().getView().findViewById(R.id.view_pager);
        TestApp.waitFor(() -> pager.getAdapter().getCount() > 0);
        assertEquals(10, pager.getAdapter().getCount());
        View header = top().getView();
        // The first card's tutorial: a tap on its overlay moves from bubble 1 to bubble 2.
        ViewGroup root = (ViewGroup) header.findViewById(R.id.root_container);
        assertEquals(View.VISIBLE, header.findViewById(R.id.help_step_1).getVisibility());
        // The last child of the root container is the tutorial overlay that sits over the first
        // card.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals(View.GONE, header.findViewById(R.id.help_step_1).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.help_step_2).getVisibility());
        boolean sawVerified = false;
        for (int i = 0; i < 10; i++) {
            pager.setCurrentItem(i, false);
            // The header fields belong to the fragment rather than the card, so each page is
            // checked against the user MainActivity reports as current.
            User u = main.getCurrentUserProfileView();
            assertEquals(u.getName(), text(header.findViewById(R.id.profile_name)));
            assertEquals(u.getAge(), text(header.findViewById(R.id.profile_age)));
            assertEquals(u.isVerified() ? View.VISIBLE : View.GONE, header.findViewById(R.id.txt_verified).getVisibility());
            if (u.getName().equals("Maya Chen")) {
                assertEquals("Verified Student", text(header.findViewById(R.id.txt_verified)));
                sawVerified = true;
            }
        }
        assertTrue(sawVerified);
        // Dragging from 80% to 20% of the width, while on the last card, is what asks for the next
        // page.
        drag(pager, 0.8f, 0.2f);
        TestApp.waitFor(() -> pager.getAdapter().getCount() > 10);

        // After a pause the cards start again from page 1, and paging on shows each person once.
        controller.pause().resume();
        loadedIds();
        // The pager is back to page 1 after the resume, so the drag from its last card loads page
        // 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        drag(pager, 0.8f, 0.2f);
        List<String> ids = loadedIds();
        // More than 10 ids means page 2 was added to page 1 rather than replacing it.
        assertTrue(ids.size() > 10);
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    /** People screens whose activity is gone before their search answers drop the answer. */
    @Test
    public void peopleScreensLeftBeforeTheirAnswer() throws Exception {
        open();
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        menu.performItemClick(null, 1, menu.getItemIdAtPosition(1));
        top().getView().findViewById(R.id.btn_change_view_mode).performClick();
        assertTrue(top() instanceof NearbyPeopleFullViewFragment);
        // The activity is destroyed before the searches started by the menu click and the mode
        // change have answered.
        controller.pause().stop().destroy();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The test passes when the AsyncTask pool drains with nothing thrown as the late answers
        // arrive.
        TestApp.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @Test
    public void searchPanelKeepsFiltersAndSearchesWithThem() throws Exception {
        // A verified user sees the verified filter.
        synchronized (TestApp.server.store) {
            TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).verified = "Verified Tester";
            TestApp.server.store.accounts.get(Integer.valueOf(me.getId())).verifiedIcon = "verified.png";
        }
        // The saved user is fetched again through users/full so it carries the verified status,
        // which makes the verified filter show.
        new StorageHandler(TestApp.context()).saveUser(new User(TestApp.call("users/full", "ses_token",
                new StorageHandler(TestApp.context()).getServerToken(), "id", me.getId()).getJSONObject("user")));
        open();
        main.findViewById(R.id.lyr_search).performClick();
        ((SeekBar) main.findViewById(R.id.seek_bar_distance)).setProgress(20);
        main.findViewById(R.id.btn_women).performClick();
        main.findViewById(R.id.btn_active_people_only).performClick();
        main.findViewById(R.id.check_verified).performClick();
        // Fractions are of a 52-year span; if the bar runs from 18 to 70 like the default query,
        // 18 + 7 = 25 for the minimum and 18 + 22 = 40 for the maximum.
        drag(ages(), 0f, 7f / 52);
        drag(ages(), 1f, 22f / 52);
        // Every control saves its value straight away, so the settings can be read before Done is
        // pressed.
        Settings s = new StorageHandler(main).getSettings();
        assertEquals(20, s.getDistance());
        assertEquals(Settings.GENDER_FEMALE, s.getGender());
        assertEquals(25, s.getAgeFrom());
        assertEquals(40, s.getAgeTo());
        assertEquals(Settings.STATUS_ACTIVE, s.getStatus());
        assertEquals(Settings.VERIFIED, s.getVerified());
        assertEquals("From 25 To 40", text(main.findViewById(R.id.txt_age_range_indicator)));

        // Women, active now, verified, 25 to 40, within 20 miles, liking running: only Maya.
        ((TextView) main.findViewById(R.id.txt_search_query)).setText("running");
        main.findViewById(R.id.btn_done).performClick();
        ListView list = (ListView) top().getView().findViewById(R.id.nearby_people_list);
        TestApp.waitFor(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        // Each filter removes people until only Maya is left; loosening any one of them would let
        // others in.
        assertEquals("Maya Chen", ((User) list.getAdapter().getItem(0)).getName());

        main.findViewById(R.id.lyr_search).performClick();
        main.findViewById(R.id.btn_reset).performClick();
        // Reset must write the defaults back to storage and also move the age thumbs and the
        // distance label.
        StorageTest.assertDefaults(new StorageHandler(main).getSettings());
        assertEquals(Settings.DEFAULT_AGE_FROM, ages().getSelectedMinValue());
        assertEquals(Settings.DEFAULT_AGE_TO, ages().getSelectedMaxValue());
        assertEquals("Distance Up To 50 Miles", text(main.findViewById(R.id.txt_distance_indicator)));

        // An activity search with the defaults.
        main.findViewById(R.id.btn_search_activity).performClick();
        ((TextView) main.findViewById(R.id.txt_search_query)).setText("yoga");
        main.findViewById(R.id.btn_done).performClick();
        ListView tags = (ListView) top().getView().findViewById(R.id.activities_nearby_listview);
        TestApp.waitFor(() -> tags.getCount() > 0);
        assertEquals(1, tags.getCount());
        // The row's count must equal the server's total for the single yoga tag.
        assertEquals(server("mongo/activities", "yoga").getJSONArray("tags").getJSONObject(0).getString("total") + " People Currently Smacktive",
                text(tags.getAdapter().getView(0, null, tags).findViewById(R.id.people_number)));
    }

    @Test
    public void searchSelectorOpensPeopleSearchAndActivitySearch() throws Exception {
        open();
        main.findViewById(R.id.btn_open_menu).performClick();
        click((ListView) main.findViewById(R.id.left_options), 2);
        TestApp.waitFor(() -> top() instanceof SearchSelector);
        // The selector's greeting ends with the signed-in user's first name.
        assertTrue(text(top().getView().findViewById(R.id.textView22)).endsWith(" Ana?"));
        top().getView().findViewById(R.id.rly_people).performClick();
        // A people search from the selector has a null query argument and shows search/users with
        // an empty query.
        assertPeople(null, "search/users", "");

        // Popping the back stack should bring back the selector, because the people list was
        // pushed on top of it.
        main.getSupportFragmentManager().popBackStack();
        TestApp.waitFor(() -> top() instanceof SearchSelector);
        top().getView().findViewById(R.id.rly_activity).performClick();
        TestApp.waitFor(() -> top() instanceof SearchActivity);
        TextView query = (TextView) top().getView().findViewById(R.id.txt_search_query);
        query.setText("yo");
        // The search runs on the IME search action, so no button is clicked.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) top().getView().findViewById(R.id.lst_activities_search);
        TestApp.waitFor(() -> list.getCount() > 0);
        assertEquals("#yoga", text(list.getAdapter().getView(0, null, list).findViewById(R.id.activity_name)));
        click(list, 0);
        assertPeople("#yoga", "mongo/tinder", "#yoga");
    }

    /** An activity search the server can't answer ends in an error instead of a lasting loading. */
    @Test
    public void activitySearchThatFailsEndsInAnError() throws Exception {
        open();
        // changeView opens the activity search directly, without using the menu.
        main.changeView(MainActivity.SEARCH_ACTIVITIES, null);
        TestApp.waitFor(() -> top() instanceof SearchActivity);
        // Only the endpoint the search reads is changed, after init has already answered, so the
        // request fails while the screen is up.
        InitManager.getInstance().setEndPoint("http://localhost:1/");
        TextView query = (TextView) top().getView().findViewById(R.id.txt_search_query);
        query.setText("yo");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // okOnDialog waits for the unexpected-error message and presses OK on it.
        TestApp.okOnDialog(main.getString(R.string.unexpected_error));
        // The fragment's private loading dialog must be closed by then.
        assertFalse(((android.app.Dialog) field(top(), "dialog")).isShowing());
    }

    /** Waits for the people screen on top to load; the ids of the people it holds. */
    @SuppressWarnings("unchecked")
    private List<String> loadedIds() throws Exception {
        Fragment people = top();
        // The fragment's private loading dialog is hidden only after a load has finished, which
        // makes it the signal to read itemList.
        TestApp.waitFor(() -> !((android.app.Dialog) field(people, "dialog")).isShowing());
        List<String> ids = new ArrayList<>();
        for (User u : (List<User>) field(people, "itemList")) {
            ids.add(u.getId());
        }
        return ids;
    }

    /** The people list now on top holds the first page the server gives for that search. */
    private void assertPeople(String query, String path, String serverQuery) throws Exception {
        // The people list may be committed after the click, so the test waits for it before
        // reading its arguments.
        TestApp.waitFor(() -> top() instanceof NearbyPeopleFragment);
        assertEquals(query, top().getArguments().getString("query"));
        ListView list = (ListView) top().getView().findViewById(R.id.nearby_people_list);
        TestApp.waitFor(() -> list.getCount() > 0);
        JSONArray users = server(path, serverQuery).getJSONArray("users");
        // Ids are compared in order, so the list must keep the server's order, not only the same
        // people.
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            expected.add(users.getJSONObject(i).getString("id"));
            shown.add(((User) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(expected, shown);
        // The loop reads only as many rows as the server sent, so the count check is what catches
        // extra rows.
        assertEquals(users.length(), list.getCount());
    }

    /** The server's answer to a search with the default filters, first page. */
    private JSONObject server(String path, String query) throws Exception {
        // These are the default filters: 50 miles, ages 18 to 70, page 1 of size 10, with the
        // current session token.
        return TestApp.call(path, "ses_token", token(), "miles", "50", "age_from", "18", "age_to", "70",
                "query", query, "page", "1", "size", "10");
    }

    private static String dialogText() {
        // Dialogs without an alert message view give an empty string, so the contains() checks
        // just keep waiting.
        View v = ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_message);
        return v == null ? "" : text(v);
    }

    private Fragment top() {
        // Clicks commit fragment transactions that are not run yet, and running them first makes
        // content_frame hold the new screen.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private SmackRangeSeekBar<?> ages() {
        return (SmackRangeSeekBar<?>) ((ViewGroup) main.findViewById(R.id.range_seeker_container)).getChildAt(0);
    }

    private static String badge(ListView menu, int row) {
        View badge = menu.getAdapter().getView(row, null, menu).findViewById(R.id.menu_item_badge);
        // Null when the badge is hidden, so the row's value is compared only when it actually
        // shows.
        return badge.getVisibility() == View.VISIBLE ? text(badge) : null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The adapter's own row view and item id are passed, then the looper is idled so the
        // screen change the click posts has run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** A finger drag across the view, from and to fractions of its width. */
    private static void drag(View v, float from, float to) {
        idle();
        // The drag runs along the middle height of the view.
        float y = v.getHeight() / 2f, x0 = xAt(v, from), x1 = xAt(v, to);
        long t = SystemClock.uptimeMillis();
        // A down, five even moves 10 ms apart, then an up at 60 ms: from 0.8 to 0.2 on a width of
        // 100 the x values are 80, 68, 56, 44, 32, 20, 20.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        idle();
    }

    /**
     * Maps a fraction to an x inside the view; for the range bar, 16 dp of padding is left out at
     * each end.
     */
    private static float xAt(View v, float fraction) {
        if (!(v instanceof SmackRangeSeekBar)) {
            return v.getWidth() * fraction;
        }
        float padding = 16 * v.getResources().getDisplayMetrics().density;
        // With density 1 and width 400, padding is 16, so 0.5 gives 16 + 0.5 * 368 = 200.
        return padding + fraction * (v.getWidth() - 2 * padding);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as posted clicks and finished task
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only sees fields of the object's own runtime class, so a field declared
        // in a superclass is not found and this throws.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
