/*
 * Builds a user profile from a server JSON object and exposes values ready for display. The
 * constructor reads required keys and then optional ones, and sets the online flag from
 * UserOnlineManager. It derives a status line and colour code from the smack schedule. It then
 * merges the day, night and alert activity ids into one sorted Smacktivity list. Getters format
 * values for display, such as distance, age and two birthdate patterns, and three join methods
 * turn the activity list back into comma-separated id strings.
 */
package com.velnolio.smacktive.models;

import android.graphics.Color;
import android.util.Log;

import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.UserOnlineManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {

    private static final String TAG = User.class.getCanonicalName();

    /**
     * Status codes are android.graphics.Color ints: white means no active smack, yellow means
     * active from a later time, and green means active now.
     */
    public static int STATUS_CODE_NOT_ACTIVE = Color.WHITE;
    public static int STATUS_CODE_WILL_BE_ACTIVE = Color.YELLOW;
    public static int STATUS_CODE_IS_ACTIVE = Color.GREEN;

    /**
     * Required keys are fullname, avatar, id, age, gender and last. If any is missing, the
     * JSONException is caught at the end and the object keeps only the fields set before it.
     * Optional keys are read only when present.
     */
    public User(JSONObject user) {
        try {
            setName(user.getString("fullname"));
            setImage(user.getString("avatar"));
            setId(user.getString("id"));

            if (user.has("distance")) {
                setDistance(user.getInt("distance"));
            }
            setAge(user.getInt("age"));
            setGender(user.getString("gender"));
            // Starts offline and is set to 1 only if UserOnlineManager reports this id online.
            setActive(0);

            if (user.has("domain")) {
                setDomain(user.getString("domain"));
            }
            if (user.has("verified")) {
                setTextVerified(user.getString("verified"));
            }
            if (user.has("verified_icon")) {
                setImgVerified(user.getString("verified_icon"));
            }
            if (user.has("first_name")) {
                setFirstName(user.getString("first_name"));
            }
            if (user.has("last_name")) {
                setLastName(user.getString("last_name"));
            }
            if (user.has("email")) {
                setEmail(user.getString("email"));
            }
            if (user.has("birthdate")) {
                setBirthDate(user.getString("birthdate"));
            }

            if (UserOnlineManager.getInstance().isUserOnline(user.getString("id"))) {
                setActive(1);
            }

            // The last smack text is the default status, with the not-active colour, until a
            // schedule below replaces both.
            String smack = user.getString("last");
            setStatus(smack);
            setStatusCode(STATUS_CODE_NOT_ACTIVE);

            // The block runs only when smacktive or smack holds a non-null value, and its text is
            // stored whatever the schedule status.
            if (!user.isNull("smacktive") || !user.isNull("smack")) {

                JSONObject smacktive = null;
                // "smacktive" wins when both keys are present; a JSON null counts as absent.
                if (!user.isNull("smacktive")) {
                    smacktive = user.getJSONObject("smacktive");
                } else if (!user.isNull("smack")) {
                    smacktive = user.getJSONObject("smack");
                }

                setText(smacktive.getString("text"));

                // A schedule applies only when status is 1 and from is a non-empty string. A
                // ParseException on either date keeps the default status and colour.
                if (smacktive.has("status") && smacktive.getInt("status") == 1) {
                    if (smacktive.has("from")) {
                        String sDateFrom = smacktive.getString("from");

                        if (sDateFrom != null && !sDateFrom.equals("")) {
                            // date format yyyy-MM-dd HH:mm:ss
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                // The current device time is formatted and parsed back, which
                                // drops the milliseconds, so it is compared at the same second
                                // precision as the server times.
                                Calendar c = Calendar.getInstance();
                                String formattedDate = sdf.format(c.getTime());

                                Date deviceDate = sdf.parse(formattedDate);
                                Date dateFrom = sdf.parse(sDateFrom);
                                Date dateTo = sdf.parse(smacktive.getString("to"));

                                c.setTime(dateTo);
                                // Hours use the 24-hour value with no padding, so a to time at
                                // 17:30 gives "17" and one at 09:00 gives "9".
                                String hourTo = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

                                // A from time after now means the smack starts later. With from at
                                // hour 9 and to at hour 17, the status becomes "Active From 9 To
                                // 17" in yellow; otherwise it reads "Active Until 17" in green.
                                // The to time is never compared with now.
                                if (dateFrom.compareTo(deviceDate) > 0) {
                                    c.setTime(dateFrom);
                                    String hourFrom = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                                    smack = "Active From " + hourFrom + " To " + hourTo;
                                    setStatusCode(STATUS_CODE_WILL_BE_ACTIVE);
                                } else {
                                    setStatusCode(STATUS_CODE_IS_ACTIVE);
                                    smack = "Active Until " + hourTo;
                                }

                                setStatus(smack);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Created even when there is no activities key, so the later steps work on a non-null
            // list.
            activities = new ArrayList<>();
            if (!user.isNull("activities")) {
                JSONArray alist = user.getJSONArray("activities");

                for (int m = 0; m < alist.length(); m++) {
                    JSONObject o = alist.getJSONObject(m);
                    // Each outer entry is one period: id 1 is night and any other id is day. Its
                    // inner array lists activity ids.
                    boolean isDay = true;
                    if (o.getInt("id") == 1) {
                        isDay = false;
                    }

                    JSONArray slist = o.getJSONArray("activities");
                    for (int k = 0; k < slist.length(); k++) {
                        Smacktivity s = new Smacktivity();
                        int id = slist.getInt(k);
                        s.setId(id);

                        // An id already seen in an earlier period is found through Smacktivity's
                        // equals and gains the new flag. So a day list [3,5] and a night list [5]
                        // give 3 as day only and 5 as both.
                        if (activities.contains(s)) {
                            s = activities.get(activities.indexOf(s));

                            if (isDay) {
                                s.setDay(true);
                            } else {
                                s.setNight(true);
                            }
                        } else {
                            // New entries take their display name from InitManager by id.
                            s.setName(InitManager.getInstance().getSmacktivityName(id));
                            s.setDay(isDay);
                            s.setNight(!isDay);
                            activities.add(s);
                        }
                    }
                }
            }

            // Alert ids arrive as strings and set the notification flag. An id not already present
            // is added with neither day nor night set.
            if (!user.isNull("alerts")) {
                JSONObject alertsJson = user.getJSONObject("alerts");
                JSONArray alertActivities = alertsJson.getJSONArray("activities");

                for (int i = 0; i < alertActivities.length(); i++) {
                    String aID = alertActivities.getString(i);
                    int actID = Integer.valueOf(aID);

                    Smacktivity s = new Smacktivity();
                    s.setId(actID);

                    if (activities.contains(s)) {
                        s = activities.get(activities.indexOf(s));
                        s.setNotification(true);
                    } else {
                        s.setName(InitManager.getInstance().getSmacktivityName(actID));
                        s.setDay(false);
                        s.setNight(false);
                        s.setNotification(true);
                        activities.add(s);
                    }
                }
            }

            // Sorted by Smacktivity's natural ordering.
            if (activities != null && !activities.isEmpty()) {
                Collections.sort(activities);
            }
        } catch (JSONException e) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Distance 5 is returned as "5 Miles Away"; it stays 0 when the key was absent.
     */
    public String getDistance() {
        return distance + " Miles Away";
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        // The text "null" counts as absent, because org.json getString yields it for a JSON null.
        // HTML entities are then decoded, so "&amp;" becomes "&".
        if (text == null || text.trim().equals("null")) return "";

        return StringEscapeUtils.unescapeHtml4(text.trim());
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getNumberAge() {
        return age;
    }

    /**
     * Age 30 is returned as "Age 30"; getNumberAge gives the plain number.
     */
    public String getAge() {
        return "Age " + age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only a status of 1 sets active; any other int clears it.
     */
    public void setActive(int status) {
        this.active = status == 1;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public ArrayList<Smacktivity> getActivities() {
        // An empty list is returned as null, so callers must test for null rather than for
        // emptiness.
        return activities != null && activities.isEmpty() ? null : activities;
    }

    public void setActivities(ArrayList<Smacktivity> activities) {
        this.activities = activities;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Exact, case-sensitive match on the stored gender string.
     */
    public boolean isMale() {
        return getGender().equals("Male");
    }

    public boolean isFemale() {
        return getGender().equals("Female");
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Copies names from matching entries of list into this user's activities. Entries of list not
     * present here are ignored, and the day, night and notification flags are kept.
     */
    public void updateActivities(ArrayList<Smacktivity> list) {
        for (int i = 0; i < activities.size(); i++) {
            Smacktivity a = activities.get(i);
            if (list.contains(a)) {
                int index = list.indexOf(a);
                a.setName(list.get(index).getName());
            }
        }
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Parses the yyyy-MM-dd birthdate as midnight in the device time zone, and returns null if it
     * does not parse.
     */
    public Long getBirthDateInMillis() {
        SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd");
        Long l = null;
        try {
            Date a = sdfA.parse(getBirthDate());
            l = a.getTime();
        } catch (ParseException e) {
        }

        return l;
    }

    /**
     * Reformats yyyy-MM-dd as MM-dd-yyyy, or returns null when the stored value does not parse.
     */
    public String getFormattedBirthdate() {
        SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfB = new SimpleDateFormat("MM-dd-yyyy");

        String s = null;
        try {
            Date a = sdfA.parse(birthDate);

            s = sdfB.format(a);
        } catch (ParseException e) {
        }

        return s;
    }

    /**
     * Reformats yyyy-MM-dd as MM/dd/yyyy, logging the error and returning null on a parse failure.
     */
    public String getServerBirthdate() {
        SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfB = new SimpleDateFormat("MM/dd/yyyy");

        String s = null;
        try {
            Date a = sdfA.parse(birthDate);

            s = sdfB.format(a);
        } catch (ParseException e) {
            Log.d(TAG, e.getMessage());
        }

        return s;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * Stores the calendar's date as yyyy-MM-dd, the pattern the other birthdate methods parse.
     */
    public void setBirthDate(Calendar c) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        setBirthDate(sdf.format(c.getTime()));
    }

    /**
     * First character of the gender, so "Male" gives "M".
     */
    public String getSimpleGender() {
        return getGender().substring(0, 1);
    }

    /**
     * True only when at least three activities are stored; null from getActivities counts as none.
     */
    public boolean hasValidActivitiesCount() {
        return getActivities() != null && getActivities().size() >= 3;
    }

    /**
     * Joins the ids of day activities with commas; for example, ids 3 and 5 give "3,5". Activities
     * without the day flag are left out.
     */
    public String getActivitiesDayString() {
        ArrayList<String> ids = new ArrayList<>();

        for (Smacktivity a : getActivities()) {
            if (a.isDay()) {
                ids.add(String.valueOf(a.getId()));
            }
        }

        return StringUtils.join(ids.toArray(), ",");
    }

    public String getActivitiesNightString() {
        ArrayList<String> ids = new ArrayList<>();

        for (Smacktivity a : getActivities()) {
            if (a.isNight()) {
                ids.add(String.valueOf(a.getId()));
            }
        }

        return StringUtils.join(ids.toArray(), ",");
    }

    /**
     * Same as the day string, but for activities flagged for notification.
     */
    public String getNotificationsAlert() {
        ArrayList<String> ids = new ArrayList<>();

        for (Smacktivity a : getActivities()) {
            if (a.isNotification()) {
                ids.add(String.valueOf(a.getId()));
            }
        }

        return StringUtils.join(ids.toArray(), ",");
    }

    public String getTextVerified() {
        return textVerified;
    }

    public void setTextVerified(String textVerified) {
        this.textVerified = textVerified;
    }

    public String getImgVerified() {
        return imgVerified;
    }

    public void setImgVerified(String imgVerified) {
        this.imgVerified = imgVerified;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Verified only when both the verification text and the icon are non-null and non-empty.
     */
    public boolean isVerified() {
        return getTextVerified() != null && !getTextVerified().isEmpty() && getImgVerified() != null
                && !getImgVerified().isEmpty();
    }

    private String id;
    private String name;
    private String text;
    private String image;
    private String status;
    private String gender;
    private String firstName;
    private String lastName;
    private String email;
    private String birthDate;
    /**
     * Holds one of the STATUS_CODE colour values, set by the constructor.
     */
    private int statusCode;
    private String domain;

    private String textVerified;

    private String imgVerified;

    private int distance;
    private int age;
    private boolean active;
    private ArrayList<Smacktivity> activities;

}
