/*
 * Caches app-wide state from the server in one shared instance: server paths, a channel name,
 * counters, flag reasons, liked activities, conversations, and the ids of users who blocked the
 * current user. update() sends up to three requests. The flag and likes requests are guarded by
 * two booleans that are set once a response for each has been handled. The main init request goes
 * out whenever the one-minute throttle has passed or an update is forced. Each response handler
 * parses JSON into the fields, and only the main one reports to the Listener, so set a Listener
 * before calling update() to learn when data has landed.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;

import com.velnolio.smacktive.adapters.MessageListAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.InitFlagRequest;
import com.velnolio.smacktive.communication.requests.InitLikesRequest;
import com.velnolio.smacktive.communication.requests.InitRequest;
import com.velnolio.smacktive.models.Smacktivity;
import com.velnolio.smacktive.models.User;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {

    // static variables
    private static InitManager instance;
    private static final String TAG = InitManager.class.getCanonicalName();

    // one minute in milliseconds
    private static long TIME_BETWEEN_UPDATES = 60 * 1000;

    // variables
    private Listener listener;
    /**
     * Server settings come from the init response's server object, and each is overwritten only
     * when its key is present.
     */
    private String endPoint;
    private String assetsPath;
    private String profilePath;
    private String pubnubChannel;
    /**
     * Flag reasons are cleared and refilled only by a flag response with status 1.
     */
    private ArrayList<String> flagReasons = new ArrayList<>();
    /**
     * Holds the sum of positive conversation badges from the last init response that carried a
     * conversations key.
     */
    private int unreadMessage;
    /**
     * peopleNearby and activitiesNearby are taken as-is from the people and activities keys of the
     * init response.
     */
    private int peopleNearby;
    private int unreadNotifications;
    private int activitiesNearby;
    /**
     * Liked activities are re-sorted by Smacktivity's natural order after each successful likes
     * response, and getSmacktivityName searches this list.
     */
    private ArrayList<Smacktivity> smacktivities = new ArrayList<>();
    /**
     * Conversations and blocked are cleared and rebuilt together; a row goes to blocked when
     * isBlocked() is true and to conversations otherwise.
     */
    private ArrayList<MessageListAdapter.Data> conversations = new ArrayList<>();
    private ArrayList<MessageListAdapter.Data> blocked = new ArrayList<>();
    /**
     * Ids of users who blocked the current user, kept as strings and matched by isUserBlockedMe.
     */
    private ArrayList<String> usersBlockedMe = new ArrayList<>();

    /**
     * Set true once a flag response has been handled, even if its status was not 1 or parsing
     * failed, so later updates skip that request until setFlagVersionsUpdated(false).
     */
    private boolean flagVersionsUpdated = false;
    /**
     * Set true once a likes response has been handled, whatever its outcome, so later updates skip
     * that request until setSmacktivityUpdated(false).
     */
    private boolean smacktivityUpdated = false;

    /**
     * Epoch millis when the main init request was last sent; 0 makes the next update() pass the
     * throttle check.
     */
    private long lastUpdateTime = 0;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static InitManager getInstance() {
        if (instance == null)
            instance = new InitManager();
        return instance;
    }

    public void update(final Context context, boolean forceUpdate) {
        // With lastUpdateTime 100000 and now 130000, the gap is 30000, which is below 60000, so
        // nothing is sent unless forced and the else branch reports onUpdateDone at once.
        if (forceUpdate || System.currentTimeMillis() - lastUpdateTime >= TIME_BETWEEN_UPDATES) {

            if (!flagVersionsUpdated) {
                InitFlagRequest flagRequest = new InitFlagRequest(context);
                flagRequest.setRequestListener(new RequestListener() {
                    @Override
                    public void processResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Any status other than 1 leaves the previous reasons in place.
                            if (obj.has("status") && obj.getInt("status") == 1) {
                                JSONArray list = obj.getJSONObject("flags").getJSONArray("list");
                                // Clearing before filling keeps a repeated response from
                                // duplicating entries.
                                flagReasons.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    flagReasons.add(list.getString(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Marked done after a parse error too, so later updates do not resend the
                        // flag request.
                        flagVersionsUpdated = true;
                    }
                });
                flagRequest.execute();
            }

            if (!smacktivityUpdated) {
                InitLikesRequest initLikesRequest = new InitLikesRequest(context);
                initLikesRequest.setRequestListener(new RequestListener() {
                    @Override
                    public void processResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("status") && obj.getInt("status") == 1) {
                                JSONArray list = obj.getJSONObject("likes").getJSONArray("activities");
                                smacktivities.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject o = list.getJSONObject(i);
                                    Smacktivity s = new Smacktivity();
                                    // The id arrives as a JSON string and is parsed to an int
                                    // here.
                                    s.setId(Integer.valueOf(o.getString("id")));
                                    s.setName(o.getString("name"));
                                    // Activities built from likes start with neither day nor night
                                    // set.
                                    s.setDay(false);
                                    s.setNight(false);
                                    smacktivities.add(s);
                                }
                                Collections.sort(smacktivities);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The stored user's activities are overwritten with whatever smacktivities
                        // holds now, which is the freshly parsed list or, if the response was not
                        // status 1, the previous one.
                        StorageHandler storageHandler = new StorageHandler(context);
                        User u = storageHandler.getUser();
                        u.updateActivities(smacktivities);
                        storageHandler.saveUser(u);
                        smacktivityUpdated = true;
                    }
                });
                initLikesRequest.execute();
            }

            // The main init request goes out on every non-throttled update, regardless of the two
            // flags above.
            InitRequest init = new InitRequest(context);
            init.setRequestListener(new RequestListener() {
                @Override
                public void processResponse(String response) {

                    try {
                        JSONObject obj = new JSONObject(response);
                        // Status 0 is an error: the listener gets the message and code, and the
                        // return skips both the remaining keys and onUpdateDone.
                        if (obj.has("status") && obj.getInt("status") == 0) {
                            if (listener != null) {
                                listener.onError(obj.getString("message"), obj.getInt("code"));
                            }
                            return;
                        }

                        if (obj.has("server")) {
                            JSONObject server = obj.getJSONObject("server");
                            if (server.has("endpoint")) {
                                setEndPoint(server.getString("endpoint"));
                            }
                            if (server.has("assets_path")) {
                                setAssetsPath(server.getString("assets_path"));
                            }
                            if (server.has("media_path")) {
                                // The media_path value is stored as the profile path.
                                setProfilePath(server.getString("media_path"));
                            }
                        }

                        if (obj.has("people")) {
                            setPeopleNearby(obj.getInt("people"));
                        }
                        if (obj.has("activities")) {
                            setActivitiesNearby(obj.getInt("activities"));
                        }

                        if (obj.has("channel")) {
                            pubnubChannel = obj.getString("channel");
                        }
                        if (obj.has("alerts")) {
                            JSONObject objAlerts = obj.getJSONObject("alerts");
                            // The unread value is read without a has() check, so an alerts object
                            // lacking it throws and jumps to the catch, skipping every later
                            // section of this response.
                            setUnreadNotifications(objAlerts.getInt("unread"));
                        }

                        if (obj.has("blockedme")) {
                            // The list is cleared only when the key is present, so a response
                            // without blockedme keeps the previous ids.
                            usersBlockedMe.clear();
                            JSONArray blockedMe = obj.getJSONArray("blockedme");
                            for (int i = 0 ; i < blockedMe.length() ; i++) {
                                usersBlockedMe.add(blockedMe.getString(i));
                            }
                        }

                        if (obj.has("conversations")) {
                            // Only positive badges are summed; for example, badges "2", "0" and
                            // "3" give 5.
                            int unreadTotal = 0;
                            conversations.clear();
                            blocked.clear();
                            JSONArray conv = obj.getJSONArray("conversations");
                            for (int i = 0; i < conv.length(); i++) {
                                JSONObject o = conv.getJSONObject(i);
                                // The badge arrives as a string; it is parsed here for the total
                                // and stored on the row unchanged below.
                                int badge = Integer.valueOf(o.getString("badge"));
                                if (badge > 0) {
                                    unreadTotal += badge;
                                }
                                MessageListAdapter.Data d = new MessageListAdapter.Data();
                                d.setLastMessage(o.getString("message"));
                                d.setAvatar(o.getString("avatar"));
                                d.setBadge(o.getString("badge"));
                                // The row id is taken from the user1 field, and isUserOnline is
                                // checked against it.
                                d.setId(o.getString("user1"));
                                d.setLastDate(o.getString("lastUpdate"));
                                d.setFullname(o.getString("fullname"));
                                d.setBlocked(o.getInt("blocked"));
                                d.setBlockedMe(o.getInt("blockedMe"));
                                // Active defaults to 0 and becomes 1 only if UserOnlineManager
                                // reports this id online at parse time.
                                d.setActive(0);
                                if (UserOnlineManager.getInstance().isUserOnline(d.getId()))
                                    d.setActive(1);
                                if (d.isBlocked()) {
                                    blocked.add(d);
                                }
                                else {
                                    conversations.add(d);
                                }
                            }
                            // A total of 0 clears the previous count.
                            setUnreadMessage(unreadTotal);
                        }

                        if (obj.has("user")) {
                            // A user object in the response replaces the stored user as a whole,
                            // built by User's JSON constructor.
                            User user = new User(obj.getJSONObject("user"));
                            StorageHandler storageHandler = new StorageHandler(context);
                            storageHandler.saveUser(user);
                        }

                    } catch (JSONException e) {
                        // A parse error stops the remaining keys but still falls through to
                        // onUpdateDone.
                        e.printStackTrace();
                    }


                    // Reached after a full parse or a JSONException, never after a status 0 error.
                    if (listener != null) {
                        listener.onUpdateDone();
                    }
                }

            });
            init.execute();
            // The timestamp is taken right after execute() returns, so the throttle counts from
            // sending, not from the response.
            lastUpdateTime = System.currentTimeMillis();
        } else {
            // A throttled call still reports onUpdateDone, with the cached data unchanged.
            if (listener != null) {
                listener.onUpdateDone();
            }
        }
    }

    /**
     * Non-forced form, subject to the one-minute throttle.
     */
    public void update(Context context) {
        update(context, false);
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String getPubnubChannel() {
        return pubnubChannel;
    }

    public void setPubnubChannel(String pubnubChannel) {
        this.pubnubChannel = pubnubChannel;
    }

    /**
     * Returns the live list, which update() clears and refills in place.
     */
    public ArrayList<MessageListAdapter.Data> getConversations() {
        return conversations;
    }

    public void setConversations(ArrayList<MessageListAdapter.Data> conversations) {
        this.conversations = conversations;
    }

    public ArrayList<String> getUsersBlockedMe() {
        return usersBlockedMe;
    }

    public void setUsersBlockedMe(ArrayList<String> usersBlockedMe) {
        this.usersBlockedMe = usersBlockedMe;
    }

    /**
     * Matches by String equality against the ids from the blockedme array.
     */
    public boolean isUserBlockedMe(String id) {
        return usersBlockedMe.contains(id);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public int getPeopleNearby() {
        return peopleNearby;
    }

    public void setPeopleNearby(int peopleNearby) {
        this.peopleNearby = peopleNearby;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    /**
     * Lowers the unread notification count by one, so 3 becomes 2, until the next init response
     * with alerts overwrites it.
     */
    public void readNotification() {
        unreadNotifications--;
    }

    public ArrayList<String> getFlagReasons() {
        return flagReasons;
    }

    public void setFlagReasons(ArrayList<String> flagReasons) {
        this.flagReasons = flagReasons;
    }

    public ArrayList<MessageListAdapter.Data> getBlocked() {
        return blocked;
    }

    public void setBlocked(ArrayList<MessageListAdapter.Data> blocked) {
        this.blocked = blocked;
    }

    public ArrayList<Smacktivity> getSmacktivities() {
        return smacktivities;
    }

    public void setSmacktivities(ArrayList<Smacktivity> smacktivities) {
        this.smacktivities = smacktivities;
    }

    /**
     * A probe Smacktivity holding only the id is passed to contains and indexOf, which compare
     * with Smacktivity.equals; the method returns null when nothing matches.
     */
    public String getSmacktivityName(int id) {
        Smacktivity s = new Smacktivity();
        s.setId(id);
        String name = null;
        if (smacktivities.contains(s)) {
            int index = smacktivities.indexOf(s);
            name = smacktivities.get(index).getName();
        }
        return name;
    }

    public int getActivitiesNearby() {
        return activitiesNearby;
    }

    public void setActivitiesNearby(int activitiesNearby) {
        this.activitiesNearby = activitiesNearby;
    }

    /**
     * Zeroing the timestamp makes the gap equal the current epoch time, so the next non-forced
     * update() sends the init request.
     */
    public void resetUpdateTime() {
        lastUpdateTime = 0;
    }

    public boolean isFlagVersionsUpdated() {
        return flagVersionsUpdated;
    }

    /**
     * Setting this false makes the next update() request the flag reasons again.
     */
    public void setFlagVersionsUpdated(boolean flagVersionsUpdated) {
        this.flagVersionsUpdated = flagVersionsUpdated;
    }

    public boolean isSmacktivityUpdated() {
        return smacktivityUpdated;
    }

    /**
     * Setting this false makes the next update() request the liked activities again and rewrite
     * the stored user's activities.
     */
    public void setSmacktivityUpdated(boolean smacktivityUpdated) {
        this.smacktivityUpdated = smacktivityUpdated;
    }

    /**
     * Receives results of the main init request only: onError for a status 0 response, and
     * onUpdateDone after parsing or when throttled.
     */
    public abstract static class Listener {
        public abstract void onError(String message, int code);
        public abstract void onUpdateDone();
    }

    /**
     * Holds conversation fields as plain strings, while update() builds MessageListAdapter.Data
     * rows instead of this type.
     */
    public static class Conversation {
        private String name;
        private String id;
        private String lastUpdate;
        private String badge;
        private String avatar;
        private String message;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
