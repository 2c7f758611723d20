/*
 * A checked exception carrying a message and a cause, thrown by createHash when SHA-1 is
 * unavailable.
 */
package com.velnolio.smacktive.models;

/**
 * The app's own error, raised when a request can't be prepared.
 */
public class SmacktiveException extends Exception {

    public SmacktiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
