/*
 * Turns GCM intents into system notification-bar entries whose tap target depends on whether the
 * app is closed, in the background or in the foreground. onHandleIntent lets through only ordinary
 * messages with extras and passes them to sendNotification. That method asks getApplicationStatus,
 * picks a Splash, MainActivity or Chat intent from the payload's "code" and "user1" values, and
 * posts a single reusable notification. In the foreground state it posts nothing. The wakeful
 * intent is completed after every intent, whether or not a notification was built.
 */
package com.velnolio.smacktive.push;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.Splash;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the GCM message and displays it in the notification bar.
 */
public class GcmIntentService extends IntentService {
    public static final String TAG = GcmIntentService.class.getCanonicalName();
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    /**
     * Status codes returned by getApplicationStatus and compared in sendNotification.
     */
    private static int APP_IS_CLOSED = 0;
    private static int APP_IS_BACKGROUND = 1;
    private static int APP_IS_FOREGROUND = 2;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Classifies the intent as a message, a deleted-messages notice or a send error; only the
        // message type reaches sendNotification.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // do nothing
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // do nothing
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            }
        }
        // Runs on every path, including ignored and empty intents, so the wake lock held for this
        // intent is released once handling ends.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Make the notification and show it in the notification bar. The target it opens depends on the application status.
     * @param bundle
     */
    private void sendNotification(Bundle bundle) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        // Each push re-checks the task list, so the target follows the app's state at the moment
        // the message arrives.
        int app = getApplicationStatus();
        if (app == APP_IS_CLOSED) {
            // A closed app is entered through Splash, started like a launcher entry in a new task;
            // the extras tell it where to go next.
            intent = new Intent(this, Splash.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The payload must carry a "code" string, or this comparison throws. Code "3" opens
            // the notifications list, and any other code opens a chat with the sender in "user1".
            if (bundle.getString("code").equals("3")) {
                intent.putExtra(Notifications.OPEN_FROM_PUSH, true);
            } else {
                intent.putExtra(Chat.CHAT_USER_ID, bundle.getString("user1"));
            }
        } else if (app == APP_IS_BACKGROUND) {
            if (bundle.getString("code").equals("3")) {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.putExtra(Notifications.OPEN_FROM_PUSH, true);
            } else {
                intent = new Intent(this, Chat.class);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.putExtra(Chat.CHAT_USER_ID, bundle.getString("user1"));
            }
            // Recorded when the notification is posted in the background state, not when it is
            // tapped, and not for a closed app.
            LocalyticsHandler.registerAppOpenByPush();
        } else {
            // in foreground - do nothing
            return;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras are
        // replaced by the latest push's. Together with the fixed NOTIFICATION_ID, each new push
        // replaces the previous entry.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int type = bundle.getInt("type");
        String title = bundle.getString("title");
        String message = bundle.getString("message");
        // The vibration pattern waits 0 ms and then vibrates 200 ms. BigTextStyle shows the full
        // message when expanded, and auto-cancel removes the entry once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setVibrate(new long[]{0L, 200l}).setSound(soundUri);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Discover the latest status.
     * APP_IS_CLOSED is 0
     * APP_IS_BACKGROUND is 1
     * APP_IS_FOREGROUND is 2
     * @return the status of the application
     */
    private int getApplicationStatus() {
        String packageName = "com.velnolio.smacktive";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Walks at most 100 tasks in the order the system returns them and stops at the first one
        // whose top activity is in this package. At index 0 the app is foreground. If it is found
        // at index 2, it is background, and if it is not found at all, it is closed.
        List<ActivityManager.RunningTaskInfo> l = manager.getRunningTasks(100);
        Iterator<ActivityManager.RunningTaskInfo> itr = l.iterator();
        int index = 0;
        while (itr.hasNext()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = itr.next();
            if (runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
                return index == 0 ? APP_IS_FOREGROUND : APP_IS_BACKGROUND;
            }
            index++;
        }
        return APP_IS_CLOSED;
    }
}
