package com.obletia.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obletia.broadcast.AlarmBroadcaster;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * to set all alarms, within the app
 */
public class SetAlarm {

    /**
     * Distinct request codes keep the two alarms as separate PendingIntents. With
     * FLAG_UPDATE_CURRENT, a repeat call for the same kind replaces that alarm instead of adding
     * another.
     */
    private static final Integer FEE_GENERATION_ALARM = 1;
    private static final Integer SUBSCRIPTION_NOTIFICATION_ALARM = 2;

    public void alarmSetter(Context context, String receivedTime, boolean isFeeGenerationAlarm) {
        // receivedTime must be "H:mm" in 24-hour form, and any other input throws. The date stays
        // today, or moves to tomorrow when that time has already passed.
        String[] splitTime = receivedTime.split(":");
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitTime[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(splitTime[1]));
        cal.set(Calendar.SECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        PendingIntent pendingIntent;

        // Add a pending intent for that time to repeat every day
        Intent i = new Intent(context, AlarmBroadcaster.class);
        if (isFeeGenerationAlarm) {
            i.setAction("com.obletia.feegenerationalarm");

            pendingIntent = PendingIntent.getBroadcast(context, FEE_GENERATION_ALARM, i, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            i.setAction("com.obletia.subscriptionexpiredalarm");

            pendingIntent = PendingIntent.getBroadcast(context, SUBSCRIPTION_NOTIFICATION_ALARM, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeats every 24 hours and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                (TimeUnit.DAYS.toMillis(1)), pendingIntent);
    }
}
