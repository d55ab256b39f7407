/*
 * Static helpers read and write fee-transaction rows through the application's shared DaoSession,
 * which each method fetches from the application context. Writes go through
 * DatabaseCRUDOperations, tagged with the user's mobile number. Reads use greenDAO query builders
 * or raw SQL over the fee_transaction, student and expense tables. Most reads call
 * daoSession.clear() after fetching, so the entities they return are no longer held in the
 * session's identity cache. Most queries skip rows flagged deleted. Paged queries take a row
 * offset from the caller and return at most 20 rows, and each paged query has a matching count
 * query built with the same filters.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.FeeTransactionDao;
import com.obletia.entity.Student;
import com.obletia.entity.StudentDao;
import com.obletia.entity.UserProfile;
import com.obletia.enums.SettingEnum;
import com.obletia.models.TransactionModel;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

import static com.obletia.entity.FeeTransactionDao.Properties.AllowEdit;
import static com.obletia.entity.FeeTransactionDao.Properties.Deleted;
import static com.obletia.entity.FeeTransactionDao.Properties.DueAmount;
import static com.obletia.entity.FeeTransactionDao.Properties.Id;
import static com.obletia.entity.FeeTransactionDao.Properties.InvoiceNumber;
import static com.obletia.entity.FeeTransactionDao.Properties.PaidAmount;
import static com.obletia.entity.FeeTransactionDao.Properties.PaymentDate;

/**
 * Extends the generated DAO so that its nested Properties class can be used unqualified in the
 * queries below. Every operation is a static method working on the session's DAOs, so instances of
 * this class add no behaviour beyond the constructor.
 */
public class FeeTransactionService extends FeeTransactionDao {

    public FeeTransactionService(DaoConfig config) {
        super(config);
    }

    /**
     * Loads every fee transaction, deleted ones included, and only logs them at error level.
     * Nothing is returned, and unlike the other readers this method does not clear the session
     * afterwards.
     */
    public static void getAllFT(Context context) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        FeeTransactionDao feeTransactionDao = daoSession.getFeeTransactionDao();

