// Stand-in for the Facebook SDK 3.x (com.facebook.Request); the real Graph service can't be had here.
// The "me" request answers with the local test account of Session.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

/** A "me" request, answered on the main thread. */
public class Request {

    private static final String TAG = Request.class.getCanonicalName();
    private final Session session;
    private final GraphUserCallback callback;

    /** Receives the Graph user, or null when the session is not open or the account is unreadable. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = null;
                if (session != null && session.isOpened()) {
                    try {
                        user = new User(Session.account());
                    } catch (Exception e) {
                        Log.w(TAG, "test account unreadable", e);
                    }
                }
                // The callback always gets an empty Response, whereas the SDK's Response carries
                // the Graph result and any request error.
                callback.onCompleted(user, new Response());
            }
        });
    }

    /** A Graph user backed by the account's JSON fields. */
    private static class User implements GraphUser {
        private final JSONObject o;

        User(JSONObject o) {
            this.o = o;
        }

        public Object getProperty(String name) {
            return o.opt(name);
        }

        public String getId() {
            return o.optString("id", null);
        }

        public String getName() {
            return o.optString("name", null);
        }

        public String getFirstName() {
            return o.optString("first_name", null);
        }

        public String getLastName() {
            return o.optString("last_name", null);
        }

        public String getBirthday() {
            return o.optString("birthday", null);
        }
    }
}
