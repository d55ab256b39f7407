/*
 * Manages bank accounts in the local greenDAO store, including a fixed cash account whose local id
 * is CASH_ACCOUNT_ID and whose Firebase id is "1". Balance helpers change the passed entity in
 * memory and then persist it through DatabaseCRUDOperations with the user's mobile number.
 * updateBankAccountBalanceByBankAccount rebuilds a balance from the fee transaction and expense
 * tables. isCash checks Firebase once and creates the cash account when it is absent there. Most
 * methods clear the shared session afterwards so later loads come fresh from the database.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.BankAccount;
import com.obletia.entity.BankAccountDao;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Expense;
import com.obletia.entity.ExpenseDao;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.FeeTransactionDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class BankAccountService {
    /**
     * Primary-key load; null when no account has this id.
     */
    public static BankAccount getBankAccountById(Context context, Long id) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        BankAccount bankAccount = daoSession.getBankAccountDao().load(id);
        daoSession.clear();
        return bankAccount;
    }

    /**
     * An account counts as in use when at least one expense points to it, or one fee transaction
     * that is not an opening-balance entry; opening-balance fee rows alone leave it unassigned.
     */
    public static boolean isBankAccountAssigned(Context appContext, BankAccount bankAccount) {
        boolean assigned = false;
        DaoSession daoSession = ((ObleTiaApplication) appContext.getApplicationContext()).getDaoSession();
        List<FeeTransaction> feeTransactions = daoSession.queryBuilder(FeeTransaction.class)
                .where(FeeTransactionDao.Properties.BankId.eq(bankAccount.getId()), FeeTransactionDao.Properties.OpeningBalance.eq(false))
                .list();
        daoSession.clear();
        List<Expense> expenses = daoSession.queryBuilder(Expense.class)
                .where(ExpenseDao.Properties.BankId.eq(bankAccount.getId()))
                .list();
        daoSession.clear();
        if ((feeTransactions != null && !feeTransactions.isEmpty()) ||
                (expenses != null && !expenses.isEmpty())) {
            assigned = true;
        }
        return assigned;
    }

    /**
     * Every stored account, the cash account included.
     */
    public static List<BankAccount> getAllBankAccounts(Context context, UserProfile userProfile) {
        List<BankAccount> bankAccounts;
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        bankAccounts = daoSession.getBankAccountDao().loadAll();
        daoSession.clear();
        return bankAccounts;
    }

    /**
     * First limit rows in whatever order the database returns, since no ordering is set.
     */
    public static List<BankAccount> getBankAccountsWithLimit(Context context, int limit) {
        List<BankAccount> bankAccounts;
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .limit(limit)
                .list();
        daoSession.clear();
        return bankAccounts;
    }

    /**
     * All accounts except the cash account.
     */
    public static List<BankAccount> getAllBankAccountsWithoutCash(Context context, UserProfile userProfile) {
        List<BankAccount> bankAccounts;
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .where(BankAccountDao.Properties.Id.notEq(DatabaseConstants.CASH_ACCOUNT_ID))
                .list();
        daoSession.clear();
        return bankAccounts;
    }

    /**
     * Transfer targets never include cash. When the source is cash every other account qualifies;
     * otherwise the source itself is also removed. The id is unboxed, so it must not be null.
     */
    public static List<BankAccount> getAllBankAccountsToTransfer(Context context, Long bankAccountId) {
        List<BankAccount> bankAccounts;
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        if (bankAccountId.longValue() == DatabaseConstants.CASH_ACCOUNT_ID) {
            bankAccounts = daoSession.queryBuilder(BankAccount.class)
                    .where(BankAccountDao.Properties.Id.notEq(DatabaseConstants.CASH_ACCOUNT_ID))
                    .list();
        } else {
            bankAccounts = daoSession.queryBuilder(BankAccount.class)
                    .where(BankAccountDao.Properties.Id.notEq(DatabaseConstants.CASH_ACCOUNT_ID), BankAccountDao.Properties.Id.notEq(bankAccountId))
                    .list();
        }
        daoSession.clear();
        return bankAccounts;
    }

    public static void addExpenseToBank(Context context, BankAccount bankAccount, UserProfile userProfile, double amountPaid) {
        // Adjusts only the in-memory balance before saving; for example, 1000 with 150 paid
        // becomes 850.
        bankAccount.setBalance(bankAccount.getBalance() - amountPaid);
        saveOrUpdateBankAccount(context, bankAccount, userProfile);
    }

    public static void editExpenseToBank(Context context, BankAccount bankAccount, double oldBalance, double newBalance, UserProfile userProfile) {
        // Swaps the old expense amount for the new one: balance 1000, old 200, new 250 gives 950.
        bankAccount.setBalance(bankAccount.getBalance() + oldBalance - newBalance);
        saveOrUpdateBankAccount(context, bankAccount, userProfile);
    }

    public static void editIncomeToBank(Context context, BankAccount bankAccount, double oldBalance, double newBalance, UserProfile userProfile) {
        // Mirror of the expense edit: balance 1000, old 200, new 250 gives 1050.
        bankAccount.setBalance(bankAccount.getBalance() + newBalance - oldBalance);
        saveOrUpdateBankAccount(context, bankAccount, userProfile);
    }

    public static void addIncomeToBank(Context context, BankAccount bankAccount, UserProfile userProfile, double amountPaid) {
        bankAccount.setBalance(bankAccount.getBalance() + amountPaid);
        saveOrUpdateBankAccount(context, bankAccount, userProfile);
    }

    /**
     * Every balance helper and createCash funnel through here, passing the user's mobile number to
     * the CRUD helper along with the entity.
     */
    public static void saveOrUpdateBankAccount(Context context, BankAccount bankAccount, UserProfile userProfile) {
        DatabaseCRUDOperations<BankAccount> databaseCRUDOperations = new DatabaseCRUDOperations(context, "BankAccount");
        databaseCRUDOperations.saveOrUpdate(bankAccount, userProfile.getMobileNumber());
    }

    public static void isCash(Context context, UserProfile userProfile) {
        // The listener fires once and asynchronously, so cash may be created after this method
        // returns; a cancelled read does nothing.
        DatabaseReference bankAccountReference = FirebaseDatabase.getInstance().getReference(userProfile.getMobileNumber() + "/BankAccount");
        // cash always lives under id 1
        bankAccountReference.child(String.valueOf(1)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A local cash account is created only when nothing exists at the mobile number's
                // BankAccount/1 path; an existing remote entry is left alone.
                if (dataSnapshot.getValue() == null) {
                    createCash(context, userProfile);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Builds the cash account with zero opening and current balances, the fixed local id, and the
     * remote id that isCash probes, then saves it.
     */
    public static BankAccount createCash(Context context, UserProfile userProfile) {
        BankAccount bankAccountCash = new BankAccount();
        bankAccountCash.setAccountName(context.getString(R.string.cash));

        bankAccountCash.setOpeningBalance(0d);
        bankAccountCash.setId(DatabaseConstants.CASH_ACCOUNT_ID);
        bankAccountCash.setBalance(0d);
        bankAccountCash.setFirebaseId("1"); // cash always uses id 1
        bankAccountCash.setIsGlobal(DatabaseConstants.BANK_ACCOUNT_IS_GLOBAL);
        saveOrUpdateBankAccount(context, bankAccountCash, userProfile);
        return bankAccountCash;
    }

    /**
     * Adds balance to the cash account as a signed delta, so 500 plus -120 gives 380; nothing
     * happens when no cash row exists. balance is unboxed, so null is not allowed.
     */
    public static void updateCashValue(Context context, Double balance, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<BankAccount> bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .where(BankAccountDao.Properties.Id.eq(DatabaseConstants.CASH_ACCOUNT_ID))
                .list();

        if(bankAccounts != null && bankAccounts.size() > 0 ){
            BankAccount bankAccount = bankAccounts.get(0);
            bankAccount.setBalance(bankAccount.getBalance() + balance);
            saveOrUpdateBankAccount(context,bankAccount,userProfile);
        }
        daoSession.clear();
    }

    public static void deleteBankAccount(Context context, BankAccount bankAccount, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        DatabaseCRUDOperations<BankAccount> databaseCRUDOperations = new DatabaseCRUDOperations(context, "BankAccount");
        databaseCRUDOperations.delete(bankAccount, userProfile.getMobileNumber());
        daoSession.clear();
    }

    /**
     * Deletes every stored account, the cash account included, one at a time through the CRUD
     * helper.
     */
    public static void deleteAllBankAccounts(Context context, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<BankAccount> bankAccounts = daoSession.getBankAccountDao().loadAll();
        DatabaseCRUDOperations<BankAccount> databaseCRUDOperations = new DatabaseCRUDOperations(context, "BankAccount");
        for (BankAccount bankAccount : bankAccounts) {
            databaseCRUDOperations.delete(bankAccount, userProfile.getMobileNumber());
        }
    }

    /**
     * True when any account carries the primary flag.
     */
    public static boolean isPrimaryAccountAdded(FragmentActivity activity) {
        DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();
        List<BankAccount> bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .where(BankAccountDao.Properties.IsPrimary.eq(DatabaseConstants.BANK_ACCOUNT_IS_PRIMARY))
                .list();

        if(bankAccounts != null && bankAccounts.size() > 0 ) {
            daoSession.clear();
            return true;
        }
        daoSession.clear();
        return false;
    }

    /**
     * True only when another account is already primary. It is false when none is primary, or when
     * the first primary found is this account itself; a primary with id 3 and this account with id
     * 5 gives true.
     */
    public static boolean isPrimaryAccountAdded(FragmentActivity activity, BankAccount bankAccount) {
        DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();
        List<BankAccount> bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .where(BankAccountDao.Properties.IsPrimary.eq(DatabaseConstants.BANK_ACCOUNT_IS_PRIMARY))
                .list();

        if(bankAccounts != null && bankAccounts.size() > 0 ) {
            daoSession.clear();
            return !bankAccounts.get(0).getId().equals(bankAccount.getId());
        }
        daoSession.clear();
        return false;
    }

    /**
     * First account flagged primary, or null when there is none.
     */
    public static BankAccount getPrimaryAccount(FragmentActivity activity) {
        DaoSession daoSession = ((ObleTiaApplication) activity.getApplicationContext()).getDaoSession();
        List<BankAccount> bankAccounts = daoSession.queryBuilder(BankAccount.class)
                .where(BankAccountDao.Properties.IsPrimary.eq(DatabaseConstants.BANK_ACCOUNT_IS_PRIMARY))
                .list();

        if(bankAccounts != null && bankAccounts.size() > 0 ) {
            daoSession.clear();
            return bankAccounts.get(0);
        }
        daoSession.clear();
        return null;
    }

    /**
     * Recomputes the balance from scratch out of this account's fee transactions and expenses,
     * replacing whatever was stored, then saves it.
     */
    public static void updateBankAccountBalanceByBankAccount(Context context, BankAccount bankAccount, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        //Cr - Income and Dr - Expense
        String query = "SELECT * from (SELECT _id as id, bankId, paidAmount, description, studentId, 0 as categoryId, paymentDate, notes, 'cr' as type, deleted as deleted FROM fee_transaction " +
                " UNION " +
                " select _id as id, bankId, amount as paidAmount, description, 0 as studentId, categoryId, paymentDate, notes, transactionType as type , isDeleted as deleted from expense ) where bankId = " + bankAccount.getId() + " AND NOT (deleted) order by paymentDate desc";

        // The inner query stacks fee rows, all typed 'cr', over expense rows whose type comes from
        // transactionType; the outer filter keeps this account's rows that are not marked deleted.
        // The ordering does not change the sum.
        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);
        // Starts at 0, so the account's own opening balance field is not part of the result.
        double balance = 0;
        while (cursor.moveToNext()) {
            // 'cr' in any letter case adds and every other type subtracts; for example, cr 500, an
            // expense of 200 and cr 100 give 400.
            if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("cr")) {
                balance += cursor.getDouble(cursor.getColumnIndex("paidAmount"));
            } else {
                balance -= cursor.getDouble(cursor.getColumnIndex("paidAmount"));
            }
        }
        cursor.close();

        bankAccount.setBalance(balance);
        saveOrUpdateBankAccount(context,bankAccount,userProfile);
        Log.e("updateBankBalance: ",""+balance);
        daoSession.clear();
    }
}