        List<FeeTransaction> result = feeTransactionDao.loadAll();
        Log.e("getAllFT: ", result.toString());
    }


    /**
     * Saves the transaction first and then the student, each through its own CRUD helper labelled
     * with its table name. The student is saved exactly as passed in: this method never touches
     * its balance, unlike updateFeeTransaction.
     */
    public static void saveFeeTransaction(Context context, Student student, FeeTransaction feeTransaction, UserProfile userProfile) {

        DatabaseCRUDOperations<FeeTransaction> feeTransactionCRUD = new DatabaseCRUDOperations<>(context, "FeeTransactions");
        feeTransactionCRUD.saveOrUpdate(feeTransaction, userProfile.getMobileNumber());


        DatabaseCRUDOperations<Student> studentCRUD = new DatabaseCRUDOperations<>(context, "Students");
        studentCRUD.saveOrUpdate(student, userProfile.getMobileNumber());

    }

    /**
     * Replaces a transaction rather than editing it in place. The old record is retired and saved,
     * then the new one is saved, and then the student's balance is taken from the new record and
     * the student is saved.
     */
    public static void updateFeeTransaction(Context context, Student student, FeeTransaction updateFeeTransaction, FeeTransaction feeTransaction, UserProfile userProfile) {

        // Both flags are needed to hide the old row. Deleted = true removes it from every query
        // below that filters on deleted, and allowEdit = false removes it from the income and due
        // sums, which require allowEdit = 1.
        updateFeeTransaction.setAllowEdit(false);
        updateFeeTransaction.setDeleted(true);
        DatabaseCRUDOperations<FeeTransaction> feeTransactionCRUD = new DatabaseCRUDOperations<>(context, "FeeTransactions");
        feeTransactionCRUD.saveOrUpdate(updateFeeTransaction, userProfile.getMobileNumber());
        feeTransactionCRUD.saveOrUpdate(feeTransaction, userProfile.getMobileNumber());

        // The balance is overwritten, not adjusted. For example, if the new transaction has a
        // dueAmount of 1200, the student's balance becomes 1200 whatever it was before.
        student.setBalance(feeTransaction.getDueAmount());
        DatabaseCRUDOperations<Student> studentCRUD = new DatabaseCRUDOperations<>(context, "Students");
        studentCRUD.saveOrUpdate(student, userProfile.getMobileNumber());

    }

    /**
     * Returns every non-deleted transaction of the student, newest payment first, with no paging.
     * deleteFeeTransactionsByStudentId uses it to find the rows to delete.
     */
    private static List<FeeTransaction> getFeeTransactionsByStudent(Context context, Student student) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.StudentId.eq(student.getId()),
                        Properties.Deleted.eq(false))
                .orderDesc(Properties.PaymentDate).list();

        daoSession.clear();
        return feeTransactions;
    }

    /**
     * Counts rows by loading the whole filtered list and taking its size, using the same filters
     * as the paged overload below. This keeps the count in step with the pages. A null list counts
     * as 0.
     */
    public static int getFeeTransactionCountByStudent(Context context, Student student) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.StudentId.eq(student.getId()),
                        Properties.Deleted.eq(false))
                .orderDesc(Properties.PaymentDate).list();

        daoSession.clear();
        if (feeTransactions != null) {
            return feeTransactions.size();
        }
        return 0;

    }

    /**
     * Returns one page of the student's non-deleted transactions, newest first. index is a row
     * offset, not a page number: index 40 returns the 41st to 60th rows, and an offset past the
     * end returns an empty list.
     */
    public static List<FeeTransaction> getFeeTransactionsByStudent(Context context, Student student, int index) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        Query<FeeTransaction> query = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.StudentId.eq(student.getId()),
                        Properties.Deleted.eq(false))
                .orderDesc(Properties.PaymentDate)
                .offset(index)
                .limit(20)
                .build();

        // forCurrentThread gives a query instance bound to the calling thread, which greenDAO
        // requires before a built Query is run.
        List<FeeTransaction> feeTransactions = query.forCurrentThread().list();

        daoSession.clear();
        return feeTransactions;
    }

    /**
     * Returns all non-deleted fee transactions recorded against the bank account, newest payment
     * first, with no limit.
     */
    public static List<FeeTransaction> getFeeTransactionsByBankAccount(Context context, long bankAccountId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.BankId.eq(bankAccountId),
                        Properties.Deleted.eq(false))
                .orderDesc(Properties.PaymentDate).list();

        daoSession.clear();
        return feeTransactions;
    }

    /**
     * Builds a combined ledger for one bank account. Fee rows become credits and expense rows keep
     * their own type. Rows are sorted by payment date, newest first, and SQLite's "LIMIT
     * offset,count" form returns 20 rows starting at index, so index 20 yields rows 21 to 40. Each
     * row may trigger a separate student or category lookup.
     */
    public static List<TransactionModel> getTransactionsByBankAccount(Context context, long bankAccountId, int index) {

        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();

        List<TransactionModel> transactionModels = new ArrayList<>();

        // UNION matches columns by position, so both SELECT lists must keep the same column order.
        // The outer WHERE uses the aliases from the first list. Fee rows get categoryId 0 and type
        // 'cr'; expense rows get studentId 0. UNION also drops rows that are identical in every
        // selected column.
        String selectQuery = "SELECT * from (SELECT _id as id, bankId, paidAmount, description, studentId, 0 as categoryId, paymentDate, notes, 'cr' as type, deleted as deleted FROM fee_transaction"
                + " " + " "
                + " UNION " +
                " select _id as id, bankId, amount as paidAmount, description, 0 as studentId, categoryId, paymentDate, notes, transactionType as type , isDeleted as deleted from expense ) "
                + " where bankId = " + bankAccountId + " AND NOT (deleted) order by paymentDate desc LIMIT " + index + ",20";
        Cursor cursor = daoSession.getDatabase().rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            TransactionModel transactionModel = new TransactionModel();
            transactionModel.setId(cursor.getLong(cursor.getColumnIndex("id")));
            long studentId = cursor.getLong(cursor.getColumnIndex("studentId"));
            // Expense rows always carry studentId 0, so the student lookup only happens for fee
            // rows with a positive student id.
            if (studentId > 0) {
                Student student = StudentService.getStudentById(context, studentId);
                transactionModel.setStudent(student);
            }
            long categoryId = cursor.getLong(cursor.getColumnIndex("categoryId"));
            // The category lookup is skipped for fee rows, because their categoryId is the literal
            // 0 from the query.
            if (categoryId > 0) {
                transactionModel.setExpenseCategory(ExpenseCategoryService.getExpenseCategoryById(context, categoryId));
            }

            String transactionType = cursor.getString(cursor.getColumnIndex("type"));
            // Fee rows always carry 'cr'. An expense row whose transactionType is null or empty
            // falls back to the debit constant, so every model ends up with a type.
            if (transactionType != null && !transactionType.isEmpty()) {
                transactionModel.setType(transactionType);
            } else {
                transactionModel.setType(DatabaseConstants.DEBIT_TRANSACTION_TYPE);
            }
            transactionModel.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
            transactionModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            transactionModel.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));
            transactionModel.setPaymentDate(cursor.getLong(cursor.getColumnIndex("paymentDate")));

            transactionModels.add(transactionModel);
        }
        cursor.close();
        daoSession.clear();
        return transactionModels;
    }

    /**
     * Runs the same UNION and filters as getTransactionsByBankAccount, without the LIMIT, and
     * counts the resulting rows. The two queries must stay identical apart from the LIMIT, or the
     * count and the pages will disagree.
     */
    public static int getTransactionsCountByBankAccount(Context context, long bankAccountId) {

        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String selectQuery = "SELECT * from (SELECT _id as id, bankId, paidAmount, description, studentId, 0 as categoryId, paymentDate, notes, 'cr' as type, deleted as deleted FROM fee_transaction"
                + " " + " "
                + " UNION " +
                " select _id as id, bankId, amount as paidAmount, description, 0 as studentId, categoryId, paymentDate, notes, transactionType as type , isDeleted as deleted from expense ) "
                + " where bankId = " + bankAccountId + " AND NOT (deleted) order by paymentDate desc";
        Cursor cursor = daoSession.getDatabase().rawQuery(selectQuery, null);
        int count = cursor.getCount();
        Log.e("getTransactionsCount: ", bankAccountId + "_" + count);
        cursor.close();
        daoSession.clear();
        return count;
    }

    /**
     * Sums paidAmount for payment dates in the inclusive range from stDate to ndDate. Only rows
     * with allowEdit = 1 and not deleted are counted, so transactions retired by
     * updateFeeTransaction are excluded. An aggregate query always returns one row, so moveToFirst
     * succeeds even when nothing matches; in that case the value comes from getDouble on a NULL
     * sum.
     */
    public static double getPaidAmountByDate(Context context, long stDate, long ndDate) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String selectQuery = "SELECT SUM(" + PaidAmount.columnName + ") FROM fee_transaction WHERE " + PaymentDate.columnName + " >= " + stDate + " AND " + PaymentDate.columnName + " <= " + ndDate + " AND " + AllowEdit.columnName + " = 1 AND NOT ( " + Deleted.columnName + " )";
        Cursor cursor = daoSession.getDatabase().rawQuery(selectQuery, null);
        Double amount = 0D;
        if (cursor.moveToFirst()) {
            amount = cursor.getDouble(0);
        }
        cursor.close();
        daoSession.clear();
        return amount;
    }

    /**
     * upToDate acts as an upper bound here: everything paid up to and including it counts.
     */
    public static double getTotalIncome(Context context, long upToDate) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        // There is no lower bound on the date, but the allowEdit and deleted filters are the same
        // as in getPaidAmountByDate.
        String selectQuery = "SELECT SUM(" + PaidAmount.columnName + ") FROM fee_transaction WHERE " + PaymentDate.columnName + " <= " + upToDate + " AND " + AllowEdit.columnName + " = 1 AND NOT ( " + Deleted.columnName + " )";
        Cursor cursor = daoSession.getDatabase().rawQuery(selectQuery, null);
        Double amount = 0D;
        if (cursor.moveToFirst()) {
            amount = cursor.getDouble(0);
        }
        cursor.close();
        daoSession.clear();
        return amount;
    }

    /**
     * Sums dueAmount instead of paidAmount over the same inclusive date range and the same
     * allowEdit and deleted filters as getPaidAmountByDate.
     */
    public static double getDueAmountByDate(Context context, long stDate, long ndDate) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String selectQuery = "SELECT SUM(" + DueAmount.columnName + ") FROM fee_transaction WHERE " + PaymentDate.columnName + " >= " + stDate + " AND " + PaymentDate.columnName + " <= " + ndDate + " AND " + AllowEdit.columnName + " = 1 AND NOT ( " + Deleted.columnName + " )";
        Cursor cursor = daoSession.getDatabase().rawQuery(selectQuery, null);
        Double amount = 0D;
        if (cursor.moveToFirst()) {
            amount = cursor.getDouble(0);
        }
        cursor.close();
        daoSession.clear();
        return amount;
    }


    /**
     * Returns a page of 20 payments for one class in the inclusive date range. The class is read
     * from the joined student row, and rows with paidAmount of 0 or less are excluded in SQL. Only
     * studentId, paymentDate and paidAmount are copied onto new entities; every other field stays
     * at its default.
     */
    public static List<FeeTransaction> getFeeTransactionsByDate(Context context, long stDate, long ndDate, long classId, int index) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> list = new ArrayList<>();
        String query = "";
        query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and f." + PaidAmount.columnName + " > 0 and not ( f.deleted ) LIMIT " + index + ",20";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

        while (cursor.moveToNext()) {

            FeeTransaction feeTransaction = new FeeTransaction();
            // The Student object only carries the id across to setStudentId and is not returned.
            Student student = new Student();

            student.setId(cursor.getLong(cursor.getColumnIndex("studentId")));
            feeTransaction.setStudentId(student.getId());

            feeTransaction.setPaymentDate(cursor.getLong(cursor.getColumnIndex("paymentDate")));
            feeTransaction.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));


            list.add(feeTransaction);
        }

        cursor.close();
        daoSession.clear();
        return list;
    }

    /**
     * Uses the same 20-row page as above, but the positive-amount filter runs in Java after the
     * LIMIT. A page can therefore hold fewer than 20 entries even when more matching rows follow.
     * paymentDate is not copied here.
     */
    public static List<FeeTransaction> getPaidAmountByDateAndClass(Context context, long stDate, long ndDate, long classId, int index) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> list = new ArrayList<>();
        String query = "";
        query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and not ( f.deleted ) LIMIT " + index + ",20";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

        while (cursor.moveToNext()) {

            FeeTransaction feeTransaction = new FeeTransaction();
            Student student = new Student();

            student.setId(cursor.getLong(cursor.getColumnIndex("studentId")));
            feeTransaction.setStudentId(student.getId());

            if (cursor.getDouble(cursor.getColumnIndex("paidAmount")) > 0) {
                feeTransaction.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));

                list.add(feeTransaction);
            }
        }

        cursor.close();
        daoSession.clear();
        return list;
    }

    /**
     * Counts the rows matched by the paged getFeeTransactionsByDate, with the same join, range,
     * class and positive-amount filters, so callers can work out how many pages exist.
     */
    public static int getFeeTransactionsByDate(Context context, long stDate, long ndDate, long classId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String query = "";
        query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and f." + PaidAmount.columnName + ">0 and not ( f.deleted ) ";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

        int count = cursor.getCount();


        cursor.close();
        daoSession.clear();

        return count;

    }

    /**
     * Returns the first non-deleted row flagged OpeningBalance for the bank account, or null when
     * there is none.
     */
    public static FeeTransaction getOpeningBalanceTransaction(Context context, Long bankId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class).where(Properties.BankId.eq(bankId), Properties.Deleted.eq(false), Properties.OpeningBalance.eq(true)).list();

        daoSession.clear();

        if (feeTransactions != null && feeTransactions.size() > 0) {
            return feeTransactions.get(0);
        }
        return null;
    }

    /**
     * Sums positive paid amounts for one class in the inclusive date range. The join to student
     * supplies the class, so payments whose student row is missing are not counted.
     */
    public static double getPaidAmountByDateAndClass(Context context, long stDate, long ndDate, long classId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String query = "";
        query = "SELECT SUM(f." + PaidAmount.columnName + ") FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and f." + PaidAmount.columnName + " > 0 and not ( f." + Deleted.columnName + ")";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);
        Double amount = 0D;
        if (cursor.moveToFirst()) {
            amount = cursor.getDouble(0);
        }

        cursor.close();
        daoSession.clear();

        return amount;

    }

    /**
     * The sum is filtered by the student's own _id, not by a class. The join keeps only payments
     * whose student row still exists, and the positive-amount filter is not applied here.
     */
    public static double getStudentPaidAmountByDateAndClass(Context context, long stDate, long ndDate, long studentid) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String query = "";
        query = "SELECT SUM(" + PaidAmount.columnName + ") FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s._id = " + studentid + " and not ( f.deleted )";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);
        Double amount = 0D;
        if (cursor.moveToFirst()) {
            amount = cursor.getDouble(0);
        }

        cursor.close();
        daoSession.clear();

        return amount;

    }

    /**
     * A classId of 0 or less sums across all classes. A positive classId restricts the sum to that
     * class. The two conditions cover every value, so exactly one query runs.
     */
    public static double getAllStudentPaidAmountByDateAndClass(Context context, long stDate, long ndDate, long classId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        String query = "";
        Double amount = 0D;
        if (classId <= 0) {
            query = "SELECT SUM(" + PaidAmount.columnName + ") FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and not ( f.deleted )";

            Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

            if (cursor.moveToFirst()) {
                amount = cursor.getDouble(0);
            }
            cursor.close();
        } else if (classId > 0) {
            query = "SELECT SUM(" + PaidAmount.columnName + ") FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and not ( f.deleted )";

            Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

            if (cursor.moveToFirst()) {
                amount = cursor.getDouble(0);
            }
            cursor.close();
        }

        daoSession.clear();

        return amount;

    }

    /**
     * Lists one student's payments in the inclusive date range with no paging. Rows whose
     * paidAmount is not positive are dropped in Java, and only studentId and paidAmount are filled
     * in.
     */
    public static List<FeeTransaction> getStudentFeeTransactionsByDate(Context context, long stDate, long ndDate, long studentId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> list = new ArrayList<>();
        String query = "";
        query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s._id = " + studentId + " and not ( f.deleted )";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

        while (cursor.moveToNext()) {

            FeeTransaction feeTransaction = new FeeTransaction();
            Student student = new Student();

            student.setId(cursor.getLong(cursor.getColumnIndex("studentId")));
            feeTransaction.setStudentId(student.getId());

            if (cursor.getDouble(cursor.getColumnIndex("paidAmount")) > 0) {
                feeTransaction.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));
                list.add(feeTransaction);
            }
        }

        cursor.close();
        daoSession.clear();
        return list;
    }


    /**
     * Uses the same classId rule as getAllStudentPaidAmountByDateAndClass: 0 or less means every
     * class. Each branch keeps only positive payments and fills in only studentId and paidAmount.
     */
    public static List<FeeTransaction> getAllStudentFeeTransactions(Context context, long stDate, long ndDate, long classId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> list = new ArrayList<>();

        String query = "";
        if (classId <= 0) {
            query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and not ( f.deleted )";

            Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

            while (cursor.moveToNext()) {
                FeeTransaction feeTransaction = new FeeTransaction();
                Student student = new Student();

                student.setId(cursor.getLong(cursor.getColumnIndex("studentId")));
                feeTransaction.setStudentId(student.getId());

                if (cursor.getDouble(cursor.getColumnIndex("paidAmount")) > 0) {
                    feeTransaction.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));
                    list.add(feeTransaction);
                }
            }
            cursor.close();
        } else if (classId > 0) {
            query = "SELECT f.* FROM fee_transaction f join student s on f.studentId = s._id where f.paymentDate >= " + stDate + " and f.paymentDate <= " + ndDate + " and s.classId = " + classId + " and not ( f.deleted )";


            Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

            while (cursor.moveToNext()) {

                FeeTransaction feeTransaction = new FeeTransaction();
                Student student = new Student();

                student.setId(cursor.getLong(cursor.getColumnIndex("studentId")));
                feeTransaction.setStudentId(student.getId());

                if (cursor.getDouble(cursor.getColumnIndex("paidAmount")) > 0) {
                    feeTransaction.setPaidAmount(cursor.getDouble(cursor.getColumnIndex("paidAmount")));
                    list.add(feeTransaction);
                }
            }
            cursor.close();
        }

        daoSession.clear();

        return list;

    }

    /**
     * Selects the class's students whose dueDate falls between startDate and endDate, both ends
     * included, and whose balance is below 0. This method does not clear the session, so the
     * returned entities stay cached.
     */
    public static List<Student> getDueBalanceStudentByDate(Context context, long startDate, long endDate, long selectedClassId) {

        List<Student> students;


        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession mDaoSession = application.getDaoSession();
        students = mDaoSession.queryBuilder(Student.class).where(StudentDao.Properties.DueDate.between(startDate, endDate), StudentDao.Properties.ClassId.eq(selectedClassId), StudentDao.Properties.Balance.lt(0)).list();


        return students;
    }

    /**
     * Returns the most recent invoice number, not the next one to issue. It starts from the
     * configured initial invoice value, then reads the non-null invoice number on the row with the
     * highest _id. The stored number is used only when its first three characters match the
     * setting's, ignoring case. For example, with the setting "INV0001", a stored "inv0042" is
     * returned, while a stored "REC0042" gives "INV0001".
     */
    public static String getLastGeneratedInvoiceNumber(Context context) {

        String lastGeneratedInvoiceNumber = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INVOICE_INITIAL.getKey()).getSettingValue();
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession mDaoSession = application.getDaoSession();
        String selectQuery = "SELECT " + InvoiceNumber.columnName + " FROM fee_transaction WHERE " + InvoiceNumber.columnName + " IS NOT NULL ORDER BY " + Id.columnName + " DESC LIMIT 1";
        // LIMIT 1 means the loop body runs at most once. With no stored invoice number, the
        // setting value is returned unchanged.
        Cursor cursor = mDaoSession.getDatabase().rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            String invoiceNumber = cursor.getString(0);

            String initialInvoiceNumber = SettingService.getSettingByKey(context.getApplicationContext(), SettingEnum.KEY_INVOICE_INITIAL.getKey()).getSettingValue();

            // Both values must be at least three characters long, or substring throws.
            String invoiceNumberSubString = invoiceNumber.substring(0, 3);
            String initialInvoiceNumberSubString = initialInvoiceNumber.substring(0, 3);

            lastGeneratedInvoiceNumber = !invoiceNumberSubString.equalsIgnoreCase(initialInvoiceNumberSubString) ? initialInvoiceNumber : invoiceNumber;

        }

        cursor.close();
        mDaoSession.clear();
        return lastGeneratedInvoiceNumber;

    }

    /**
     * Loads the student's non-deleted transactions and passes each one to the CRUD helper's
     * delete, tagged with the user's mobile number. A student with no transactions causes no
     * calls.
     */
    public static void deleteFeeTransactionsByStudentId(Context context, Student student, UserProfile userProfile) {
        DatabaseCRUDOperations<FeeTransaction> feeTransactionCRUD = new DatabaseCRUDOperations<>(context, "FeeTransactions");
        List<FeeTransaction> feeTransactions = getFeeTransactionsByStudent(context, student);

        if (feeTransactions != null && !feeTransactions.isEmpty()) {
            for (FeeTransaction feeTransaction : feeTransactions) {
                feeTransactionCRUD.delete(feeTransaction, userProfile.getMobileNumber());
            }
        }
    }

    /**
     * Returns the first row flagged StudentOpeningBalance for the student, whether deleted or not.
     * When there is none, a new empty FeeTransaction is returned rather than null, so callers must
     * check its fields instead of checking for null. The session is cleared only on that empty
     * path.
     */
    public static FeeTransaction getPriorFeeTransactionByStudentId(Context context, long studentId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.StudentId.eq(studentId),
                        Properties.StudentOpeningBalance.eq(true)).list();

        if (feeTransactions != null && !feeTransactions.isEmpty()) {
            return feeTransactions.get(0);
        }
        daoSession.clear();

        return new FeeTransaction();
    }

    /**
     * Reports whether the student has any row not flagged as an opening balance. Deleted rows
     * count too, because deleted is not filtered.
     */
    public static boolean isNonPriorFeeTransactionExistsByStudentId(Context context, long studentId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(Properties.StudentId.eq(studentId),
                        Properties.StudentOpeningBalance.eq(false)).list();
        daoSession.clear();

        return feeTransactions != null && !feeTransactions.isEmpty();
    }

}
