/*
 * Holds one smack as four strings (id, smackTo, smackFrom and smackText) with plain getters and
 * setters that do no checks, so any value is kept, null included. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.velnolio.smacktive.models;

import java.io.Serializable;

public class SmackStatus implements Serializable {

    private String id;
    private String smackTo;
    private String smackFrom;
    private String smackText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmackTo() {
        return smackTo;
    }

    public void setSmackTo(String smackTo) {
        this.smackTo = smackTo;
    }

    public String getSmackFrom() {
        return smackFrom;
    }

    public void setSmackFrom(String smackFrom) {
        this.smackFrom = smackFrom;
    }

    public String getSmackText() {
        return smackText;
    }

    public void setSmackText(String smackText) {
        this.smackText = smackText;
    }
}
