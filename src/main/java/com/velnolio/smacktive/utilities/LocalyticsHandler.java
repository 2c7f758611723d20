/*
 * Sends analytics events and screen views to Localytics through static helpers. Each register
 * method pairs an event-name constant with a map from getValues, either empty or holding one entry
 * under the "value" key. registerEvent then adds a "device" entry of "android" before tagging the
 * event. Events sent before Localytics is initialized are discarded by the catch in registerEvent,
 * while registerTagScreen calls Localytics directly without that catch.
 */
package com.velnolio.smacktive.utilities;

import com.localytics.android.Localytics;

import java.util.HashMap;

public class LocalyticsHandler {

    // Most Menu Item Consulted
    public static String MENU_ACTION_TAG = "Most Menu Item Consulted";

    /**
     * Event names below are passed as the eventTag of registerEvent, and each is the name the
     * event appears under in Localytics.
     */
    public static String NEARBY_PEOPLE_VIEW_MODE = "Nearby People View Type";

    public static String APP_OPEN_BY_PUSH = "Push";

    public static String APP_LOGIN = "Login";

    public static String APP_REGISTER = "Create Account";

    public static String DEMOGRAPHIC_AGE = "Demographic: Age";
    public static String DEMOGRAPHIC_SEX = "Demographic: Gender";

    public static String ACTIVITY_SEARCH = "Activities Search";
    public static String ACTIVATION_TAG = "Activation Tags";
    public static String BLOCK_USER = "Block User";
    /**
     * FLAG_USER shares its text with TAG_SCREEN_FLAG_USER, but one names an event and the other a
     * screen.
     */
    public static String FLAG_USER = "Flag User";
    public static String USE_SEARCH_ENGINE = "Search";
    /**
     * GET_SMACKTIVE has the same text as TAG_SCREEN_GET_SMACKTIVE, used once as an event name and
     * once as a screen name.
     */
    public static String GET_SMACKTIVE = "ActiveSmack";
    public static String USE_CHAT = "Chat With Activation";
    public static String CHAT_TIME = "Average Time A Conversation In Seconds";

    /**
     * Attribute keys: DEVICE is added to every event by registerEvent, while VALUE is added only
     * by the one-argument getValues.
     */
    private static String DEVICE = "device";
    private static String VALUE = "value";

    /**
     * Plain value strings for callers to pass as the single value attribute of the register
     * methods.
     */
    public static String NEARBY_PEOPLE_FULL_VIEW = "Full View";
    public static String NEARBY_PEOPLE_LIST_VIEW = "List View";

    public static String LOGIN_FACEBOOK = "Facebook";
    public static String LOGIN_SMACKTIVE = "Smacktive";

    public static String SEARCH_ACTIVITY = "Activity";
    public static String SEARCH_PEOPLE = "People";

    public static String STATUS_ACTIVATE = "Activated";
    public static String STATUS_DEACTIVATE = "Deactivated";

    // SCREENS
    public static String TAG_SCREEN_ABOUT_US = "About Us";
    /**
     * Screen names passed to registerTagScreen, which sends them without any attributes.
     */
    public static String TAG_SCREEN_GET_SMACKTIVE = "ActiveSmack";
    public static String TAG_SCREEN_ACTIVITIES_NEARBY = "Activities Nearby";
    public static String TAG_SCREEN_CHAT = "Chat";
    public static String TAG_SCREEN_VIEW_PROFILE = "Profile: Full View";
    public static String TAG_SCREEN_DEACTIVATE_ACCOUNT = "Deactive Account";
    public static String TAG_SCREEN_FLAG_USER = "Flag User";
    public static String TAG_SCREEN_FORGOT_PASSWORD = "Forgot Password";
    public static String TAG_SCREEN_PEOPLE_NEARBY_FULL_VIEW = "People Nearby: Full View";
    public static String TAG_SCREEN_PEOPLE_NEARBY_LIST_VIEW = "People Nearby: List View";
    public static String TAG_SCREEN_SHARE_WITH_FRIENDS = "Share With Friends";
    public static String TAG_SCREEN_LOGIN_VIEW = "Login View";
    public static String TAG_SCREEN_OPEN_MENU = "Open Menu";
    public static String TAG_SCREEN_LOGOUT = "Logout";
    public static String TAG_SCREEN_SPLASH_LOGIN = "Splash Login";
    public static String TAG_SCREEN_BLOCKED_USERS_VIEW = "List Blocked Users";
    public static String TAG_SCREEN_MESSAGE_LIST = "List Messages";
    public static String TAG_SCREEN_CHAT_FROM_NOTIFICATION_VIEW = "Chat From Notification View";
    public static String TAG_SCREEN_NOTIFICATION_FROM_NOTIFICATION_VIEW = "Notification From Notification View";
    public static String TAG_SCREEN_PROFILE_EDIT_VIEW_PHOTO = "Profile Photo View";
    public static String TAG_SCREEN_PROFILE_EDIT = "Profile View";
    public static String TAG_SCREEN_SEARCH_VIEW = "Search";
    public static String TAG_SCREEN_SETTINGS = "Settings";
    public static String TAG_SCREEN_TERMS_AND_CONDITIONS = "Terms And Conditions";
    public static String TAG_SCREEN_REGISTER_VIEW = "Register";

