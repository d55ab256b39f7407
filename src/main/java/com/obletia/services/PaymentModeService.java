/*
 * Reads payment modes through the shared greenDAO session and rebuilds the stored set.
 * getAllPaymentModes puts an unsaved placeholder with id 0 and the localized select label in front
 * of the stored rows, while the start-up variant returns only stored rows.
 * deleteDuplicatePaymentModes deletes every stored mode through DatabaseCRUDOperations and then
 * saves the three defaults, cash, cheque and online, under ids from DatabaseConstants.
 */
package com.obletia.services;

import android.app.Activity;
import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.PaymentMode;
import com.obletia.entity.PaymentModeDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class PaymentModeService extends PaymentModeDao {
    public PaymentModeService(DaoConfig paymentModeDaoConfig) {
        super(paymentModeDaoConfig);
    }

    /**
     * The placeholder is inserted at position 0 and never saved; stored modes cash and cheque give
     * the list placeholder, cash, cheque, and an empty table gives just the placeholder.
     */
    public static List<PaymentMode> getAllPaymentModes(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<PaymentMode> paymentModes = daoSession.getPaymentModeDao().loadAll();
        // A null or empty result is swapped for a new list, so the placeholder can still be added
        // when nothing is stored.
        if (paymentModes == null || paymentModes.isEmpty())
            paymentModes = new ArrayList<>();
        paymentModes.add(0, new PaymentMode(0L, context.getString(R.string.select_payment_mode)));
        daoSession.clear();
        return paymentModes;
    }

    /**
     * Returns stored rows only, with no placeholder, so the result holds nothing but real modes.
     */
    public static List<PaymentMode> getAllPaymentModesForStartUp(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<PaymentMode> paymentModes = daoSession.getPaymentModeDao().loadAll();
        daoSession.clear();
        return paymentModes;
    }

    public static PaymentMode getPaymentModeById(Context context, Long paymentModeId) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        PaymentModeDao paymentModeDao = daoSession.getPaymentModeDao();
        PaymentMode paymentMode = paymentModeDao.load(paymentModeId);
        daoSession.clear();
        return paymentMode;
    }

    /**
     * Deletes every stored mode, not only repeated ones, then saves the defaults, so the table
     * ends with exactly the three defaults under their fixed ids; context must be an Activity and
     * userProfiles non-null.
     */
    public static void deleteDuplicatePaymentModes(Activity context, UserProfile userProfiles) {
        List<PaymentMode> paymentModes = getAllPaymentModesForStartUp(context);
        for (PaymentMode paymentMode : paymentModes) {
            // A new helper is built for each mode, each recording the delete with the user's
            // mobile number.
            DatabaseCRUDOperations<PaymentMode> paymentModeCRUDOperations = new DatabaseCRUDOperations<>(context, "PaymentMode");
            paymentModeCRUDOperations.delete(paymentMode, userProfiles.getMobileNumber());
        }
        addDefaultPaymentModes(context, userProfiles);
    }

    /**
     * The ids come from DatabaseConstants rather than being generated, so saveOrUpdate writes the
     * same three ids every time this runs.
     */
    private static void addDefaultPaymentModes(Activity context, UserProfile userProfiles) {
        DatabaseCRUDOperations<PaymentMode> paymentModeCRUDOperations = new DatabaseCRUDOperations<>(context, "PaymentMode");
        PaymentMode paymentModeCash = new PaymentMode(DatabaseConstants.CASH, context.getString(R.string.cash));
        PaymentMode paymentModeCheque = new PaymentMode(DatabaseConstants.CHEQUE, context.getString(R.string.cheque));
        PaymentMode paymentModeOnline = new PaymentMode(DatabaseConstants.ONLINE, context.getString(R.string.online));
        paymentModeCRUDOperations.saveOrUpdate(paymentModeCash, userProfiles.getMobileNumber());
        paymentModeCRUDOperations.saveOrUpdate(paymentModeCheque, userProfiles.getMobileNumber());
        paymentModeCRUDOperations.saveOrUpdate(paymentModeOnline, userProfiles.getMobileNumber());
    }
}
