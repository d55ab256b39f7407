/*
 * Posts an alarm-style notification from a background service when it receives an intent whose
 * action equals ALARM. Both onStart and onHandleIntent check the action and hand off to
 * handleAlarm. handleAlarm creates a high-importance channel on Android 8.0 and later, builds the
 * notification and calls startForeground with it. Tapping the notification opens the splash screen
 * with a marker extra.
 */
package com.obletia.notification;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obletia.R;
import com.obletia.activities.SplashScreenActivity;

public class NotificationTrigger extends IntentService {

    /**
     * Action a starting intent must carry; any other action, or a null intent, is ignored.
     */
    public static final String ALARM = "com.obletia.activities.mainactivity";

    String NOTIFICATION_CHANNEL_ID = "obletia_subscription_channel";

    public NotificationTrigger() {
        super("NotificationTrigger");
    }

    public static void stopNotification(Context context, Intent intent) {
        context.stopService(intent);
    }

    /**
     * Service lifecycle callback on the main thread; it applies the same action check as
     * onHandleIntent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null && ALARM.equals(intent.getAction())) {
            handleAlarm();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ALARM.equals(intent.getAction())) {
            handleAlarm();
        }
    }

    private void handleAlarm() {

        // The extra from_notification = 1 lets the splash screen tell a tap on this notification
        // apart from a normal launch; CLEAR_TOP drops activities above an existing instance.
        Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("from_notification", 1);

        NotificationManager mNotifyManager =
                (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Uses the same id field as the builder below; on 8.0 and later the channel's sound,
            // vibration and lights decide how the notification behaves, not the builder's.
            NotificationChannel mChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, this.getApplicationContext().getString(R.string.app_name), importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();


            mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                    audioAttributes);

            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            // Configure the notification channel.
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Creating a channel whose id already exists leaves its sound and vibration unchanged,
            // so edits to these settings reach only installs that never created the channel.
            mNotifyManager.createNotificationChannel(mChannel);
        }

        // Before 8.0 the builder's own sound and vibration apply; its pattern alternates wait and
        // vibrate times in milliseconds: no wait, 1000 on, 500 off, 1000 on. Request code 0 with
        // FLAG_UPDATE_CURRENT makes each alarm reuse one PendingIntent and refresh its extras.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.app_icon_round)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                        .setTicker(this.getApplicationContext().getString(R.string.app_name))
                        .setContentTitle(this.getApplicationContext().getString(R.string.app_name))
                        .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                        .setVibrate(new long[]{0, 1000, 500, 1000});

        // Promotes the service to the foreground with this notification under id 1, the same id on
        // every alarm.
        startForeground(1, mBuilder.build());

    }
}