    public static void registerLogin(String login) {
        // Tags APP_LOGIN with the login method string as the value attribute.
        registerEvent(APP_LOGIN, getValues(login));
    }

    public static void registerOnMenuClickedAction(String onMenuItemClicked) {
        registerEvent(MENU_ACTION_TAG, getValues(onMenuItemClicked));
    }

    public static void registerNearbyPeopleListView(String listViewType) {
        registerEvent(NEARBY_PEOPLE_VIEW_MODE, getValues(listViewType));
    }

    public static void registerAppOpenByPush() {
        // Always sends the fixed value "Open App", so the event carries no caller data.
        registerEvent(APP_OPEN_BY_PUSH, getValues("Open App"));
    }

    /**
     * Sends only the device attribute, since the map from the no-argument getValues starts empty.
     */
    public static void registerCreateAccount() {
        registerEvent(APP_REGISTER, getValues());
    }

    public static void registerDemographicAge(String age) {
        registerEvent(DEMOGRAPHIC_AGE, getValues(age));
    }
    public static void registerDemographicSex(String sex) {
        registerEvent(DEMOGRAPHIC_SEX, getValues(sex));
    }

    public static void registerActivitySearch(String activity) {
        registerEvent(ACTIVITY_SEARCH, getValues(activity));
    }
    public static void registerActivationTag(String activationTag) {
        registerEvent(ACTIVATION_TAG, getValues(activationTag));
    }

    public static void registerBlockUser() {
        registerEvent(BLOCK_USER, getValues());
    }
    public static void registerFlagUser() {
        registerEvent(FLAG_USER, getValues());
    }
    public static void registerSearchEngineUse(String type) {
        registerEvent(USE_SEARCH_ENGINE, getValues(type));
    }
    public static void registerGetSmacktive() {
        registerEvent(GET_SMACKTIVE, getValues());
    }
    public static void registerUseChat(String status) {
        registerEvent(USE_CHAT, getValues(status));
    }
    /**
     * The duration is passed as a string and sent unchanged as the value attribute.
     */
    public static void registerChatTime(String chatTimeInSeconds) {
        registerEvent(CHAT_TIME, getValues(chatTimeInSeconds));
    }

    /**
     * A fixed platform name added to every event.
     */
    private static String getDevice() {
        return "android";
    }

    /**
     * Returns a fresh map on each call, which matters because registerEvent adds the device entry
     * to the map it receives.
     */
    private static HashMap<String, String> getValues() {
        return new HashMap<>();
    }

    /**
     * For example, getValues("Facebook") yields {value=Facebook}, which registerEvent extends to
     * {value=Facebook, device=android}.
     */
    private static HashMap<String, String> getValues(String value) {
        HashMap<String, String> v = new HashMap<>();
        v.put(VALUE, value);
        return v;
    }

    private static void registerEvent(String eventTag, HashMap<String, String> values) {
        try {
            // The caller's map is changed in place before tagging.
            values.put(DEVICE, getDevice());
            Localytics.tagEvent(eventTag, values);
        } catch (Localytics.LocalyticsNotInitializedException notInitializedException) {

        }
    }


    /*
     * SCREENS
    */

    public static void registerTagScreen(String tagScreen) {
        // Screen views go straight to Localytics with no device attribute and no catch for the
        // not-initialized case.
        Localytics.tagScreen(tagScreen);
    }
}
