// Local replacement of the app's backend (the real one can't be had): the in-memory state and the
// 31 endpoints. Seeded from stubs/backend-seed.json (activity catalogue, flag reasons, alert
// templates, people near one place); everything else lives only while the server runs.
package smackserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static smackserver.Json.err;
import static smackserver.Json.obj;
import static smackserver.Json.ok;

public class Store {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "session/login", "session/register", "session/facebook", "session/forgot", "session/verify"));

    public static class Account {
        public int id;
        public String email, firstName, lastName, password, fbId, apikey, birthdate = "", gender = "", avatar = "",
                domain = "", verified = "", verifiedIcon = "", last = "Not active right now", deviceToken = "";
        public Double latitude, longitude;
        public boolean emailVerified = true, deactivated, seeded;
        public List<Integer> day = new ArrayList<>(), night = new ArrayList<>(), notifications = new ArrayList<>();
        /** Ids of the users this account blocked. */
        public final Set<Integer> blocked = new HashSet<>();
        public Status status;

        public String fullname() {
            return firstName + " " + lastName;
        }

        public Set<Integer> liked() {
            Set<Integer> s = new LinkedHashSet<>(day);
            s.addAll(night);
            return s;
        }
    }

    public static class Status {
        public String id, text, from, to, timezone;
    }

    /** One side of a chat: what the owner sees of the partner. */
    public static class Conversation {
        public int owner, partner, badge;
        public String message = "", lastUpdate = "";
    }

    public static class Message {
        public int from, to;
        public String text, date, timezone;
    }

    public static class Alert {
        public int id, owner;
        public String type, text, date, image, relatedUserId = "", title = "", content = "", status = "0";
    }

    public static class Flag {
        public int from, to;
        public String why;
    }

    /** A push "sent" through GCM, which is a stand-in here. */
    public static class Push {
        public int to;
        public String deviceToken, code, user1, fullname, message, avatar, title;

        /** The GCM data extras, as the app reads them. */
        public Map<String, String> data() {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("user1", user1);
            m.put("fullname", fullname);
            m.put("message", message);
            m.put("avatar", avatar);
            m.put("title", title);
            return m;
        }
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Account> byEmail = new HashMap<>();
    /** Session token to account id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<Conversation> conversations = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Alert> alerts = new ArrayList<>();
    public final List<Flag> flags = new ArrayList<>();
    public final List<Push> outbox = new ArrayList<>();
    /** E-mails "sent", as "session/forgot <address>" or "session/verify <address>". */
    public final List<String> mails = new ArrayList<>();
    public final Map<Integer, String> activities = new LinkedHashMap<>();
    public final List<String> flagReasons = new ArrayList<>();
    /** Images by name (uploads and generated avatars), served under /media/. */
    public final Map<String, byte[]> media = new ConcurrentHashMap<>();
    /** When true, register answers verify=1 and login refuses the account until {@link #verify}. */
    public volatile boolean requireVerification;
    public final double placeLatitude, placeLongitude;
    public final int defaultMiles;
    public final String channel;
    private final JSONArray alertTemplates;
    private final String baseUrl;
    private int nextId = 1, nextAlert = 1, nextStatus = 1;

    // The request being answered (calls are serialised by call()).
    private Map<String, String> p;
    private Account me;
    private double lat, lng;

    public Store(File seedFile, String baseUrl) throws IOException, JSONException {
        this.baseUrl = baseUrl;
        JSONObject s = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        JSONObject place = s.getJSONObject("place");
        placeLatitude = place.getDouble("latitude");
        placeLongitude = place.getDouble("longitude");
        defaultMiles = s.getInt("default_miles");
        channel = s.getString("channel");
        alertTemplates = s.getJSONArray("alerts");
        JSONArray a = s.getJSONArray("activities");
        for (int i = 0; i < a.length(); i++) {
            activities.put(a.getJSONObject(i).getInt("id"), a.getJSONObject(i).getString("name"));
        }
        for (int i = 0; i < s.getJSONArray("flags").length(); i++) {
            flagReasons.add(s.getJSONArray("flags").getString(i));
        }
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        JSONArray people = s.getJSONArray("people");
        for (int i = 0; i < people.length(); i++) {
            JSONObject o = people.getJSONObject(i);
            Account acc = newAccount(o.getString("email"), o.getString("first_name"), o.getString("last_name"));
            acc.seeded = true;
            acc.birthdate = o.getString("birthdate");
            acc.gender = o.getString("gender");
            acc.latitude = o.getDouble("latitude");
            acc.longitude = o.getDouble("longitude");
            acc.day = Json.ints(o.getJSONArray("day"));
            acc.night = Json.ints(o.getJSONArray("night"));
            acc.domain = o.optString("domain");
            acc.verified = o.optString("verified");
            acc.verifiedIcon = o.optString("verified_icon");
            acc.last = o.optString("last", acc.last);
            acc.avatar = acc.id + "_0.jpg";
            media.put(acc.avatar, BackendServer.solidJpeg(acc.id));
            JSONObject st = o.optJSONObject("status");
            if (st != null) {
                acc.status = new Status();
                acc.status.id = String.valueOf(nextStatus++);
                acc.status.text = st.getString("text");
                acc.status.from = TIME.format(hour.plusHours(st.getInt("from_offset_hours")));
                acc.status.to = TIME.format(hour.plusHours(st.getInt("to_offset_hours")));
            }
        }
        for (int i = 0; i < alertTemplates.length(); i++) {
            String image = alertTemplates.getJSONObject(i).optString("image");
            if (!image.isEmpty()) {
                media.put(image, BackendServer.solidJpeg(1000 + i));
            }
        }
    }

    /** Marks a registered e-mail as verified (what the link in the e-mail would do). */
    public synchronized void verify(String email) {
        byEmail.get(email).emailVerified = true;
    }

    /** Answers one endpoint call; path is module/action without slashes at the ends. */
    public synchronized JSONObject call(String path, Map<String, String> params, byte[] upload) {
        p = params;
        me = null;
        if (!PUBLIC.contains(path)) {
            Integer id = tokens.get(params.get("ses_token"));
            me = id == null ? null : accounts.get(id);
            if (me == null) {
                return err("Your session has expired, please sign in again", 130);
            }
        }
        try {
            return answer(path, upload);
        } catch (Exception e) {
            return err("Bad request: " + e, 1);
        }
    }

    private JSONObject answer(String path, byte[] upload) throws Exception {
        locate();
        switch (path) {
            case "session/login": return login();
            case "session/register": return register();
            case "session/facebook": return facebook();
            case "session/forgot":
            case "session/verify":
                if (!byEmail.containsKey(s("email"))) {
                    return err("E-mail not found", 1);
                }
                // The e-mail is only recorded in mails; nothing here sends it.
                mails.add(path + " " + s("email"));
                return ok("message", "Please check your e-mail");
            case "session/logout":
                tokens.remove(p.get("ses_token"));
                return ok();
            case "session/devicetoken":
                me.deviceToken = s("device_token");
                return ok();
            case "init": return init();
            case "init/flag": return ok("flags", obj("list", flagReasons));
            case "init/likes": {
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, String> e : activities.entrySet()) {
                    list.put(obj("id", String.valueOf(e.getKey()), "name", e.getValue()));
                }
                return ok("likes", obj("activities", list));
            }
            case "init/conversations": return ok("conversations", conversationsJson());
            case "users/full": {
                Account a = accounts.get(Integer.valueOf(s("id")));
                return a == null ? err("User not found", 1) : ok("distance", miles(a), "user", user(a));
            }
            case "my/profile/update/full":
            case "my/profile/update/index":
                return updateProfile();
            case "my/profile/update/avatar": {
                if (upload == null) {
                    return err("No picture received", 1);
                }
                me.avatar = me.id + "_" + System.currentTimeMillis() + ".jpg";
                media.put(me.avatar, upload);
                return ok("path", me.avatar);
            }
            case "my/profile/update/deactivate":
                me.deactivated = true;
                tokens.values().removeIf(id -> id == me.id);
                return ok();
            case "status/save": return saveStatus();
            case "status/delete":
                if (me.status == null || !me.status.id.equals(s("id"))) {
                    return err("Status not found", 1);
                }
                me.status = null;
                return ok();
            case "message/push": return push();
            case "message/read": {
                Conversation c = conversation(me.id, Integer.parseInt(s("id")), false);
                if (c != null) {
                    c.badge = 0;
                }
                return ok();
            }
            case "message/remove":
                return conversations.remove(conversation(me.id, Integer.parseInt(s("id")), false)) ? ok()
                        : err("Conversation not found", 1);
            case "block/add":
            case "block/remove": {
                Account a = accounts.get(Integer.valueOf(s("id")));
                if (a == null) {
                    return err("User not found", 1);
                }
                if (path.equals("block/add")) {
                    me.blocked.add(a.id);
                    conversation(me.id, a.id, true);
                } else {
                    me.blocked.remove(a.id);
                }
                return ok();
            }
            case "flag/add": {
                Account a = accounts.get(Integer.valueOf(s("id")));
                if (a == null) {
                    return err("User not found", 1);
                }
                Flag f = new Flag();
                f.from = me.id;
                f.to = a.id;
                f.why = s("why");
                flags.add(f);
                return ok("message", "Thank you, " + a.firstName + " has been reported");
            }
            case "alerts/index": {
                JSONArray list = new JSONArray();
                for (Alert a : alerts) {
                    if (a.owner == me.id) {
                        list.put(obj("id", a.id, "text", a.text, "date_created", a.date, "image", a.image, "type", a.type,
                                "status", a.status, "related_user_id", a.relatedUserId,
                                "detail", obj("title", a.title, "content", a.content)));
                    }
                }
                return ok("total", list.length(), "alerts", list);
            }
            case "alerts/viewall": return ok("alerts", unread());
            case "alerts/read":
            case "alerts/delete": {
                Alert a = null;
                for (Alert x : alerts) {
                    if (x.owner == me.id && String.valueOf(x.id).equals(s("id"))) {
                        a = x;
                    }
                }
                if (a == null) {
                    return err("Notification not found", 1);
                }
                if (path.equals("alerts/read")) {
                    a.status = "1";
                } else {
                    alerts.remove(a);
                }
                return ok("unread", unread());
            }
            case "mongo/tinder":
            case "search/users": return searchUsers(path.equals("mongo/tinder"));
            case "mongo/activities": {
                JSONArray tags = tags(filtered(), s("query"));
                return ok("total", String.valueOf(tags.length()), "tags", tags);
            }
            default: return err("Unknown call " + path, 404);
        }
    }

    private JSONObject login() {
        Account a = byEmail.get(s("email"));
        if (a == null || a.password == null || !a.password.equals(s("password"))) {
            return err("The e-mail or password is incorrect", 1);
        }
        if (a.deactivated) {
            return err("This account has been deactivated", 1);
        }
        if (!a.emailVerified) {
            return err("Please verify your e-mail address first", 1);
        }
        JSONObject r = session(a);
        if (a.status != null) {
            put(r, "smack", obj("status", active(a) ? 1 : 0, "id", a.status.id, "text", a.status.text,
                    "date_from", a.status.from, "date_to", a.status.to));
        }
        return r;
    }

    private JSONObject register() throws JSONException {
        for (String k : new String[]{"email", "first_name", "last_name", "birthdate", "gender", "password",
                "repeat_password"}) {
            if (s(k).isEmpty()) {
                return err("Please fill in " + k.replace('_', ' '), 1);
            }
        }
        if (byEmail.containsKey(s("email"))) {
            return err("This e-mail is already registered", 1);
        }
        if (!s("password").equals(s("repeat_password"))) {
            return err("The passwords do not match", 1);
        }
        Account a = newAccount(s("email"), s("first_name"), s("last_name"));
        a.birthdate = isoDate(s("birthdate"));
        a.gender = gender(s("gender"));
        a.password = s("password");
        a.emailVerified = !requireVerification;
        me = a;
        locate();
        welcome(a);
        return ok("verify", requireVerification ? 1 : 0, "user", obj("id", String.valueOf(a.id)));
    }

    private JSONObject facebook() throws JSONException {
        Account a = null;
        for (Account x : accounts.values()) {
            if (s("fb_id").equals(x.fbId)) {
                a = x;
            }
        }
        if (a == null) {
            a = byEmail.get(s("email"));
            if (a == null) {
                a = newAccount(s("email"), s("first_name"), s("last_name"));
                a.birthdate = s("birthdate").isEmpty() ? "" : isoDate(s("birthdate"));
                a.gender = gender(s("gender"));
                welcome(a);
            }
            a.fbId = s("fb_id");
        }
        if (a.deactivated) {
            return err("This account has been deactivated", 1);
        }
        a.emailVerified = true;
        return session(a);
    }

    private JSONObject session(Account a) {
        me = a;
        locate();
        a.deviceToken = p.containsKey("device_token") ? s("device_token") : a.deviceToken;
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.id);
        return ok("token", token, "apikey", a.apikey, "user", user(a));
    }

    private JSONObject init() {
        if (!s("device_token").isEmpty()) {
            me.deviceToken = s("device_token");
        }
        List<Account> near = nearby(defaultMiles);
        List<String> blockedMe = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.blocked.contains(me.id)) {
                blockedMe.add(String.valueOf(a.id));
            }
        }
        return ok("server", obj("endpoint", baseUrl, "assets_path", baseUrl + "assets/", "media_path", baseUrl + "media/"),
                "people", near.size(), "activities", tags(near, "").length(), "channel", channel,
                "alerts", obj("unread", unread()), "blockedme", blockedMe,
                "conversations", conversationsJson(), "user", user(me));
    }

    private JSONObject updateProfile() {
        if (!s("first_name").isEmpty()) {
            me.firstName = s("first_name");
        }
        if (!s("last_name").isEmpty()) {
            me.lastName = s("last_name");
        }
        if (!s("birthdate").isEmpty()) {
            me.birthdate = isoDate(s("birthdate"));
        }
        if (!s("gender").isEmpty()) {
            me.gender = gender(s("gender"));
        }
        me.day = ids("activitiesDay", me.day);
        me.night = ids("activitiesNight", me.night);
        me.notifications = ids("activitiesNotifications", me.notifications);
        return ok("user", user(me));
    }

    private JSONObject saveStatus() {
        if (s("text").isEmpty()) {
            return err("Please write what you want to do", 1);
        }
        LocalDateTime.parse(s("from"), TIME);
        LocalDateTime.parse(s("to"), TIME);
        Status st = new Status();
        st.id = String.valueOf(nextStatus++);
        st.text = s("text");
        st.from = s("from");
        st.to = s("to");
        st.timezone = s("timezone");
        me.status = st;
        return ok("smack", obj("id", st.id));
    }

    private JSONObject push() {
        Account to = accounts.get(Integer.valueOf(s("id")));
        if (to == null) {
            return err("User not found", 1);
        }
        Message m = new Message();
        m.from = me.id;
        m.to = to.id;
        m.text = s("message");
        m.date = s("date").isEmpty() ? TIME.format(LocalDateTime.now()) : s("date");
        m.timezone = s("timezone");
        messages.add(m);
        for (Conversation c : new Conversation[]{conversation(me.id, to.id, true), conversation(to.id, me.id, true)}) {
            c.message = m.text;
            c.lastUpdate = m.date;
        }
        conversation(to.id, me.id, false).badge++;
        if (!to.blocked.contains(me.id)) {
            Push push = new Push();
            push.to = to.id;
            push.deviceToken = to.deviceToken;
            push.code = "1";
            push.user1 = String.valueOf(me.id);
            push.fullname = me.fullname();
            push.message = m.text;
            push.avatar = me.avatar;
            push.title = "Message from " + me.fullname();
            // The push is only queued in outbox; nothing here delivers it to a device.
            outbox.add(push);
        }
        return ok();
    }

    private JSONObject searchUsers(boolean tinder) {
        List<Account> all = filtered();
        String q = s("query").toLowerCase().replaceFirst("^#", "").replace(" ", "");
        List<Account> hits = new ArrayList<>();
        for (Account a : all) {
            boolean match = q.isEmpty() || !tinder && a.fullname().toLowerCase().replace(" ", "").contains(q);
            for (int id : a.liked()) {
                String tag = tag(id).substring(1);
                match |= tinder ? tag.equals(q) : tag.contains(q);
            }
            if (match) {
                hits.add(a);
            }
        }
        int size = i("size") > 0 ? i("size") : 10, page = Math.max(1, i("page"));
        JSONArray users = new JSONArray();
        for (Account a : hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))) {
            users.put(user(a));
        }
        return ok("total", String.valueOf(hits.size()), "all", String.valueOf(all.size()), "users", users);
    }

    /** Other live accounts with a location, not blocked either way, within miles (0 = any), nearest first. */
    private List<Account> nearby(double miles) {
        List<Account> l = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a != me && !a.deactivated && a.latitude != null && !me.blocked.contains(a.id)
                    && !a.blocked.contains(me.id) && (miles <= 0 || distance(a) <= miles)) {
                l.add(a);
            }
        }
        l.sort(Comparator.comparingDouble(this::distance));
        return l;
    }

    /** nearby() narrowed by the search filters: gender, age_from/age_to, status, verified. */
    private List<Account> filtered() {
        String g = gender(s("gender"));
        boolean onlyVerified = s("verified").equals("1") || s("verified").equalsIgnoreCase("true");
        List<Account> l = new ArrayList<>();
        for (Account a : nearby(i("miles"))) {
            int age = age(a);
            if ((g.isEmpty() || g.equals(a.gender)) && (i("age_from") == 0 || age >= i("age_from"))
                    && (i("age_to") == 0 || age <= i("age_to")) && (!onlyVerified || !a.verified.isEmpty())
                    && (!s("status").equalsIgnoreCase("active") || activeNow(a))) {
                l.add(a);
            }
        }
        return l;
    }

    /** Activity tags liked by these people, most liked first, optionally narrowed by a query. */
    private JSONArray tags(List<Account> people, String query) {
        String q = query.toLowerCase().replaceFirst("^#", "").replace(" ", "");
        Map<String, Integer> count = new TreeMap<>();
        for (Account a : people) {
            for (int id : a.liked()) {
                if (activities.containsKey(id) && tag(id).contains(q)) {
                    count.merge(tag(id), 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> l = new ArrayList<>(count.entrySet());
        l.sort((x, y) -> y.getValue() - x.getValue());
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, Integer> e : l) {
            tags.put(obj("name", e.getKey(), "total", String.valueOf(e.getValue())));
        }
        return tags;
    }

    private String tag(int activityId) {
        return "#" + String.valueOf(activities.get(activityId)).toLowerCase().replace(" ", "");
    }

    /** The User JSON (server.md 3.1) of a, as seen by the caller; e-mail and alerts only for the caller. */
    private JSONObject user(Account a) {
        JSONObject u = obj("fullname", a.fullname(), "avatar", a.avatar, "id", String.valueOf(a.id),
                "distance", miles(a), "age", age(a), "gender", a.gender, "domain", a.domain, "verified", a.verified,
                "verified_icon", a.verifiedIcon, "first_name", a.firstName, "last_name", a.lastName,
                "birthdate", a.birthdate, "last", a.last,
                "activities", new JSONArray().put(obj("id", 0, "activities", a.day)).put(obj("id", 1, "activities", a.night)));
        if (a.status != null) {
            put(u, "smacktive", obj("status", active(a) ? 1 : 0, "text", a.status.text, "from", a.status.from,
                    "to", a.status.to));
        }
        if (a == me) {
            put(u, "email", a.email);
            put(u, "alerts", obj("activities", Json.strings(a.notifications)));
        }
        return u;
    }

    private JSONArray conversationsJson() {
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : conversations) {
            if (c.owner == me.id) {
                mine.add(c);
            }
        }
        mine.sort((x, y) -> y.lastUpdate.compareTo(x.lastUpdate));
        JSONArray l = new JSONArray();
        for (Conversation c : mine) {
            Account a = accounts.get(c.partner);
            l.put(obj("user1", String.valueOf(a.id), "fullname", a.fullname(), "avatar", a.avatar,
                    "message", c.message, "lastUpdate", c.lastUpdate, "badge", String.valueOf(c.badge),
                    "blocked", me.blocked.contains(a.id) ? 1 : 0, "blockedMe", a.blocked.contains(me.id) ? 1 : 0));
        }
        return l;
    }

    private Conversation conversation(int owner, int partner, boolean create) {
        for (Conversation c : conversations) {
            if (c.owner == owner && c.partner == partner) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conversation c = new Conversation();
        c.owner = owner;
        c.partner = partner;
        conversations.add(c);
        return c;
    }

    private Account newAccount(String email, String first, String last) {
        Account a = new Account();
        a.id = nextId++;
        a.email = email;
        a.firstName = first;
        a.lastName = last;
        a.apikey = UUID.randomUUID().toString().replace("-", "");
        a.domain = email.substring(email.indexOf('@') + 1);
        accounts.put(a.id, a);
        byEmail.put(email, a);
        return a;
    }

    /** Gives a new account the alerts of the seed's templates. */
    private void welcome(Account a) throws JSONException {
        for (int i = 0; i < alertTemplates.length(); i++) {
            JSONObject t = alertTemplates.getJSONObject(i);
            Alert al = new Alert();
            al.id = nextAlert++;
            al.owner = a.id;
            al.type = t.getString("type");
            al.text = t.getString("text");
            al.date = TIME.format(LocalDateTime.now());
            al.image = t.optString("image");
            al.title = t.optString("title");
            al.content = t.optString("content", al.text);
            Account related = byEmail.get(t.optString("related"));
            if (related != null) {
                al.relatedUserId = String.valueOf(related.id);
                al.image = related.avatar;
                al.title = al.title.isEmpty() ? related.fullname() : al.title;
            }
            alerts.add(al);
        }
    }

    private int unread() {
        int n = 0;
        for (Alert a : alerts) {
            n += a.owner == me.id && a.status.equals("0") ? 1 : 0;
        }
        return n;
    }

    /** Sets the caller's position from latitude/longitude (0,0 = unknown), else its stored one, else the seed place. */
    private void locate() {
        if (has("latitude") && has("longitude")
                && (Double.parseDouble(s("latitude")) != 0 || Double.parseDouble(s("longitude")) != 0)) {
            lat = Double.parseDouble(s("latitude"));
            lng = Double.parseDouble(s("longitude"));
            if (me != null) {
                me.latitude = lat;
                me.longitude = lng;
            }
        } else if (me != null && me.latitude != null) {
            lat = me.latitude;
            lng = me.longitude;
        } else {
            lat = placeLatitude;
            lng = placeLongitude;
        }
    }

    private double distance(Account a) {
        double dLat = Math.toRadians(a.latitude - lat), dLng = Math.toRadians(a.longitude - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    private int miles(Account a) {
        return a.latitude == null ? 0 : (int) Math.round(distance(a));
    }

    private static int age(Account a) {
        return a.birthdate.isEmpty() ? 0 : Period.between(LocalDate.parse(a.birthdate), LocalDate.now()).getYears();
    }

    /** The status window has not ended yet (it may not have started). */
    private static boolean active(Account a) {
        return LocalDateTime.now().isBefore(LocalDateTime.parse(a.status.to, TIME));
    }

    private static boolean activeNow(Account a) {
        return a.status != null && active(a) && !LocalDateTime.now().isBefore(LocalDateTime.parse(a.status.from, TIME));
    }

    /** MM-dd-yyyy or MM/dd/yyyy to yyyy-MM-dd. */
    private static String isoDate(String mdy) {
        return LocalDate.parse(mdy.replace('/', '-'), DateTimeFormatter.ofPattern("MM-dd-yyyy")).toString();
    }

    /** M/male/Male to "Male", F/female to "Female", anything else (Both, empty) to "". */
    private static String gender(String g) {
        String l = g.toLowerCase();
        return l.startsWith("m") ? "Male" : l.startsWith("f") ? "Female" : "";
    }

    private List<Integer> ids(String name, List<Integer> unchanged) {
        if (s(name).isEmpty()) {
            return unchanged;
        }
        List<Integer> l = new ArrayList<>();
        for (String id : s(name).split(",")) {
            l.add(Integer.valueOf(id.trim()));
        }
        return l;
    }

    /** A parameter, trimmed; absent or "null" gives "". */
    private String s(String name) {
        String v = p.get(name);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private boolean has(String name) {
        return !s(name).isEmpty();
    }

    private int i(String name) {
        return has(name) ? Integer.parseInt(s(name)) : 0;
    }

    private static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
