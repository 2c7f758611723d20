/*
 * Updates the profile with a PUT to module my/profile, action update/full, in PRIVATE_MODE with
 * location. Its seven setters each add one String parameter under a SmackParamValue key: first and
 * last name, birthdate, gender, and the day, night and notification activity fields. A field whose
 * setter is never called is not added here.
 */
package com.velnolio.smacktive.communication.requests;

import android.content.Context;

import com.velnolio.smacktive.communication.PUTRequest;
import com.velnolio.smacktive.communication.SmackParamValue;
import com.velnolio.smacktive.cryptography.Crypto;

/**
 * [PUT] Update my profile information
 *
 * <p>
 *     This request updates the user profile information (first name, last name, birthdate and gender).
 * </p>
 */
public class MyProfileUpdateFullRequest extends PUTRequest {

    public MyProfileUpdateFullRequest(Context context) {
        super(context);
    }

    @Override
    protected int getEncryptMode() {
        return Crypto.PRIVATE_MODE;
    }

    @Override
    protected String getModule() {
        return "my/profile";
    }

    @Override
    protected String getAction() {
        return "update/full";
    }

    @Override
    protected boolean includeLocation() {
        return true;
    }

    public void setFirstName(String firstName) {
        addParameter(SmackParamValue.FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        addParameter(SmackParamValue.LAST_NAME, lastName);
    }

    /**
     * The birthdate string is passed on as given; no date format is checked here.
     */
    public void setBirthDate(String birthDate) {
        addParameter(SmackParamValue.BIRTHDATE, birthDate);
    }

    public void setGender(String gender) {
        addParameter(SmackParamValue.GENDER, gender);
    }

    public void setActivitiesDay(String activitiesDay) {
        addParameter(SmackParamValue.ACTIVITIES_DAY, activitiesDay);
    }

    public void setActivitiesNight(String activitiesNight) {
        addParameter(SmackParamValue.ACTIVITIES_NIGHT, activitiesNight);
    }

    /**
     * Maps to key "activitiesNotifications", not to a bare notifications key.
     */
    public void setNotifications(String notifications) {
        addParameter(SmackParamValue.ACTIVITIES_NOTIFICATIONS, notifications);
    }
}
