/*
 * Robolectric tests of the two daily alarms that SetAlarm schedules and of what AlarmBroadcaster
 * does when one fires. An alarm is found by the action of its PendingIntent's saved intent, and
 * that intent is handed to the receiver by hand. The NotificationTrigger service the receiver
 * starts is then built and run so its foreground notification can be read. The expiry alarm is
 * expected to start that service only when the trial ends within a week or has already ended.
 * Tapping the notification leads through the splash screen to the plans.
 */
package com.obletia.settings;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obletia.AppTestSupport;
import com.obletia.activities.MainActivity;
import com.obletia.activities.SplashScreenActivity;
import com.obletia.broadcast.AlarmBroadcaster;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.notification.NotificationTrigger;
import com.obletia.services.PurchaseService;
import com.obletia.subscription.Purchase;
import com.obletia.util.SetAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** The expiry alarm notifies a trial near its end; the tap opens the plans. */
    @Test
    public void expiryAlarmNotifiesAndTheTapOpensThePlans() {
        AppTestSupport.setUpInstitute();
        AppTestSupport.home();
        // Three days left puts the trial inside the one-week window in which the expiry alarm
        // notifies.
        endTrialIn(3);

        // The boolean picks the alarm kind: false schedules the subscription-expiry alarm and true
        // the fee-generation one, as the last test shows.
        new SetAlarm().alarmSetter(AppTestSupport.app(), "9:30", false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor("com.obletia.subscriptionexpiredalarm");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(TimeUnit.DAYS.toMillis(1), alarm.getIntervalMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // Robolectric only records scheduled alarms, so the alarm's own saved intent is passed to
        // the receiver to act as the trigger.
        new AlarmBroadcaster().onReceive(AppTestSupport.app(), shadowOf(alarm.operation).getSavedIntent());
        // getNextStartedService takes the intent off Robolectric's queue without running the
        // service. The service is therefore built and given onStartCommand explicitly below.
        Intent start = shadowOf(AppTestSupport.app()).getNextStartedService();
        assertEquals(NotificationTrigger.class.getName(), start.getComponent().getClassName());
        NotificationTrigger service = Robolectric.buildService(NotificationTrigger.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("ObleTia", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The tap carries from_notification set to 1. Followed through the splash screen, it ends
        // on a MainActivity that shows SubscriptionFragment.
        assertEquals(1, tap.getIntExtra("from_notification", 0));
        MainActivity home = (MainActivity) AppTestSupport.follow(Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get());
        assertEquals(SubscriptionFragment.class, AppTestSupport.shown(home).getClass());
    }

    @Test
    public void noNotificationWithMoreThanAWeekLeftOrForOtherAlarms() {
        AppTestSupport.setUpInstitute();
        AlarmBroadcaster receiver = new AlarmBroadcaster();
        Intent expiry = new Intent("com.obletia.subscriptionexpiredalarm");
        // No purchase yet.
        receiver.onReceive(AppTestSupport.app(), expiry);
        AppTestSupport.home();
        // A fresh trial has more than a week left.
        receiver.onReceive(AppTestSupport.app(), expiry);
        endTrialIn(3);
        // With the trial three days from its end, neither the fee action nor an intent with no
        // action may notify. Only the expiry action leads to the reminder.
        receiver.onReceive(AppTestSupport.app(), new Intent("com.obletia.feegenerationalarm"));
        receiver.onReceive(AppTestSupport.app(), new Intent());
        // Every started service would be queued, so null here means none of the four receiver
        // calls above started one.
        assertNull(shadowOf(AppTestSupport.app()).getNextStartedService());
        // An expired trial is reminded too.
        endTrialIn(-2);
        // The reminder covers any trial with a week or less left, including a negative number of
        // days.
        receiver.onReceive(AppTestSupport.app(), expiry);
        assertEquals(NotificationTrigger.ALARM, shadowOf(AppTestSupport.app()).getNextStartedService().getAction());
    }

    /** Sign-in schedules the daily fee alarm; setting a kind again replaces its alarm. */
    @Test
    public void eachAlarmKindIsScheduledOnceAndTakesHoursAndMinutes() {
        // Sign-in is expected to schedule both kinds at 00:01 and no other alarm.
        AppTestSupport.signIn();
        ShadowAlarmManager.ScheduledAlarm fee = alarmFor("com.obletia.feegenerationalarm");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(fee.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, at.get(Calendar.MINUTE));
        assertEquals(2, alarms().getScheduledAlarms().size());
        at.setTimeInMillis(alarmFor("com.obletia.subscriptionexpiredalarm").getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, at.get(Calendar.MINUTE));

        // Setting each kind again, the expiry kind twice, still leaves two alarms. A new alarm of
        // a kind replaces the earlier one, and the last time set wins: 7:15, not 8:00.
        new SetAlarm().alarmSetter(AppTestSupport.app(), "18:45", true);
        new SetAlarm().alarmSetter(AppTestSupport.app(), "8:00", false);
        new SetAlarm().alarmSetter(AppTestSupport.app(), "7:15", false);
        assertEquals(2, alarms().getScheduledAlarms().size());
        at.setTimeInMillis(alarmFor("com.obletia.feegenerationalarm").getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        at.setTimeInMillis(alarmFor("com.obletia.subscriptionexpiredalarm").getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        try {
            // The call is expected to throw ArrayIndexOutOfBoundsException rather than a dedicated
            // error. A change to how the time string is parsed must therefore update this check.
            new SetAlarm().alarmSetter(AppTestSupport.app(), "0730", false);
            fail("a time without a colon is refused");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    /**
     * Back-dates the free trial by one month plus (7 - days) days. Its expiry, purchase time plus
     * one month plus seven days, then falls about that many days from today. For days = 3 the
     * trial was bought one month and four days ago and ends in three days. Negative values give a
     * trial that has already expired. The DAO update persists the change.
     */
    private static void endTrialIn(int days) {
        Purchase trial = PurchaseService.getFreeTrial(AppTestSupport.app());
        Calendar bought = Calendar.getInstance();
        bought.add(Calendar.DATE, days - 7);
        bought.add(Calendar.MONTH, -1);
        trial.setPurchaseTime(bought.getTimeInMillis());
        AppTestSupport.app().getDaoSession().getPurchaseDao().update(trial);
    }

    /**
     * Robolectric's view of the application's AlarmManager, holding the alarms scheduled so far.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppTestSupport.app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent wraps an intent with the given action.
     * If none does, the test fails with an AssertionError.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            PendingIntent operation = alarm.operation;
            if (action.equals(shadowOf(operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }
}
