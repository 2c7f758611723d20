/*
 * A catalogue entry with a name and three preference flags. Identity, ordering and hashing all use
 * the id alone, so sets and sorted lists keep one entry per id whatever its name or flags.
 */
package com.velnolio.smacktive.models;

import java.io.Serializable;

/**
 * One activity of the catalogue, flagged as liked by day, by night and with alerts. Two instances
 * are equal when their ids are, and they sort by id.
 */
public class Smacktivity implements Serializable, Comparable<Smacktivity> {

    private int id;
    private String name;
    private boolean day;
    private boolean night;
    private boolean notification;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    @Override
    public int compareTo(Smacktivity smacktivity) {
        // Compares explicitly instead of subtracting ids, because subtraction overflows when ids
        // far apart have opposite signs.
        return id < smacktivity.id ? -1 : (id == smacktivity.id ? 0 : 1);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Smacktivity && ((Smacktivity) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also looks only at the id.
        return id;
    }
}
