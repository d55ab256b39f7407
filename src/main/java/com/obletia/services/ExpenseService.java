/*
 * Records expenses and answers totals, pages, counts and lookups over the expense table through
 * the shared greenDAO session. Every query skips soft-deleted rows via IsDeleted. The totals, the
 * paged listings and their counts also keep only debit rows, so they agree on what an expense is.
 * Page queries return 20 rows newest first, and each count uses the same filters as its listing so
 * a caller can work out how many pages exist. Every read clears the session afterwards.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.ExpenseDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class ExpenseService extends ExpenseDao {
    public ExpenseService(DaoConfig config) {
        super(config);
    }

    /**
     * Saves through a DatabaseCRUDOperations helper for the "Expense" table under the profile's
     * mobile number; the id it returns is discarded.
     */
    public static void saveExpense(Context context, Expense expense, UserProfile userProfile){
        DatabaseCRUDOperations<Expense> expenseDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Expense");
        expenseDatabaseCRUDOperations.saveOrUpdate(expense, userProfile.getMobileNumber());
    }

    public static double getTotalExpense(Context context, long paymentDate){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Sums non-deleted 'dr' amounts with payment dates up to and including paymentDate; the
        // timestamp is joined into the SQL text. A SUM query yields a single row even when nothing
        // matches, and that row's value is then NULL in SQL.
        String sql = "SELECT SUM("+Properties.Amount.columnName+")" +
                " FROM expense WHERE NOT("+Properties.IsDeleted.columnName+") AND "+Properties.TransactionType.columnName+" = 'dr' " +
                "AND "+Properties.PaymentDate.columnName+" <= "+paymentDate;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        double totalExpense = 0;
        if(cursor.moveToFirst()){
            totalExpense = cursor.getDouble(0);
        }
        cursor.close();
        daoSession.clear();
        return totalExpense;
    }

    public static double getTotalExpenseByDate(Context context, long startDate, long endDate){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Same sum bounded inclusively on both ends. With startDate 100 and endDate 200, payments
        // stamped exactly 100 or 200 are included.
        String sql = "SELECT SUM("+Properties.Amount.columnName+")" +
                " FROM expense WHERE NOT("+Properties.IsDeleted.columnName+") AND "+Properties.TransactionType.columnName+" = 'dr' " +
                "AND "+Properties.PaymentDate.columnName+" >= "+startDate+" AND "+Properties.PaymentDate.columnName+" <= "+endDate;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        double totalExpense = 0;
        if(cursor.moveToFirst()){
            totalExpense = cursor.getDouble(0);
        }
        cursor.close();
        daoSession.clear();
        return totalExpense;
    }

    public static List<Expense> getAllExpense(Context context, int fromIndex){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Returns a page of 20 debit expenses, newest first. fromIndex is a row offset, not a page
        // number, so fromIndex 40 returns rows 41 to 60. forCurrentThread binds the built query to
        // the calling thread.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.DEBIT_TRANSACTION_TYPE))
                .orderDesc(Properties.PaymentDate).offset(fromIndex).limit(20)
                .build().forCurrentThread().list();
        daoSession.clear();
        return list;
    }

    public static List<Expense> getAllExpense(Context context){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Unlike the paged listing, this one keeps every transaction type and only drops deleted
        // rows.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false))
                .orderDesc(Properties.PaymentDate)
                .list();
        daoSession.clear();
        return list;
    }

    public static int getAllExpenseCount(Context context){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Counts by loading the same filtered rows the paged listing uses and taking the size of
        // the list.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.DEBIT_TRANSACTION_TYPE))
                .orderDesc(Properties.PaymentDate)
                .list();
        daoSession.clear();
        return list != null ? list.size() : 0;
    }

    public static boolean isCategoryAssignedToExpense(Context context, ExpenseCategory expenseCategory){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Any non-deleted expense, of any transaction type, that points at the category's id
        // counts as a use.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.CategoryId.eq(expenseCategory.getId()))
                .list();
        daoSession.clear();
        return list != null && list.size() > 0 ? true : false;
    }

    public static Expense getExpenseById(Context context, long id){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Deleted expenses are filtered out, so a soft-deleted id returns null just like a missing
        // one. The session is cleared on both branches before returning.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.Id.eq(id))
                .orderDesc(Properties.PaymentDate)
                .list();
        if(list != null && list.size() > 0) {
            daoSession.clear();
            return list.get(0);
        }else{
            daoSession.clear();
            return null;
        }
    }

    public static List<Expense> getExpenseByDate(Context context, long startDate, long endDate, int fromIndex){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Date-bounded version of the paged listing: start and end are inclusive, and it returns
        // 20 rows from offset fromIndex.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.DEBIT_TRANSACTION_TYPE),
                        Properties.PaymentDate.ge(startDate),
                        Properties.PaymentDate.le(endDate))
                .orderDesc(Properties.PaymentDate).offset(fromIndex).limit(20)
                .build().forCurrentThread().list();
        daoSession.clear();
        return list;
    }

    public static int getExpenseCountByDate(Context context, long startDate, long endDate){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Counts with the same filters as getExpenseByDate, so the page arithmetic lines up with
        // that listing.
        List<Expense> list = daoSession.queryBuilder(Expense.class)
                .where(Properties.IsDeleted.eq(false), Properties.TransactionType.eq(DatabaseConstants.DEBIT_TRANSACTION_TYPE),
                        Properties.PaymentDate.ge(startDate),
                        Properties.PaymentDate.le(endDate))
                .orderDesc(Properties.PaymentDate)
                .list();
        daoSession.clear();
        return list != null ? list.size() : 0;
    }
}
