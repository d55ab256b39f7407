/*
 * Reads, totals, saves and deletes the detail lines of fee structures, each line holding an amount
 * tied to a structure id. The total-amount queries sum those lines and feed the per-period charge
 * in FeeGenerationService. Writes go through a DatabaseCRUDOperations helper for
 * "FeeStructuresDetails" under the profile's mobile number. The bulk delete by structure id is the
 * exception: it runs directly on the session.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.FeeStructureDetailDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class FeeStructureDetailService extends FeeStructureDetailDao {

    public FeeStructureDetailService(DaoConfig config) {
        super(config);
    }

    /**
     * Loads every detail line and writes the list to the log. Nothing is returned and the session
     * is not cleared.
     */
    public static void getAllFSD(Context context){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<FeeStructureDetail> list = daoSession.getFeeStructureDetailDao().loadAll();
        Log.e("getAllFSD: ",list.toString());
    }

    public static List<FeeStructureDetail> getFeeStructureDetailListByFeeStructureId(Context context, Long feeStructureId){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Returns all detail lines of one structure in no set order, or an empty list when it has
        // none.
        List<FeeStructureDetail> list = daoSession.queryBuilder(FeeStructureDetail.class).where(Properties.FeeStructId.eq(feeStructureId)).list();
        daoSession.clear();
        return list;
    }

    public static List<FeeStructureDetail> loadAll(Context context){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<FeeStructureDetail> list = daoSession.loadAll(FeeStructureDetail.class);
        daoSession.clear();
        return list;
    }

    /**
     * Sums the amounts on the caller's session and does not clear it, leaving any clearing to the
     * caller. The structure id is joined into the SQL text.
     */
    public static double getTotalFeeAmountByFeeStructureId(DaoSession daoSession, Long feeStructId){
        String sql = "SELECT SUM("+Properties.Amount.columnName+")" +
                " FROM fee_structure_detail WHERE "+Properties.FeeStructId.columnName+" = "+feeStructId;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        if(cursor.moveToFirst()){
            double amount = cursor.getDouble(0);
            cursor.close();
            return amount;
        }else{
            cursor.close();
            return 0;
        }
    }

    /**
     * Same sum on the shared session. The session is cleared only on the no-row path; the usual
     * path returns without clearing it.
     */
    public static double getTotalFeeAmountByFeeStructureId(Context context, Long feeStructId){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        String sql = "SELECT SUM("+Properties.Amount.columnName+")" +
                " FROM fee_structure_detail WHERE "+Properties.FeeStructId.columnName+" = "+feeStructId;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        if(cursor != null && cursor.moveToFirst()){
            double amount = cursor.getDouble(0);
            cursor.close();
            return amount;
        }else{
            if(cursor != null) cursor.close();
            daoSession.clear();
            return 0;
        }
    }

    public static long saveFeeStructureDetail(Context context, FeeStructureDetail fsd, UserProfile userProfile){
        DatabaseCRUDOperations<FeeStructureDetail> crudOperations = new DatabaseCRUDOperations<>(context, "FeeStructuresDetails");
        // Returns the id that saveOrUpdate reports for the saved line.
        return crudOperations.saveOrUpdate(fsd, userProfile.getMobileNumber());
    }

    public static void deleteFeeStructureDetail(Context context, FeeStructureDetail fsd, UserProfile userProfile){
        DatabaseCRUDOperations<FeeStructureDetail> crudOperations = new DatabaseCRUDOperations<>(context, "FeeStructuresDetails");
        // Removes one line through the helper, passing the mobile number along as saves do.
        crudOperations.delete(fsd, userProfile.getMobileNumber());
    }

    public static FeeStructureDetail getFeeStructureDetailById(Context context, Long id){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Primary-key load; greenDAO returns null for an unknown id.
        FeeStructureDetail feeStructureDetail = daoSession.getFeeStructureDetailDao().load(id);
        daoSession.clear();
        return feeStructureDetail;
    }

    public static void deleteFeeStructureDetailByFeeStructureId(Context context, Long feeStructureId){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // The bulk SQL delete leaves cached entities attached. The clear right after drops them
        // from the session, so deleted lines are not served from the cache.
        daoSession.queryBuilder(FeeStructureDetail.class).where(Properties.FeeStructId.eq(feeStructureId)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.clear();
    }
}
