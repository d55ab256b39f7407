/*
 * Manages Staff rows: reads go through the shared greenDAO session and clear its cache, while
 * writes go through DatabaseCRUDOperations on Staff with the user's mobile number. Deletion sets
 * the Deleted field to STAFF_DELETED and saves the row instead of removing it, and getAllStaff
 * lists only rows holding STAFF_NOT_DELETED.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.Staff;
import com.obletia.entity.StaffDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class StaffService extends StaffDao {
    public StaffService(DaoConfig staffDaoConfig) {
        super(staffDaoConfig);
    }

    /**
     * Loads by primary key with no Deleted filter, so staff marked deleted are returned too; null
     * when no row matches.
     */
    public static Staff getStaffById(Context context, Long staffId) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        StaffDao staffDao = daoSession.getStaffDao();
        Staff staff = staffDao.load(staffId);
        daoSession.clear();
        return staff;
    }

    /**
     * The id returned by saveOrUpdate is written back onto the passed staff, so after a first save
     * the caller's object carries its stored id.
     */
    public static void saveStaff(Context context, Staff staff, UserProfile userProfiles) {
        DatabaseCRUDOperations<Staff> staffDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Staff");
        Long id = staffDatabaseCRUDOperations.saveOrUpdate(staff, userProfiles.getMobileNumber());
        staff.setId(id);
    }

    public static List<Staff> getAllStaff(Context context) {
        ObleTiaApplication obleTiaApplication = (ObleTiaApplication) context.getApplicationContext();
        DaoSession daoSession = obleTiaApplication.getDaoSession();
        // Only rows whose Deleted value equals STAFF_NOT_DELETED are kept.
        List<Staff> staffList = daoSession.queryBuilder(Staff.class).where(Properties.Deleted.eq(DatabaseConstants.STAFF_NOT_DELETED)).list();
        daoSession.clear();
        return staffList;
    }

    /**
     * The passed staff is changed before saving, so the caller's object also shows the deleted
     * value once this returns.
     */
    public static void deleteStaff(Context context, Staff staff, UserProfile userProfiles) {
        staff.setDeleted(DatabaseConstants.STAFF_DELETED);
        DatabaseCRUDOperations<Staff> staffDatabaseCRUDOperations = new DatabaseCRUDOperations<>(context, "Staff");
        staffDatabaseCRUDOperations.saveOrUpdate(staff, userProfiles.getMobileNumber());
    }
}
