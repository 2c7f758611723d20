// Stand-in for Google Cloud Messaging (play-services-gcm); the real push service can't be had here.
// A push reaches the app as the com.google.android.c2dm.intent.RECEIVE broadcast, as with GCM.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/** Registration ids and message types, as GCM gives them. */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object on every call, where GCM hands out one shared instance.
        return new GoogleCloudMessaging(context);
    }

    /** Returns this install's registration id, made once and kept in the stand-in's own preferences. */
    public synchronized String register(String... senderIds) throws IOException {
        // No network call: the sender ids are ignored, unlike GCM's register.
        SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
