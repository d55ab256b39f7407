/*
 * Subscription helpers built on the purchases stored by PurchaseService. They turn Play Billing
 * purchases into local Purchase rows and compute each plan's expiry on the device from the
 * purchase time and plan length. From that expiry they decide ad-free status, the student limit
 * and free-trial messages. Plan details come from SubscriptionEnum, looked up by SKU.
 * getPurchaseExpiryDate instead asks a Firebase callable function for the expiry, and the warning
 * dialog sends the user to SubscriptionFragment.
 */
package com.obletia.subscription;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Subscription;
import com.obletia.enums.SubscriptionEnum;
import com.obletia.fragment.SubscriptionFragment;
import com.obletia.services.PurchaseService;
import com.obletia.util.Utility;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionUtil {

  /**
   * Reports ad-free, hiding adLayout if one is given, when the latest purchase not expired as of
   * currentDate is not a free trial and the clock is still before currentDate.
   */
  public static boolean getAdFreeSubscription(Context context, RelativeLayout adLayout, Long currentDate) {

    Purchase prod = PurchaseService.getLatestNotExpiredPurchase(context, currentDate);
    if (null != prod && !prod.getFreeTrial() && new Date().getTime() < currentDate) {
      if (null != adLayout)
        adLayout.setVisibility(View.GONE);
      return true;
    }
    return false;

  }

  /**
   * Same check, but the expiry is computed locally by getAdFreeSubscriptionExpiryDate instead of
   * coming from the caller.
   */
  public static boolean getAdFreeSubscription(Context context, RelativeLayout adLayout) {

    Purchase prod = PurchaseService.getLatestNotExpiredPurchase(context);
    if (null != prod && !prod.getFreeTrial() && new Date().getTime() < getAdFreeSubscriptionExpiryDate(context, prod)) {
      if (null != adLayout)
        adLayout.setVisibility(View.GONE);
      return true;
    }
    return false;

  }

  public static void setAdFreeSubscription(Context context, Purchase prod) {
    if (null != prod)
      PurchaseService.savePurchase(context, prod);
  }

  /**
   * Returns what PurchaseService.savePurchase returns, or null when there is no purchase.
   */
  public static Purchase setAdFreeSubscription(Context context, com.android.billingclient.api.Purchase prod) {
    if (null != prod)
      return PurchaseService.savePurchase(context, prod);
    return null;
  }

  /**
   * An unknown SKU yields an empty Purchase with no id and no SKU. For a known plan, the id comes
   * from SubscriptionEnum, so the same plan always maps to the same key, and firebaseId is that id
   * as text.
   */
  public static Purchase getPurchaseByPurchase(com.android.billingclient.api.Purchase purc) {
    Purchase purchase = new Purchase();
    SubscriptionEnum subscription = SubscriptionEnum.getSubscriptionBySku(purc.getSku());
    if (null != subscription) {
      purchase.setSku(purc.getSku());
      purchase.setId(subscription.getId());
      purchase.setFirebaseId(String.valueOf(subscription.getId()));
      purchase.setItemType(BillingClient.SkuType.SUBS);
      purchase.setOrderId(purc.getOrderId());
      purchase.setPackageName(purc.getPackageName());
      purchase.setPurchaseTime(purc.getPurchaseTime());
      purchase.setToken(purc.getPurchaseToken());
      purchase.setOriginalJson(purc.getOriginalJson());
      purchase.setAutoRenewing(purc.isAutoRenewing());
      purchase.setSignature(purc.getSignature());
      purchase.setDurationInMonth(subscription.getDurationInMonth());
    }
    return purchase;
  }

  /**
   * Falls back to 50 students when there is no unexpired purchase, the SKU is unknown, or the
   * locally computed expiry has passed.
   */
  public static int getStudentLimit(Context context) {
    Purchase prod = PurchaseService.getLatestNotExpiredPurchase(context);

    if (null != prod) {
      SubscriptionEnum subscription = SubscriptionEnum.getSubscriptionBySku(prod.getSku());
      if (null != subscription && new Date().getTime() < getAdFreeSubscriptionExpiryDate(context, prod)) {
        return subscription.getStudentLimit();
      }
    }
    return 50;
  }

  /**
   * Works in the device's default time zone, and a purchase time of 0 returns 0. Release builds
   * add the plan length in months plus 7 days and then move to 23:59:59, with Calendar rolling
   * over any month or day overflow. For example, a one-month plan bought 10 Jan at 14:00 expires
   * 17 Feb at 23:59:59.
   */
  public static long getAdFreeSubscriptionExpiryDate(Context context, Purchase purc) {
    SubscriptionEnum subscription = SubscriptionEnum.getSubscriptionBySku(purc.getSku());
    Calendar cal = Calendar.getInstance();
    if (purc.getPurchaseTime() == 0) {
      return new Date(purc.getPurchaseTime()).getTime();
    } else {
      try {
        // If anything in this block throws, the exception is printed and the calendar keeps the
        // time it was created with, so the method returns about the current time.
        String versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Beta and alpha builds use short expiry periods for testing
        if (null != versionCode && (versionCode.toLowerCase().contains("beta") || versionCode.toLowerCase().contains("alpha"))) {
          cal.setTimeInMillis(purc.getPurchaseTime());
          // Builds whose version name contains beta or alpha expire 5 minutes after purchase for
          // one-month plans, and 30 minutes after for every other plan or an unknown SKU.
          if (null != subscription && subscription.getDurationInMonth() == 1) {
            cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 5);
          } else {
            cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 30);
          }
          cal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
        } else {
          cal.setTimeInMillis(purc.getPurchaseTime());
          cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + subscription.getDurationInMonth());
          cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7);
          cal.set(Calendar.HOUR_OF_DAY, 23);
          cal.set(Calendar.MINUTE, 59);
          cal.set(Calendar.SECOND, 59);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    Log.e("ExpiryDate: ", Utility.getDateString(context, cal.getTime().getTime()));
    return cal.getTime().getTime();
  }

  public static long getSubscriptionExpiryInDays(Context context, Purchase purc) {

    long millisecondsDiff = getAdFreeSubscriptionExpiryDate(context, purc);

    long millisecondsNow = Calendar.getInstance().getTimeInMillis();
    millisecondsDiff = millisecondsDiff - millisecondsNow;
    // toDays truncates toward zero. So 36 hours left gives 1, and anything less than a full day,
    // before or after expiry, gives 0.
    long diffInDays =
            TimeUnit.MILLISECONDS.toDays(millisecondsDiff);


    return diffInDays;
  }

  public static void subscriptionExpiredWarningDialog(final Context context) {

    // MessageFormat fills the resource's placeholders with the current student limit and the app's
    // term for students.
    String message = MessageFormat.format(context.getString(R.string.student_limit_exceeded), SubscriptionUtil.getStudentLimit(context), Utility.replaceStudentsCalledTerms(context, null));

    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogDarkBlue);
    builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
    ;
    builder.setTitle(R.string.subscription_warning);
    AlertDialog alert = builder.create();
    alert.show();
    // The positive button exists only after show. Setting its listener here replaces the dialog's
    // automatic dismiss, so the fragment is opened first and the dialog is then closed. The
    // context must be a MainActivity for the cast; Cancel keeps the default dismiss.
    Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
    ok.setOnClickListener(v -> {
      ((MainActivity) context).replaceFragment(new SubscriptionFragment(), "SubscriptionFragment");
      alert.dismiss();
    });
  }

  public static String getSubscriptionMsg(Context context, Purchase purchase) {
    String message = null;
    // Only free-trial purchases get a message; for anything else the result is null.
    if (null != purchase && purchase.getFreeTrial()) {
      long adFreeSubscriptionExpiryDate = SubscriptionUtil.getAdFreeSubscriptionExpiryDate(context, purchase);
      if (adFreeSubscriptionExpiryDate > new Date().getTime()) {
        long expiryInDays = SubscriptionUtil.getSubscriptionExpiryInDays(context, purchase);
        // The expiry already includes the 7 extra days that release builds add, so 7 or fewer days
        // left means the trial itself is over. With 20 days left, the message shows 13.
        if (expiryInDays <= 7) {
          message = context.getString(R.string.free_trial_expired_msg);
        }
        else {
          message = context.getString(R.string.free_trial_msg).replace("{0}", String.valueOf(expiryInDays - 7));
        }
      }
      else {
        message = context.getString(R.string.free_trial_expired_msg);
      }
    }
    return message;
  }

  /**
   * Copies the enum's plan data into a new Subscription, resolving the description from its string
   * resource. Returns null for an unknown SKU.
   */
  public static Subscription getSubscriptionBySku(Context context, String sku) {
      SubscriptionEnum subscription = SubscriptionEnum.getSubscriptionBySku(sku);
      if (null != subscription){
        Subscription subscp = new Subscription();
        subscp.setSku(subscription.getSku());
        subscp.setId(subscription.getId());
        subscp.setName(subscription.getName());
        subscp.setValidity(subscription.getValidity());
        subscp.setRequestCode(subscription.getRequestCode());
        subscp.setDesc(context.getString(subscription.getDescRes()));
        subscp.setDurationInMonth(subscription.getDurationInMonth());
        subscp.setBackgroundRes(subscription.getBackground());
        subscp.setColorCode(subscription.getColorCode());
        subscp.setType(subscription.getSubscartionType());
        subscp.setStudentLimit(subscription.getStudentLimit());
        return subscp;
      }
    return null;
  }

  public static com.android.billingclient.api.Purchase getPurchaseByPurchaseHistory(PurchaseHistoryRecord purchaseRecord) {
    com.android.billingclient.api.Purchase purchase = null;
    try {
      // Rebuilds a Billing Purchase from the history record's JSON and signature. Malformed JSON
      // is printed and null is returned.
      purchase = new com.android.billingclient.api.Purchase(purchaseRecord.getOriginalJson(), purchaseRecord.getSignature());
    Log.e("getPurchase: ", purchase.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return purchase;
  }

  /**
   * Sends the SKU, purchase token and a fixed package name to the verifySubscription callable,
   * then parses expiryDate from its result as a long. Any failure, including a failed call or a
   * missing field, yields 1.
   */
  public static Task<Long> getPurchaseExpiryDate(FirebaseFunctions firebaseFunctions, com.android.billingclient.api.Purchase purchase) {
    Map<String, Object> data = new HashMap<>();
    data.put("sku_id", purchase.getSku());
    data.put("purchase_token", purchase.getPurchaseToken());
    data.put("package_name", "com.obletia");

    return firebaseFunctions
            .getHttpsCallable("verifySubscription")
            .call(data)
            .continueWith(task -> {
              try {
                Gson gson = new Gson();
                // The result is round-tripped through Gson into JSON text so that JSONObject can
                // read the function's returned map.
                JSONObject json = new JSONObject(gson.toJson(task.getResult().getData()));
                return Long.parseLong(json.getString("expiryDate"));
              } catch (Exception e) {
                e.printStackTrace();
              }
              return 1L;
            });
  }

}
