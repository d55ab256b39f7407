package com.obletia.services;

import android.app.Activity;
import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeStructureMode;
import com.obletia.entity.FeeStructureModeDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Fee mode service class.
 * Used to perform operations related to database operations.
 *
 * @see FeeStructureModeDao
 */
public class FeeStructureModeService extends FeeStructureModeDao{


    /**
     * Only needed so the generated DAO can be built from a config; the static helpers below never
     * use this instance and go through the application's session instead.
     */
    public FeeStructureModeService(DaoConfig config) {
        super(config);
    }

    /**
     * Get list of all FeeStructureMode.
     *
     * @param context Relative context.
     * @return All FeeStructureMode present in Fee Mode entity
     */
    public static List<FeeStructureMode> getAllFeeStructureModes(Context context) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        final FeeStructureModeDao dao = daoSession.getFeeStructureModeDao();
        List<FeeStructureMode> feeStructureModeList= dao.loadAll();
        // Clearing the session's identity cache after each read makes later loads go to the
        // database, and the returned entities are no longer held by that cache.
        daoSession.clear();
        return feeStructureModeList;
    }

    /**
     * Get FeeStructureMode by Id.
     *
     * @param context       Relative context.
     * @param feeStructureModeId Id of the Fee Mode to be fetched.
     *
     * @return FeeStructureMode entity, or null if none has this id.
     */
    public static FeeStructureMode getFeeStructureModeById(Context context, Long feeStructureModeId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        final FeeStructureModeDao dao = daoSession.getFeeStructureModeDao();
        FeeStructureMode feeStructureMode = dao.load(feeStructureModeId);
        daoSession.clear();
        return feeStructureMode;
    }

    /**
     * This method will delete all existing FeeStructureModes.
     * Then it will add the default FeeStructureModes.
     *
     * @param activity Relative activity.
     * @param userProfile UserProfile object which contains mobile number.
     */
    public static void deleteDuplicateFeeStructureModes(Activity activity, UserProfile userProfile) {
        // Every stored mode is deleted, not only repeated ones, and then the five defaults are
        // written again.
        List<FeeStructureMode> feeStructureModeList = getAllFeeStructureModes(activity);
        for (FeeStructureMode feeStructureMode : feeStructureModeList) {
            DatabaseCRUDOperations<FeeStructureMode> crudOperations = new DatabaseCRUDOperations<>(activity, "FeeStructureMode");
            crudOperations.delete(feeStructureMode, userProfile.getMobileNumber());
        }
        addDefaultFeeStructureModes(activity, userProfile);
    }

    /**
     * Assigning default FeeStructureModes.
     *
     * @param activity Relative activity.
     * @param userProfile UserProfile object which contains mobile number.
     */
    private static void addDefaultFeeStructureModes(Activity activity, UserProfile userProfile) {
        // Ids are fixed, so every run writes the same five ids; triannual uses id 5 although it is
        // saved third, so ids must not be assigned by list order. The last argument grows with
        // period length, from 1 for monthly up to 12 for yearly.
        DatabaseCRUDOperations<FeeStructureMode> crudOperations = new DatabaseCRUDOperations<>(activity, "FeeStructureMode");
        crudOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.MONTHLY, activity.getString(R.string.monthly), 1), userProfile.getMobileNumber());
        crudOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.QUARTERLY, activity.getString(R.string.quaterly), 3), userProfile.getMobileNumber());
        crudOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.TRIANNUAL, activity.getString(R.string.triannual), 4), userProfile.getMobileNumber());
        crudOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.HALF_YEARLY, activity.getString(R.string.half_yearly), 6), userProfile.getMobileNumber());
        crudOperations.saveOrUpdate(new FeeStructureMode(DatabaseConstants.YEARLY, activity.getString(R.string.yearly), 12), userProfile.getMobileNumber());
    }
}
