// Stand-in for the Facebook SDK 3.x (com.facebook.model.GraphUser); the real Graph service can't be had here.
package com.facebook.model;

/** The Graph user fields the app reads. */
public interface GraphUser {
    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    /** MM/dd/yyyy */
    String getBirthday();

    /**
     * In the SDK this comes from GraphObject, which this stub does not extend.
     */
    Object getProperty(String name);
}
