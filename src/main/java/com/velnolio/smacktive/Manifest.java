package com.velnolio.smacktive;

/**
 * Wrapper class for Android's Manifest.
 */
public final class Manifest {

    /**
     * Custom permission for the application.
     */
    public static final class permission {
        
        /** Receive push notifications. */
        public static final String C2D_MESSAGE = "com.velnolio.smacktive.permission.C2D_MESSAGE";

    }
}
