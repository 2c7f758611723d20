// Stand-in for the Facebook SDK 3.x (com.facebook.SessionState); the real sign-in service can't be had here.
package com.facebook;

/** States of the stand-in Session. */
public enum SessionState {
    /**
     * The SDK also has CREATED, CREATED_TOKEN_LOADED, OPENED_TOKEN_UPDATED and
     * CLOSED_LOGIN_FAILED; this stub has only three states.
     */
    OPENING, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
