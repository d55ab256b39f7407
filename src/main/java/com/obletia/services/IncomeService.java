/*
 * Reads and saves Income rows through the application-wide greenDAO session taken from the
 * application context. Listing, counting and summing methods select rows whose IsDeleted flag is
 * false and whose transaction type is the credit type, newest payment date first. Paged variants
 * return up to 20 rows from a caller-given offset, and date variants keep payment dates between
 * start and end inclusive. Each read clears the session's identity cache after querying, so
 * returned entities are detached and later reads load fresh from the database. Saving goes through
 * DatabaseCRUDOperations keyed by the user's mobile number.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Income;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.IncomeDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extending IncomeDao makes its generated Properties constants usable unqualified; every method is
 * static, so callers never need an instance.
 */
public class IncomeService extends IncomeDao {
    public IncomeService(DaoConfig config) {
        super(config);
    }

    /**
     * Counts by loading every matching non-deleted credit income and taking the list size, so the
     * whole set is built in memory; a null list gives 0.
     */
    public static int getAllIncomeCount(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Income> paymentList = daoSession.queryBuilder(Income.class).where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.CREDIT_TRANSACTION_TYPE)).orderDesc(Properties.PaymentDate).list();
        daoSession.clear();
        if (paymentList != null)
            return paymentList.size();
        return 0;
    }

    /**
     * index is a row offset, not a page number: the first page is index 0, the second index 20,
     * and an offset past the last row gives an empty list.
     */
    public static List<Income> getAllIncome(Context context, int index) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Income> incomeList = daoSession.queryBuilder(Income.class).where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.CREDIT_TRANSACTION_TYPE)).orderDesc(Properties.PaymentDate)
            .offset(index).limit(20).build().forCurrentThread().list();
        daoSession.clear();
        return incomeList;
    }

    /**
     * True once any non-deleted income has this category's id, whatever its transaction type;
     * incomeCategory must be non-null because its id is read directly.
     */
    public static boolean isCategoryAssignedToIncome(Context context, IncomeCategory incomeCategory) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Income> paymentList = daoSession.queryBuilder(Income.class).where(Properties.IsDeleted.eq(false), Properties.CategoryId.eq(incomeCategory.getId())).list();
        daoSession.clear();
        if (paymentList != null && paymentList.size() > 0)
            return true;
        return false;
    }

    /**
     * The query also requires IsDeleted false, so an income marked deleted gives null even though
     * a row with that id exists; the first match is returned.
     */
    public static Income getIncomeById(Context context, long id) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Income> incomeList = daoSession.queryBuilder(Income.class).where(Properties.IsDeleted.eq(false), Properties.Id.eq(id)).orderDesc(Properties.PaymentDate).list();
        Income income = null;
        if (incomeList != null && incomeList.size() > 0) {
            income = incomeList.get(0);
            daoSession.clear();
            return income;
        }
        daoSession.clear();
        return income;
    }

    /**
     * userProfiles must be non-null, since its mobile number is passed with the write.
     */
    public static void saveIncome(Context context, Income income, UserProfile userProfiles) {
        DatabaseCRUDOperations<Income> incomeCRUDOperations = new DatabaseCRUDOperations<>(context, "Income");
        incomeCRUDOperations.saveOrUpdate(income, userProfiles.getMobileNumber());
    }

    /**
     * Like getAllIncome but limited to payment dates from start to end, both bounds included.
     */
    public static List<Income> getIncomeByDate(Context context, long start, long end, int index) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        // Both bounds are inclusive: with start 1000 and end 2000, rows dated exactly 1000 or 2000
        // are kept, and index 20 then skips the first 20 of those, newest first.
        List<Income> incomeList = daoSession.queryBuilder(Income.class)
            .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.CREDIT_TRANSACTION_TYPE), Properties.PaymentDate.ge(start), Properties.PaymentDate.le(end))
            .orderDesc(Properties.PaymentDate)
            .offset(index).limit(20).build().forCurrentThread().list();
        daoSession.clear();
        return incomeList;
    }

    /**
     * Sums Amount inside SQLite instead of loading entities, using the same filters as
     * getIncomeByDate but with no paging; totalIncome stays 0 when the cursor has no first row.
     */
    public static double getTotalIncomeByDate(Context context, long start, long end) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        double totalIncome = 0;
        // The table name and the 'cr' value are literal in the SQL text and start and end are
        // concatenated as numbers, so this text must stay in step with the table and the credit
        // value the other queries use; NOT(IsDeleted) keeps rows whose flag is stored as 0.
        String sql = "SELECT SUM(" + Properties.Amount.columnName + ") " +
            "FROM " + "income" +
            " WHERE NOT(" + Properties.IsDeleted.columnName + ")" +
            " AND " + Properties.TransactionType.columnName + " = " + "'cr'" +
            " AND " + Properties.PaymentDate.columnName + " >= " + start +
            " AND " + Properties.PaymentDate.columnName + " <= " + end;

        // No bind arguments are passed because the bounds are already written into the SQL.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            totalIncome = cursor.getDouble(0);
        }
        // The cursor is closed before the session is cleared and the sum returned.
        cursor.close();
        daoSession.clear();
        return totalIncome;
    }

    /**
     * Uses the same inclusive bounds as getIncomeByDate but without paging, so it counts every
     * match.
     */
    public static int getIncomeCountByDate(Context context, long start, long end) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        List<Income> incomeList = daoSession.queryBuilder(Income.class)
            .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.CREDIT_TRANSACTION_TYPE), Properties.PaymentDate.ge(start), Properties.PaymentDate.le(end))
            .orderDesc(Properties.PaymentDate)
            .list();
        daoSession.clear();
        // A null list counts as 0.
        if (incomeList != null)
            return incomeList.size();
        return 0;
    }
}
