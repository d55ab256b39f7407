/*
 * Reads and writes expense categories through the application's shared greenDAO session and a
 * DatabaseCRUDOperations helper keyed by the user's mobile number. Each read loads from the
 * session and then clears it, so a later read goes back to the database. The profile-aware listing
 * seeds four default categories on an empty table. When the table has rows but lacks the fixed-id
 * salary category, it adds that category. Both paths save through saveOrUpdateExpenseCategory.
 * Duplicate cleanup reloads one category per distinct id, deletes every row, then saves those
 * reloaded categories again.
 */
package com.obletia.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.ExpenseCategory;
import com.obletia.entity.ExpenseCategoryDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class ExpenseCategoryService extends ExpenseCategoryDao {
    /**
     * Only passes the DAO configuration on; every category method below is static and does not use
     * an instance.
     */
    public ExpenseCategoryService(DaoConfig config) {
        super(config);
    }

    /**
     * Looks the category up by primary key in the shared session and logs the result. The session
     * is cleared before returning, so a later call loads the row anew instead of reusing this
     * object.
     */
    public static ExpenseCategory getExpenseCategoryById(Context context, Long id) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        ExpenseCategory obj = daoSession.getExpenseCategoryDao().load(id);
        Log.e("getExpense: ", String.valueOf(obj));
        daoSession.clear();
        return obj;
    }

    /**
     * Returns every stored category without seeding anything, unlike the overload that takes a
     * profile. The duplicate cleanup uses this one so it sees the rows exactly as stored.
     */
    public static List<ExpenseCategory> getAllExpenseCategories(Context context) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<ExpenseCategory> obj = daoSession.getExpenseCategoryDao().loadAll();
        daoSession.clear();
        return obj;
    }
    public static List<ExpenseCategory> getAllExpenseCategories(Context context, UserProfile userProfile) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<ExpenseCategory> obj = daoSession.getExpenseCategoryDao().loadAll();
        // A non-empty table is only topped up with the salary row. An empty one gets the full
        // default set instead, which already contains salary.
        if(obj.size() > 0){
            boolean found = false;
            for(ExpenseCategory expenseCategory : obj){
                // The scan stops at the first row carrying STAFF_CATEGORY_ID. For example, rows
                // with ids 3, 5 and the staff id set found, so nothing is inserted.
                if(expenseCategory.getId() == DatabaseConstants.STAFF_CATEGORY_ID){
                    found = true;
                    break;
                }
            }
            //add the salary category (id 0) when it is missing
            if(!found){
                obj.add(addSalaryCategory(context, userProfile));
            }
        }else{
            obj = addDefaultCategories(context, userProfile);
        }
        daoSession.clear();
        return obj;
    }

    /**
     * Builds the salary category with the fixed STAFF_CATEGORY_ID and type "Expense", saves it
     * under the profile's mobile number, and returns the same object so the caller can append it
     * to its list.
     */
    private static ExpenseCategory addSalaryCategory(Context context, UserProfile userProfile) {
        ExpenseCategory expenseCategory = new ExpenseCategory();
        expenseCategory.setCategoryName(context.getString(R.string.salary));
        expenseCategory.setId(DatabaseConstants.STAFF_CATEGORY_ID);
        expenseCategory.setCategoryType("Expense");
        saveOrUpdateExpenseCategory(context, expenseCategory, userProfile);
        return expenseCategory;
    }

    /**
     * Saves rent, bills, stationary and salary categories in that order and returns them in the
     * same order. Only salary gets a preset id. The other three are handed to saveOrUpdate without
     * one, and the returned id is not written back onto them.
     */
    public static List<ExpenseCategory> addDefaultCategories(Context context, UserProfile userProfile){
        List<ExpenseCategory> categories = new ArrayList<>();
        ExpenseCategory expenseCategory = new ExpenseCategory();
        expenseCategory.setCategoryName(context.getString(R.string.expense_category_rent));
        expenseCategory.setCategoryType("Expense");
        saveOrUpdateExpenseCategory(context, expenseCategory, userProfile);
        categories.add(expenseCategory);
        expenseCategory = new ExpenseCategory();
        expenseCategory.setCategoryName(context.getString(R.string.expense_category_bills));
        expenseCategory.setCategoryType("Expense");
        saveOrUpdateExpenseCategory(context, expenseCategory, userProfile);
        categories.add(expenseCategory);
        expenseCategory = new ExpenseCategory();
        expenseCategory.setCategoryName(context.getString(R.string.expense_category_stationary));
        expenseCategory.setCategoryType("Expense");
        saveOrUpdateExpenseCategory(context, expenseCategory, userProfile);
        categories.add(expenseCategory);
        expenseCategory = new ExpenseCategory();
        expenseCategory.setCategoryName(context.getString(R.string.salary));
        expenseCategory.setId(DatabaseConstants.STAFF_CATEGORY_ID);
        expenseCategory.setCategoryType("Expense");
        saveOrUpdateExpenseCategory(context, expenseCategory, userProfile);
        categories.add(expenseCategory);
        return categories;
    }

    /**
     * Every single-category write goes through a DatabaseCRUDOperations helper for the
     * "ExpenseCategory" table, stamped with the profile's mobile number. The id the helper returns
     * is ignored here.
     */
    public static void saveOrUpdateExpenseCategory(Context context, ExpenseCategory expenseCategory, UserProfile userProfile) {
        DatabaseCRUDOperations<ExpenseCategory> crudOperations = new DatabaseCRUDOperations<>(context, "ExpenseCategory");
        crudOperations.saveOrUpdate(expenseCategory, userProfile.getMobileNumber());
    }

    public static void deleteDuplicateExpenseCategories(Activity activity, UserProfile userProfile) {
        DatabaseCRUDOperations<ExpenseCategory> crudOperations = new DatabaseCRUDOperations<>(activity, "ExpenseCategory");
        // The plain listing is used so the cleanup itself never seeds default categories while it
        // runs.
        List<ExpenseCategory> allCategories = getAllExpenseCategories(activity);
        Log.e("deleteDuplic ", allCategories.size() + "");
        List<ExpenseCategory> uniqueCategories = new ArrayList();
        List<Long> uniqueIds = new ArrayList();
        //collecting unique category ids
        for (ExpenseCategory category : allCategories) {
            if (!uniqueIds.contains(category.getId())) {
                uniqueIds.add(category.getId());
            }
        }
        // Each distinct id is reloaded before any delete runs; doing the deletes first would leave
        // nothing to load. Example: ids 4, 4 and 7 give two reloads, three deletes and two saves.
        for (Long categoryId : uniqueIds) {
            uniqueCategories.add(getExpenseCategoryById(activity, categoryId));
        }
        for (ExpenseCategory category : allCategories) {
            crudOperations.delete(category, userProfile.getMobileNumber());
        }
        for (ExpenseCategory category : uniqueCategories) {
            // The id returned by saveOrUpdate is written back onto each re-saved category.
            category.setId(crudOperations.saveOrUpdate(category, userProfile.getMobileNumber()));
        }
    }

}
