/*
 * A plain holder of search filters whose field initialisers give the defaults: 50 miles, both
 * genders, ages 18 to 70, everyone, and the verified filter off. The setters check nothing, so
 * rules such as ageFrom not above ageTo, or distance within MAX_MILES, are not enforced here.
 */
package com.velnolio.smacktive.models;

import java.io.Serializable;

/**
 * Search filters kept by StorageHandler: distance, gender, age range, status and verified only.
 * A new instance holds the defaults.
 */
public class Settings implements Serializable {

    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_EVERYONE = "everyone";
    public static final String GENDER_MALE = "Male";
    public static final String GENDER_FEMALE = "Female";
    public static final String GENDER_BOTH = "Both";
    public static final int VERIFIED = 1;
    public static final int MAX_MILES = 100;
    public static final int DEFAULT_MILES = 50;
    public static final int DEFAULT_AGE_FROM = 18;
    public static final int DEFAULT_AGE_TO = 70;

    private int distance = DEFAULT_MILES;
    private String gender = GENDER_BOTH;
    private int ageFrom = DEFAULT_AGE_FROM;
    private int ageTo = DEFAULT_AGE_TO;
    private String status = STATUS_EVERYONE;
    /**
     * Zero means the verified filter is off, and VERIFIED means it is on.
     */
    private int verified;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(int ageFrom) {
        this.ageFrom = ageFrom;
    }

    public int getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(int ageTo) {
        this.ageTo = ageTo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * Switches the verified-only filter on or off.
     */
    public void toggleVerifyCondition() {
        // Any value other than VERIFIED, not only zero, becomes VERIFIED.
        verified = verified == VERIFIED ? 0 : VERIFIED;
    }
}
