/*
 * Read-only lookups of class rows through the greenDAO session that the application object holds,
 * each clearing the session after its query so later loads read the rows again instead of reusing
 * its identity cache. Extending StudentClassDao is what lets the unqualified Properties in
 * getClassByName resolve to StudentClassDao.Properties.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassDao;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class StudentClassService extends StudentClassDao {

    public StudentClassService(DaoConfig config) {
        super(config);
    }

    public static List<StudentClass> getAllBatches(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication)context.getApplicationContext()).getDaoSession();
        List<StudentClass> studentClassList = daoSession.getStudentClassDao().loadAll();
        daoSession.clear();
        return studentClassList;
    }

    /**
     * Primary-key lookup; returns null when no class has the id.
     */
    public static StudentClass getClassById(Context context, Long id) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication)context.getApplicationContext()).getDaoSession();
        StudentClass studentClass = daoSession.getStudentClassDao().load(id);
        daoSession.clear();
        return studentClass;
    }

    /**
     * Exact match on name; if several classes share it, the first row returned is used, and null
     * means no match.
     */
    public static StudentClass getClassByName(Context context, String name) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<StudentClass> list = daoSession.queryBuilder(StudentClass.class)
                .where(Properties.Name.eq(name))
                .list();
        if (list != null && list.size() > 0) {
            daoSession.clear();
            return list.get(0);
        }
        daoSession.clear();
        return null;
    }
}
