/*
 * Static helpers load and save income categories through the application's shared DaoSession.
 * Reads fetch one category by key or all of them. When the table is empty, getAllIncomeCategories
 * seeds one default category and returns it. Writes go through DatabaseCRUDOperations under the
 * "IncomeCategory" label, tagged with the user's mobile number.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.IncomeCategory;
import com.obletia.entity.IncomeCategoryDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends the generated DAO only for its constructor; the operations are static and use the
 * session's own DAO.
 */
public class IncomeCategoryService extends IncomeCategoryDao {

    public IncomeCategoryService(DaoConfig config) {
        super(config);
    }

    /**
     * Loads by primary key; greenDAO's load returns null when no row has that key. The session is
     * cleared afterwards.
     */
    public static IncomeCategory getIncomeCategoryById(Context context, Long categoryId) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        IncomeCategoryDao incomeCategoryDao = daoSession.getIncomeCategoryDao();
        IncomeCategory incomeCategory = incomeCategoryDao.load(categoryId);

        daoSession.clear();

        return incomeCategory;
    }

    public static List<IncomeCategory> getAllIncomeCategories(Context context, UserProfile userProfile) {
        ObleTiaApplication application = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = application.getDaoSession();
        IncomeCategoryDao incomeCategoryDao = daoSession.getIncomeCategoryDao();
        List<IncomeCategory> incomeCategories = incomeCategoryDao.loadAll();
        List<IncomeCategory> result;

        // An empty table triggers seeding. The returned list then holds only the newly created
        // object rather than a reload from the database.
        if (incomeCategories.size() <= 0) {
            result = addDefaultCategories(context, userProfile);
        } else {
            result = incomeCategories;
        }

        daoSession.clear();

        return result;
    }

    /**
     * Creates a single category with type "Income", whose name comes from the
     * expense_category_rent string resource. It is saved before being added to the returned list.
     */
    public static List<IncomeCategory> addDefaultCategories(Context context, UserProfile userProfile) {
        List<IncomeCategory> incomeCategories = new ArrayList<>();
        IncomeCategory incomeCategory;
        incomeCategory = new IncomeCategory();
        incomeCategory.setCategoryName(context.getString(R.string.expense_category_rent));
        incomeCategory.setCategoryType("Income");
        saveOrUpdateIncomeCategory(context, incomeCategory, userProfile);
        incomeCategories.add(incomeCategory);
        return incomeCategories;
    }

    public static void saveOrUpdateIncomeCategory(Context context, IncomeCategory incomeCategory, UserProfile userProfile) {
        new DatabaseCRUDOperations<>(context, "IncomeCategory").saveOrUpdate(incomeCategory, userProfile.getMobileNumber());
    }
}
