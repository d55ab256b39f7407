/*
 * Looks up the links between students and classes in the application's greenDAO session, filtering
 * by student, class and a status value such as DatabaseConstants.CURRENT. The class extends the
 * generated mapping DAO and forwards its constructor config, yet every lookup is a static method
 * that works through the application session, not through an instance. Single-result lookups take
 * the first row of the matching list and return null when it is empty; list lookups return the
 * list as loaded. Each method clears the session's identity cache before returning.
 */
package com.obletia.services;

import android.content.Context;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.StudentClassMappingDao;
import com.obletia.util.DatabaseConstants;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class StudentClassMappingService extends StudentClassMappingDao {

    /**
     * Hands the DAO configuration straight to the generated DAO constructor.
     */
    public StudentClassMappingService(DaoConfig config) {
        super(config);
    }

    /**
     * Returns the student's mapping whose status is CURRENT, or null if none; if several match,
     * the first row the query yields is returned, since the query has no ordering.
     */
    public static StudentClassMapping getStudentClassMappingByStudentId(Context context,
                                                                        Long studentId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        List<StudentClassMapping> studentClassMappingList =
                daoSession.queryBuilder(StudentClassMapping.class)
                    .where(StudentClassMappingDao.Properties.StudentId.eq(studentId),
                            StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT))
                    .list();

        StudentClassMapping studentClassMapping = null;
        if(studentClassMappingList != null && !studentClassMappingList.isEmpty()) {
            studentClassMapping = studentClassMappingList.get(0);
        }

        daoSession.clear();
        return studentClassMapping;
    }

    /**
     * Same as the lookup above, narrowed further to the given class, so it returns null when the
     * student's current mapping is for another class.
     */
    public static StudentClassMapping getStudentClassMappingByStudentAndClassId(Context context,
                                                                        Long studentId,
                                                                        Long classId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        List<StudentClassMapping> studentClassMappingList =
                daoSession.queryBuilder(StudentClassMapping.class)
                        .where(StudentClassMappingDao.Properties.StudentId.eq(studentId),
                                StudentClassMappingDao.Properties.ClassId.eq(classId),
                                StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT))
                        .list();

        StudentClassMapping studentClassMapping = null;
        if(studentClassMappingList != null && !studentClassMappingList.isEmpty()) {
            studentClassMapping = studentClassMappingList.get(0);
        }

        daoSession.clear();
        return studentClassMapping;
    }

    /**
     * Returns every mapping of the student with the given status, which may be an empty list.
     */
    public static List<StudentClassMapping> getStudentClassMappingListByStudentAndStatus(Context context,
                                                                     Long studentId,
                                                                     int status) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        List<StudentClassMapping> studentClassMappingList =
                daoSession.queryBuilder(StudentClassMapping.class)
                        .where(StudentClassMappingDao.Properties.StudentId.eq(studentId),
                                StudentClassMappingDao.Properties.Status.eq(status))
                        .list();
        daoSession.clear();
        return studentClassMappingList;
    }

    /**
     * Returns the first mapping of the student with the given status, or null. The session is
     * cleared before the check, which only inspects the already loaded list.
     */
    public static StudentClassMapping getStudentClassMappingByStudentAndStatus(Context context,
                                                                             Long studentId,
                                                                             int status) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        List<StudentClassMapping> studentClassMappingList =
                daoSession.queryBuilder(StudentClassMapping.class)
                        .where(StudentClassMappingDao.Properties.StudentId.eq(studentId),
                                StudentClassMappingDao.Properties.Status.eq(status))
                        .list();
        daoSession.clear();

        if(studentClassMappingList != null && !studentClassMappingList.isEmpty()) {
            return studentClassMappingList.get(0);
        }
        return null;
    }

    /**
     * Loads every mapping in the table, whatever its status.
     */
    public static List<StudentClassMapping> getAllStudentClassMappings(Context context) {
        new StudentClassMapping();
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();
        List<StudentClassMapping> studentClassMappingList = daoSession.getStudentClassMappingDao()
                .loadAll();
        daoSession.clear();
        return studentClassMappingList;
    }
}
