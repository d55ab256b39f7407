package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDao;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * FeeStructure service class.
 * Used to perform operations related to database operations.
 *
 * @see FeeStructureDao
 */
public class FeeStructureService extends FeeStructureDao {

    public FeeStructureService(DaoConfig config) {
        super(config);
    }

    /**
     * Get FeeStructure by Id.
     *
     * @param context context.
     * @param id      id of the fee structure object to be fetched.
     * @return FeeStructure entity.
     */
    public static FeeStructure getFeeStructureById(Context context, Long id) {
        final DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        final FeeStructureDao dao = daoSession.getFeeStructureDao();
        FeeStructure feeStructure = dao.load(id);
        // Returns null when no row has this id; the cache is cleared either way.
        daoSession.clear();
        return feeStructure;
    }

    /**
     * Get list of all FeeStructure, with their total amounts filled in.
     *
     * @param activity Relative context.
     * @return All Fee Structures present in Fee Structure entity
     */
    public static List<FeeStructure> getAllFeeStructures(Context activity) {
        final DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();
        final FeeStructureDao dao = daoSession.getFeeStructureDao();
        List<FeeStructure> feeStructureList = dao.loadAll();
        for (FeeStructure feeStructure : feeStructureList) {
            // Both fields carry the same detail total, one as a number and one formatted with the
            // currency; the total is queried twice for each structure.
            feeStructure.setTotalAmount(FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(activity, feeStructure.getId()));
            feeStructure.setStringTotalAmount(Utility.getAmountWithCurrency(activity, FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(activity, feeStructure.getId())));
        }
        // Clearing the identity cache detaches the returned structures, so the totals set above
        // exist only on these objects until they are saved.
        daoSession.clear();
        return feeStructureList;
    }

    /**
     * It will delete the Fee Structure object from database. It will also
     * delete related Fee Structure details.
     *
     * @param activity Relative context.
     * @param feeStructure  FeeStructure object to be deleted.
     * @param userProfile   UserProfile object which contains mobile number.
     */
    public static void deleteFeeStructureById(Context activity, FeeStructure feeStructure, UserProfile userProfile) {
        // The session is taken only to clear its cache once all deletes are done.
        final DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();
        DatabaseCRUDOperations<FeeStructure> crudOperations = new DatabaseCRUDOperations<>(activity, "FeeStructures");
        // The parent is deleted before its details are looked up; the lookup still works because
        // the id is read from the passed object.
        crudOperations.delete(feeStructure, userProfile.getMobileNumber());
        List<FeeStructureDetail> feeStructureDetailList = FeeStructureDetailService.getFeeStructureDetailListByFeeStructureId(activity, feeStructure.getId());
        // A null or empty detail list leaves only the parent deleted.
        if (feeStructureDetailList != null && !feeStructureDetailList.isEmpty()) {
            for (FeeStructureDetail feeStructureDetail : feeStructureDetailList) {
                DatabaseCRUDOperations<FeeStructureDetail> detailCRUDOperations = new DatabaseCRUDOperations<>(activity, "FeeStructuresDetails");
                detailCRUDOperations.delete(feeStructureDetail, userProfile.getMobileNumber());
            }
        }
        daoSession.clear();
    }
}
