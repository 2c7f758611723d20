/*
 * A bean for one system alert: its id, title, date, content and avatar. It is Serializable so it
 * can travel in an Intent extra.
 */
package com.velnolio.smacktive.models;

import java.io.Serializable;

/**
 * A system alert, handed from the notification list to the SystemAlert view.
 */
public class SystemNotification implements Serializable {

    private int id;
    private String title;
    /**
     * The date is kept as the text it was given; nothing here parses it or checks its format.
     */
    private String date;
    private String content;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
