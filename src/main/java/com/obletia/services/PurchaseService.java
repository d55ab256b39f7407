/*
 * Stores and queries subscription Purchase records, including the free trial, reading through the
 * shared greenDAO session and writing through DatabaseCRUDOperations on PurchasedSubscriptions
 * keyed by the user's mobile number. Latest-purchase lookups take the one row with the greatest
 * PurchaseTime, and the not-expired variants return it only when the current time is at or before
 * an expiry. deleteAllExtraFreeTrailPlan trims free trials to the earliest one, stored again with
 * Firebase id "0", and then trims paid purchases to the newest one. Recording a billing-library
 * purchase also sets the user profile's pro field to "pro".
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.UserProfile;
import com.obletia.subscription.Purchase;
import com.obletia.subscription.PurchaseDao;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.DatabaseCRUDOperations;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseService {

    /**
     * Writes with saveOrUpdateSubscriptionAndSettings rather than saveOrUpdate; the profile from
     * UserProfileService must be non-null because its mobile number is read.
     */
    public static void savePurchase(Context context, Purchase purchase) {
        UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        DatabaseCRUDOperations<Purchase> purchaseDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "PurchasedSubscriptions");
        purchaseDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(purchase, userProfile.getMobileNumber());
    }

    /**
     * Builds, but does not save, a one-month trial when no free-trial row exists; otherwise it
     * returns the stored trial, which is null only if getFreeTrial finds none.
     */
    public static Purchase saveFreeTrial(Context context) {
        Purchase purchase = null;
        if (!isFreeTrailOwnBefore(context)) {
            purchase = new Purchase();
            purchase.setAutoRenewing(false);
            purchase.setDeveloperPayload("");
            purchase.setDurationInMonth(1);
            purchase.setItemType("subs");
            purchase.setPackageName("com.obletia");
            // The trial starts at the current time in milliseconds.
            purchase.setPurchaseTime(new Date().getTime());
            purchase.setSku("com.obletia.monthly.subscription50");
            purchase.setFirebaseId("0");
            purchase.setFreeTrial(true);
        } else {
            // isFreeTrailOwnBefore and getFreeTrial use the same FreeTrial filter, so reaching
            // this branch means a trial row was found a moment earlier.
            if (getFreeTrial(context) != null) {
                purchase = getFreeTrial(context);
                return purchase;
            }
        }
        return purchase;
    }

    /**
     * True if any FreeTrial row exists; the ascending order has no effect on the result.
     */
    public static boolean isFreeTrailOwnBefore(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).where(PurchaseDao.Properties.FreeTrial.eq(true)).orderAsc(PurchaseDao.Properties.PurchaseTime).list();
        if (purchaseList != null && !purchaseList.isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Converts the billing-library purchase with SubscriptionUtil and saves it, then sets the
     * profile's pro field and saves the profile; the converted record is what is returned.
     */
    public static Purchase savePurchase(Context context, com.android.billingclient.api.Purchase purchase) {
        UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        Purchase purchaseObject = SubscriptionUtil.getPurchaseByPurchase(purchase);
        DatabaseCRUDOperations<Purchase> purchaseDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "PurchasedSubscriptions");
        purchaseDatabaseCRUDOperations.saveOrUpdateSubscriptionAndSettings(purchaseObject, userProfile.getMobileNumber());
        userProfile.setPro("pro");
        DatabaseCRUDOperations<UserProfile> userProfileDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "UserProfile");
        userProfileDatabaseCRUDOperations.saveOrUpdate(userProfile, userProfile.getMobileNumber());
        return purchaseObject;
    }

    /**
     * Takes the newest row by PurchaseTime, free trial or paid alike; null when the table is
     * empty.
     */
    public static Purchase getLatestPurchase(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        Purchase purchase = null;
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).orderDesc(PurchaseDao.Properties.PurchaseTime).limit(1).list();
        if (purchaseList != null && !purchaseList.isEmpty())
            purchase = purchaseList.get(0);
        daoSession.clear();
        return purchase;
    }

    /**
     * dayAfterPurchaseDate holds the current time, and only it is compared with billingPlanExpiry
     * in milliseconds, with the record itself not used for the check: now 1000 and expiry 1000
     * returns the latest purchase, expiry 999 returns null.
     */
    public static Purchase getLatestNotExpiredPurchase(Context context, Long billingPlanExpiry) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        Purchase purchase = null;
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).orderDesc(PurchaseDao.Properties.PurchaseTime).limit(1).list();
        if (purchaseList != null && !purchaseList.isEmpty()) {
            Purchase purchaseObject = purchaseList.get(0);
            long dayAfterPurchaseDate = new Date().getTime();
            if (dayAfterPurchaseDate <= billingPlanExpiry) {
                purchase = purchaseObject;
            }
        }
        daoSession.clear();
        return purchase;
    }

    /**
     * Same check as the overload above, but the expiry comes from
     * SubscriptionUtil.getAdFreeSubscriptionExpiryDate for the latest record.
     */
    public static Purchase getLatestNotExpiredPurchase(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        Purchase purchase = null;
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).orderDesc(PurchaseDao.Properties.PurchaseTime).limit(1).list();
        if (purchaseList != null && !purchaseList.isEmpty()) {
            Purchase purchaseObject = purchaseList.get(0);
            long dayAfterPurchaseDate = new Date().getTime();
            if (dayAfterPurchaseDate <= SubscriptionUtil.getAdFreeSubscriptionExpiryDate(context, purchaseObject)) {
                purchase = purchaseObject;
            }
        }
        daoSession.clear();
        return purchase;
    }

    /**
     * Example: free trials at times 10, 20 and 30 sort ascending; the ones at 20 and 30 are
     * deleted, and the one at 10 is deleted and saved again with Firebase id "0"; paid purchases
     * are then trimmed by deleteAllExtraPurchase, and the kept trial, or null, is returned.
     */
    public static Purchase deleteAllExtraFreeTrailPlan(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        Purchase purchase = null;
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).where(PurchaseDao.Properties.FreeTrial.eq(true)).orderAsc(PurchaseDao.Properties.PurchaseTime).list();
        if (purchaseList != null && !purchaseList.isEmpty()) {
            for (Purchase freeTrailPurchase : purchaseList) {
                // Position 0 is the earliest trial because of the ascending PurchaseTime order.
                if (purchaseList.indexOf(freeTrailPurchase) > 0) {
                    deletePurchase(context, freeTrailPurchase);
                } else {
                    purchase = freeTrailPurchase;
                    purchase.setFirebaseId("0");
                    // Deleted before being saved again, so the stored trial is written afresh with
                    // the new Firebase id rather than only updated.
                    deletePurchase(context, purchase);
                    UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
                    DatabaseCRUDOperations<Purchase> purchaseDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "PurchasedSubscriptions");
                    purchaseDatabaseCRUDOperations.saveOrUpdate(purchase, userProfile.getMobileNumber());
                }
            }
        }
        daoSession.clear();
        // Runs even when no free trial exists, so paid purchases are trimmed on every call.
        deleteAllExtraPurchase(context);
        return purchase;
    }

    /**
     * The descending order puts the newest paid purchase at position 0, and it is the only one
     * left.
     */
    private static void deleteAllExtraPurchase(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).where(PurchaseDao.Properties.FreeTrial.eq(false)).orderDesc(PurchaseDao.Properties.PurchaseTime).list();
        if (purchaseList != null && !purchaseList.isEmpty()) {
            for (Purchase purchase : purchaseList) {
                if (purchaseList.indexOf(purchase) > 0)
                    deletePurchase(context, purchase);
            }
        }
        daoSession.clear();
    }

    /**
     * Every paid purchase, in no set order.
     */
    public static List<Purchase> getPurchasedPlan(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).where(PurchaseDao.Properties.FreeTrial.eq(false)).list();
        daoSession.clear();
        return purchaseList;
    }

    public static void deletePurchase(Context context, Purchase purchase) {
        UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        DatabaseCRUDOperations<Purchase> purchaseDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "PurchasedSubscriptions");
        purchaseDatabaseCRUDOperations.delete(purchase, userProfile.getMobileNumber());
    }

    /**
     * Returns an empty list rather than null when nothing is stored.
     */
    public static List<Purchase> getAllPurchase(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Purchase> purchases = daoSession.getPurchaseDao().loadAll();
        if (purchases == null || purchases.isEmpty()) {
            purchases = new ArrayList<>();
        }
        daoSession.clear();
        return purchases;
    }

    /**
     * Returns the first FreeTrial row in query order, or null; the session is cleared only on the
     * path that returns null.
     */
    public static Purchase getFreeTrial(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Purchase> purchaseList = daoSession.queryBuilder(Purchase.class).where(PurchaseDao.Properties.FreeTrial.eq(true)).list();
        if (purchaseList != null && !purchaseList.isEmpty())
            return purchaseList.get(0);
        daoSession.clear();
        return null;
    }
}
