/*
 * Handles broadcasts that carry one specific action by loading the latest stored purchase and
 * checking how many days it has until expiry. When that count is seven or fewer, it starts the
 * NotificationTrigger service in the foreground with a fixed action.
 */
package com.obletia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.obletia.notification.NotificationTrigger;
import com.obletia.services.PurchaseService;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.SubscriptionUtil;

public class AlarmBroadcaster extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is matched ignoring case, and a null intent or a null action is skipped.
        if(intent!=null && intent.getAction()!=null && intent.getAction().equalsIgnoreCase("com.obletia.subscriptionexpiredalarm") ) {
            createNotification(context);
        }
    }

    public void createNotification(Context context) {

        final Purchase latestPurchase = PurchaseService.getLatestPurchase(context);
        if (latestPurchase == null) {
            return;
        }
        long subscriptionExpiryInDays = SubscriptionUtil.getSubscriptionExpiryInDays(context, latestPurchase);
        // Any count of 7 or less passes, zero and negative counts included: 3 starts the service,
        // 8 returns.
        if(subscriptionExpiryInDays>7){
            return;
        }

        try {
            Intent serviceIntent = new Intent(context, NotificationTrigger.class);
            serviceIntent.setAction("com.obletia.activities.mainactivity");
            // ContextCompat picks startForegroundService on newer Android versions and plain
            // startService on older ones. Any exception is only printed, so the receiver itself
            // does not throw.
            ContextCompat.startForegroundService(context, serviceIntent);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
