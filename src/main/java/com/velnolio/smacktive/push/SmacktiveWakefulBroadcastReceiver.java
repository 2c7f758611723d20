/*
 * Shows an in-app banner for an incoming push, drawn with Crouton over the Activity the receiver
 * holds. onReceive inflates one banner view and routes it by the payload's "code": "3" gets a
 * system-style banner with a fixed logo that opens MainActivity, and any other code gets a chat
 * banner with the sender's name and avatar that opens Chat for that user. The held Activity must
 * be set before a push arrives, because both the Crouton and the tap handlers use it.
 */
package com.velnolio.smacktive.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.MainActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * When the application is in a foreground, this displays the in-app notification.
 * It only works with Crouton.
 */
public class SmacktiveWakefulBroadcastReceiver extends WakefulBroadcastReceiver {
    public static final String FILTER = "com.google.android.c2dm.intent.RECEIVE";
    private static final String TAG = SmacktiveWakefulBroadcastReceiver.class.getCanonicalName();
    /**
     * Read at show time and again at click time by the anonymous listeners, so a value swapped in
     * through setActivity also affects taps on banners already on screen.
     */
    private Activity activity;
    public SmacktiveWakefulBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Inflated without a parent, so a fresh view is built for every push. Nothing is shown if
        // inflation yields null.
        View v = LayoutInflater.from(context).inflate(R.layout.inapp_notification_message, null);
        if (v != null) {
            Bundle bundle = intent.getExtras();
            // The payload must carry a "code" string. "3" selects the system banner and any other
            // value selects the chat banner.
            if (bundle.getString("code").equals("3")) {
                showSystemNotification(context, v, bundle);
            } else {
                showMessageNotification(context, v, bundle);
            }
        }
    }

    /**
     * Display notification when in-app is in a foreground.
     * This is using for _new system notification_
     * @param context
     * @param v view of crouton
     * @param bundle data
     */
    private void showSystemNotification(Context context, View v,
                                        Bundle bundle) {
        // Only system pushes trigger this update. Chat pushes go straight to building the banner.
        InitManager.getInstance().update(context, true);
        String title, message;
        title = bundle.getString("title");
        message = bundle.getString("message");
        // The user line holds the push title here, while the chat banner puts the sender's full
        // name in it.
        TextView vuser = (TextView) v.findViewById(R.id.notification_user);
        if (vuser != null) {
            vuser.setText(title);
        }
        TextView vmessage = (TextView) v.findViewById(R.id.notification_message);
        if (vmessage != null) {
            vmessage.setText(message);
        }
        ImageView imageNotification = (ImageView) v.findViewById(R.id.notification_image);
        imageNotification.setBackgroundResource(R.drawable.push_logo);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs the screen tag on tap, before the activity starts, for both banner kinds.
                LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_CHAT_FROM_NOTIFICATION_VIEW);

                //redirect to main
                Intent i = new Intent(activity, MainActivity.class);
                i.addFlags(Intent.FLAG_FROM_BACKGROUND);
                i.putExtra(Notifications.OPEN_FROM_PUSH, true);
                // Opens MainActivity flagged to show the notifications list, the same extra the
                // notification-bar path uses for code "3".
                activity.startActivity(i);
            }
        });
        // The custom view is attached to the held Activity, not to the receiving context, so the
        // banner appears on that screen.
        Crouton crouton = Crouton.make(activity, v);
        crouton.show();
    }

    /**
     * Display notification when in-app is in a foreground.
     * This is using for _new chat notification_
     * @param context
     * @param v view of notification
     * @param bundle data
     */
    private void showMessageNotification(Context context, View v, Bundle bundle) {
        String title, message;
        title = bundle.getString("fullname");
        // Captured as finals because the click listener reads the sender id after this method
        // returns.
        final String userid = bundle.getString("user1");
        message = bundle.getString("message");
        final String avatar = bundle.getString("avatar");
        TextView vuser = (TextView) v.findViewById(R.id.notification_user);
        if (vuser != null) {
            vuser.setText(title);
        }
        TextView vmessage = (TextView) v.findViewById(R.id.notification_message);
        if (vmessage != null) {
            vmessage.setText(message);
        }
        ImageComponent ic;
        ImageView imageNotification = (ImageView) v.findViewById(R.id.notification_image);
        // The avatar value is turned into a thumbnail address by BaseRequest, and the image is
        // loaded into the banner asynchronously. The listener does nothing on completion.
        ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(avatar));
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(ic, imageNotification, new ImageLoaderListener() {
            @Override
            public void onLoadComplete() {

            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_CHAT_FROM_NOTIFICATION_VIEW);

                //redirect to chat
                Intent i = new Intent(activity, Chat.class);
                // Opens the chat with the sender. Unlike the system banner, no
                // FLAG_FROM_BACKGROUND is added.
                i.putExtra(Chat.CHAT_USER_ID, userid);
                activity.startActivity(i);
            }
        });
        Crouton crouton = Crouton.make(activity, v);
        crouton.show();
    }
}
