/*
 * Reads and writes student attendance records through the greenDAO session held by the
 * application, which each method fetches from the Context it is given. Most reads use the query
 * builder, filtered to the student attendance type, ordered by date and returned in pages of 20
 * picked by an offset. The roster methods instead build raw SQL that lists students and pulls in,
 * through correlated subqueries, the newest attendance row in a time window, so a student with no
 * record still gets an entry. Every method clears the session's identity cache before returning,
 * so later reads load fresh entities from the database instead of reusing cached ones.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentAttendanceDao;
import com.obletia.entity.StudentDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods, so callers need no instance, only a Context whose application object
 * is ObleTiaApplication.
 */
public class StudentAttendanceService {

    /**
     * Lists every student, each paired with their latest type 1 attendance record dated within
     * startMillis to endMillis, both ends included. Students without a record in the range are
     * still returned, without an attendance id, so there is one entry per student row.
     */
    public static List<StudentAttendance> getAllStudentForAttendanceByDate(Context context,
                                                                           final long startMillis,
                                                                           final long endMillis) {
        // The cast needs the application context to be an ObleTiaApplication; any other
        // Application type makes this line throw ClassCastException.
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        //Join table
        String joinQuery = "SELECT " + "s." + StudentDao.Properties.Id.columnName + ", " + "s." + StudentDao.Properties.Name.columnName + ", " +
                "(SELECT " + StudentAttendanceDao.Properties.Id.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " AND " + StudentAttendanceDao.Properties.AttendanceType.columnName + " = 1" +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "id , " +
                "(SELECT " + StudentAttendanceDao.Properties.FirebaseId.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " AND " + StudentAttendanceDao.Properties.AttendanceType.columnName + " = 1" +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "firebaseId , " +
                "(SELECT " + StudentAttendanceDao.Properties.AttendanceStatus.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " AND " + StudentAttendanceDao.Properties.AttendanceType.columnName + " = 1" +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as status " +
                "FROM student s";
        // The three subqueries share the same WHERE clause and the same ORDER BY id DESC LIMIT 1,
        // so id, firebaseId and status all come from one row, the one with the highest id in the
        // window. For example, if student 7 has type 1 records 12 and 15 dated inside the window,
        // all three columns come from record 15. The time bounds are written into the SQL as
        // number text, so no selection arguments are passed.
        Cursor joinCursor = daoSession.getDatabase().rawQuery(joinQuery, null);

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list is returned.
        joinCursor.moveToFirst();
        while(!joinCursor.isAfterLast()) {
            StudentAttendance studentAttendance = new StudentAttendance();
            // Student id and name are read by position 0 and 1, matching the order of the SELECT
            // list; the subquery columns are read by their aliases.
            studentAttendance.setStudentId(joinCursor.getLong(0));// student id
            studentAttendance.setName(joinCursor.getString(1)); //student name
            // A subquery with no matching row yields SQL NULL, and getLong returns 0 for NULL, so
            // 0 is mapped back to a null id. A student with no record in the window therefore
            // comes back with no attendance id.
            studentAttendance.setId(joinCursor.getLong(joinCursor.getColumnIndex("id")) == 0 ? null:
                    joinCursor.getLong(joinCursor.getColumnIndex("id"))); //student attendance id
            // getString returns null for the NULL that a missing record yields, so firebaseId is
            // null in that case.
            studentAttendance.setFirebaseId(joinCursor.getString(joinCursor.getColumnIndex(
                    "firebaseId"))); //student attendance firebase id
            // getInt returns 0 for NULL, so a student without a record in the window gets status
            // 0, the same value as a stored status of 0.
            studentAttendance.setAttendanceStatus(joinCursor.getInt(joinCursor.getColumnIndex(
                    "status")));
            // The type is set here and not read from the query, so each roster entry carries the
            // student type whether or not a record was found.
            studentAttendance.setAttendanceType(DatabaseConstants.ATTENDANCE_TYPE_STUDENT);
            studentAttendanceList.add(studentAttendance);
            joinCursor.moveToNext();
        }

        // The cursor is closed once all rows are copied into entities; the entities do not depend
        // on it afterwards.
        joinCursor.close();
        daoSession.clear();
        return studentAttendanceList;
    }

    /**
     * Stamps every record in the list with the same date and saves each one through the generic
     * CRUD helper, passing the user's mobile number along, then shows a confirmation toast with
     * the formatted date. Toast.makeText needs a thread with a Looper, so call this from the main
     * thread.
     */
    public static void saveAttendanceFromList(Context context, List<StudentAttendance>
            attendanceList,
                                              UserProfile userProfile, long date) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();
        // The helper is created with the raw type and given the entity name "StudentAttendance" as
        // a string.
        DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations<>(context,
                "StudentAttendance");
        for (StudentAttendance studentAttendance : attendanceList) {
            // Overwrites any date already on the record, so all saved rows share the date passed
            // in.
            studentAttendance.setDate(date);
            databaseCRUDOperations.saveOrUpdate(studentAttendance, userProfile.getMobileNumber());
        }
        // The toast is shown once, after the whole loop, and is shown even for an empty list.
        Toast.makeText(context, context.getString(R.string.save_attendance) + " " + Utility.getDateString
                (context, date), Toast.LENGTH_LONG).show();
        daoSession.clear();
    }

    /**
     * Counts records of any attendance type for the student whose date is strictly after the given
     * date, with no upper bound. For date = 1000, a record dated 1000 is not counted and one dated
     * 1001 is.
     */
    public static Long getAllAttendanceCountByDateAndStudentId(Context context,
                                                             long date,
                                                             long studentId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        // count() runs a COUNT query, so no entities are loaded.
        Long attendanceCount = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.Date.gt(date),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .count();

        daoSession.clear();
        return attendanceCount;
    }

    /**
     * Like the count above, but only student type records whose status equals the given value; the
     * date bound is also strictly greater than, with no upper bound.
     */
    public static Long getAllStudentAttendanceCountByDateAndStudentIdAndStatus(Context context,
                                                               long date,
                                                               long studentId, Integer status) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        Long attendanceCount = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.gt(date),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId),
                        StudentAttendanceDao.Properties.AttendanceStatus.eq(status))
                .count();

        daoSession.clear();
        return attendanceCount;
    }

    /**
     * Returns one page of up to 20 student type records dated from startDate to endDate, both ends
     * included, newest date first. An offset of 0 gives the first 20 rows, 20 the next 20, and so
     * on.
     */
    public static List<StudentAttendance> getAttendanceByDate(Context context,
                                                              long startDate,
                                                              long endDate,
                                                              final int offset) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        // The offset is only valid together with a limit, which is set right after it;
        // forCurrentThread() gives a query object bound to the calling thread.
        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate))
                .orderDesc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        daoSession.clear();
        return studentAttendanceList;
    }


    /**
     * Fetches the same page of 20 as getAttendanceByDate and then keeps only records whose student
     * is in the given class. Because filtering happens after paging, a page can hold fewer than 20
     * entries, or none, while later pages still contain matches; callers should move the offset by
     * 20, not by the returned size.
     */
    public static List<StudentAttendance> getAttendanceByDateAndClassId(Context context,
                                                              long classId,
                                                              long startDate,
                                                              long endDate,
                                                              final int offset) {

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> tempList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate))
                .orderDesc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        // The session is cleared before the filtering loop; each student is then fetched through
        // StudentService.
        daoSession.clear();

        for (StudentAttendance studentAttendance : tempList) {
            // Relies on the student being found and having a class id; longValue() turns the boxed
            // id into a primitive so that == compares the values rather than object references.
            if(StudentService.getStudentById(context, studentAttendance.getStudentId()).getClassId().longValue() ==
                    classId) {
                studentAttendanceList.add(studentAttendance);
            }
        }

        return studentAttendanceList;
    }

    /**
     * Same paging and post-filtering as getAttendanceByDateAndClassId, with both class and section
     * required to match, so a page may again hold fewer than 20 entries.
     */
    public static List<StudentAttendance> getAttendanceByDateAndClassIdAndSectionId(Context context,
                                                              long classId,
                                                              long sectionId,
                                                              long startDate,
                                                              long endDate,
                                                              final int offset) {

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> tempList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate))
                .orderDesc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        daoSession.clear();

        for (StudentAttendance studentAttendance : tempList) {
            // The && stops at the class check, so the student's section is read only when the
            // class already matches; both ids are unboxed with longValue() so == compares values.
            if(StudentService.getStudentById(context, studentAttendance.getStudentId()).getClassId().longValue() ==
                    classId &&
                    StudentService.getStudentById(context, studentAttendance.getStudentId()).getSectionId().longValue()
                            == sectionId) {
                studentAttendanceList.add(studentAttendance);
            }
        }

        return studentAttendanceList;
    }

    /**
     * Counts student type records dated from startDate to endDate inclusive by loading them all
     * and taking the list size; the null check falls back to 0.
     */
    public static int getAttendanceCountByDate(Context context,
                                               long startDate,
                                               long endDate) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate))
                .list();

        daoSession.clear();
        if(studentAttendanceList != null) {
            return studentAttendanceList.size();
        }
        return 0;
    }

    /**
     * Loads one record by primary key; with no row for that key the result is null.
     */
    public static StudentAttendance getAttendanceById(Context context, Long id) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        StudentAttendance studentAttendance = daoSession.getStudentAttendanceDao().load(id);
        daoSession.clear();
        return studentAttendance;
    }

    /**
     * Returns one page of up to 20 student type records for the student over all dates, newest
     * first, using the same offset paging as the date queries.
     */
    public static List<StudentAttendance> getAttendanceByStudentId(Context context,
                                                                   long studentId,
                                                                   final int offset) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .orderDesc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        daoSession.clear();
        return studentAttendanceList;
    }

    /**
     * Returns a student type record for the student dated from startTime to endTime inclusive, or
     * null when there is none. The query has no ORDER BY, so if several records fall in the range,
     * the one returned is whichever the database yields first.
     */
    public static StudentAttendance getAttendanceByDay(Context context,
                                                       long startTime,
                                                       long endTime,
                                                       long studentId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext())
                .getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId),
                        StudentAttendanceDao.Properties.Date.between(startTime, endTime)).list();

        daoSession.clear();

        if(studentAttendanceList == null || studentAttendanceList.isEmpty()) {
            return null;
        } else {
            return studentAttendanceList.get(0);
        }
    }

    /**
     * Counts every student type record for the student, across all dates, by loading them and
     * taking the size; 0 if the list is null.
     */
    public static int getAttendanceCountByStudentId(Context context, long studentId) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .list();

        daoSession.clear();

        if(studentAttendanceList != null) {
            return studentAttendanceList.size();
        }
        return 0;
    }

    /**
     * Date range and student combined: one page of up to 20 student type records, newest date
     * first, both range ends included.
     */
    public static List<StudentAttendance> getAttendanceByDateAndStudentId(Context context,
                                                                   long startDate,
                                                                   long endDate,
                                                                   long studentId,
                                                                   final int offset) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .orderDesc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        daoSession.clear();
        return studentAttendanceList;
    }

    /**
     * Same filter and paging as getAttendanceByDateAndStudentId, but oldest date first, so offset
     * 0 starts at the earliest record in the range.
     */
    public static List<StudentAttendance> getAttendanceByDateAndStudentIdAscOrderByDate(Context context,
                                                                          long startDate,
                                                                          long endDate,
                                                                          long studentId,
                                                                          final int offset) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .orderAsc(StudentAttendanceDao.Properties.Date)
                .offset(offset)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();

        daoSession.clear();
        return studentAttendanceList;
    }

    /**
     * Count that goes with the two paged queries above: loads all matching rows with no limit and
     * returns their number.
     */
    public static int getAttendanceCountByDateAndStudentId(Context context,
                                                           long startDate,
                                                           long endDate,
                                                           long studentId) {

        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

        List<StudentAttendance> studentAttendanceList = daoSession.queryBuilder(StudentAttendance.class)
                .where(StudentAttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_STUDENT),
                        StudentAttendanceDao.Properties.Date.between(startDate, endDate),
                        StudentAttendanceDao.Properties.StudentId.eq(studentId))
                .list();

        daoSession.clear();
        if(studentAttendanceList != null) {
            return studentAttendanceList.size();
        }
        return 0;
    }

    /**
     * Builds the same per-student roster as getAllStudentForAttendanceByDate, limited to students
     * whose class column equals classId. Unlike that method, its subqueries have no attendance
     * type filter, so the newest record of any type in the window is picked. The classId is
     * written into the SQL as text; a null classId becomes the SQL null, which = never matches, so
     * the result is empty.
     */
    public static List<StudentAttendance> getAllStudentForAttendanceByDateAndClassId(Context context,
                                                                                     final long startMillis,
                                                                                     final long endMillis,
                                                                                     final Long classId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        //Join table
        String joinQuery = "SELECT " + "s." + StudentDao.Properties.Id.columnName + ", " + "s." + StudentDao.Properties.Name.columnName + ", " +
                "(SELECT " + StudentAttendanceDao.Properties.Id.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "id , " +
                "(SELECT " + StudentAttendanceDao.Properties.FirebaseId.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "firebaseId , " +
                "(SELECT " + StudentAttendanceDao.Properties.AttendanceStatus.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as status " +
                "FROM student s " +
                "WHERE s." + StudentDao.Properties.ClassId.columnName + " = " + classId;
        // Row mapping below is the same as in getAllStudentForAttendanceByDate: positions 0 and 1
        // for the student, aliases for the rest, id 0 turned into null and status 0 when no record
        // exists.
        Cursor joinCursor = daoSession.getDatabase().rawQuery(joinQuery, null);

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        joinCursor.moveToFirst();
        while(!joinCursor.isAfterLast()) {
            StudentAttendance studentAttendance = new StudentAttendance();
            studentAttendance.setStudentId(joinCursor.getLong(0));// student id
            studentAttendance.setName(joinCursor.getString(1)); //student name
            studentAttendance.setId(joinCursor.getLong(joinCursor.getColumnIndex("id")) == 0 ? null:
                    joinCursor.getLong(joinCursor.getColumnIndex("id"))); //student attendance id
            studentAttendance.setFirebaseId(joinCursor.getString(joinCursor.getColumnIndex(
                    "firebaseId"))); //student attendance firebase id
            studentAttendance.setAttendanceStatus(joinCursor.getInt(joinCursor.getColumnIndex(
                    "status")));
            studentAttendance.setAttendanceType(DatabaseConstants.ATTENDANCE_TYPE_STUDENT);
            studentAttendanceList.add(studentAttendance);
            joinCursor.moveToNext();
        }

        joinCursor.close();
        daoSession.clear();
        return studentAttendanceList;
    }

    /**
     * Same roster and type-free subqueries as the class variant, but restricted by the student's
     * section column instead; a null sectionId likewise matches no student.
     */
    public static List<StudentAttendance> getAllStudentForAttendanceByDateAndSectionId(Context context,
                                                                                    final long startMillis,
                                                                                    final long endMillis,
                                                                                    final Long sectionId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        //Join table
        String joinQuery = "SELECT " + "s." + StudentDao.Properties.Id.columnName + ", " + "s." + StudentDao.Properties.Name.columnName + ", " +
                "(SELECT " + StudentAttendanceDao.Properties.Id.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "id , " +
                "(SELECT " + StudentAttendanceDao.Properties.FirebaseId.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "firebaseId , " +
                "(SELECT " + StudentAttendanceDao.Properties.AttendanceStatus.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as status " +
                "FROM student s " +
                "WHERE s." + StudentDao.Properties.SectionId.columnName + " = " + sectionId;
        // Runs without selection arguments because the window bounds and section id are already
        // inside the SQL text.
        Cursor joinCursor = daoSession.getDatabase().rawQuery(joinQuery, null);

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        joinCursor.moveToFirst();
        while(!joinCursor.isAfterLast()) {
            StudentAttendance studentAttendance = new StudentAttendance();
            studentAttendance.setStudentId(joinCursor.getLong(0));// student id
            studentAttendance.setName(joinCursor.getString(1)); //student name
            studentAttendance.setId(joinCursor.getLong(joinCursor.getColumnIndex("id")) == 0 ? null:
                    joinCursor.getLong(joinCursor.getColumnIndex("id"))); //student attendance id
            studentAttendance.setFirebaseId(joinCursor.getString(joinCursor.getColumnIndex(
                    "firebaseId"))); //student attendance firebase id
            studentAttendance.setAttendanceStatus(joinCursor.getInt(joinCursor.getColumnIndex(
                    "status")));
            studentAttendance.setAttendanceType(DatabaseConstants.ATTENDANCE_TYPE_STUDENT);
            studentAttendanceList.add(studentAttendance);
            joinCursor.moveToNext();
        }

        joinCursor.close();
        daoSession.clear();
        return studentAttendanceList;
    }


    /**
     * Roster limited to students matching both class and section; like the other two filtered
     * rosters, its subqueries take the newest record of any attendance type in the window.
     */
    public static List<StudentAttendance> getAllStudentForAttendanceByDateAndStudentClassIdAndSectionId(Context context,
                                                                                    final long startMillis,
                                                                                    final long endMillis,
                                                                                    final Long classId,
                                                                                    final Long sectionId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        //Join table
        String joinQuery = "SELECT " + "s." + StudentDao.Properties.Id.columnName + ", " + "s." + StudentDao.Properties.Name.columnName + ", " +
                "(SELECT " + StudentAttendanceDao.Properties.Id.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "id , " +
                "(SELECT " + StudentAttendanceDao.Properties.FirebaseId.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = " + "s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as " + "firebaseId , " +
                "(SELECT " + StudentAttendanceDao.Properties.AttendanceStatus.columnName + " FROM " + "student_attendance" +
                " WHERE " + StudentAttendanceDao.Properties.StudentId.columnName + " = s." + StudentDao.Properties.Id.columnName +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " >= " + startMillis +
                " AND " + StudentAttendanceDao.Properties.Date.columnName + " <= " + endMillis +
                " ORDER BY " + StudentAttendanceDao.Properties.Id.columnName + " DESC" + " LIMIT 1) as status " +
                "FROM student s " +
                "WHERE s." + StudentDao.Properties.ClassId.columnName + " = " + classId +
                " AND s." + StudentDao.Properties.SectionId.columnName + " = " + sectionId;

        // Each student row yields one entry, mapped exactly as in the other roster methods.
        Cursor joinCursor = daoSession.getDatabase().rawQuery(joinQuery, null);

        List<StudentAttendance> studentAttendanceList = new ArrayList<>();
        joinCursor.moveToFirst();
        while(!joinCursor.isAfterLast()) {
            StudentAttendance studentAttendance = new StudentAttendance();
            studentAttendance.setStudentId(joinCursor.getLong(0));// student id
            studentAttendance.setName(joinCursor.getString(1)); //student name
            studentAttendance.setId(joinCursor.getLong(joinCursor.getColumnIndex("id")) == 0 ? null:
                    joinCursor.getLong(joinCursor.getColumnIndex("id"))); //student attendance id
            studentAttendance.setFirebaseId(joinCursor.getString(joinCursor.getColumnIndex(
                    "firebaseId"))); //student attendance firebase id
            studentAttendance.setAttendanceStatus(joinCursor.getInt(joinCursor.getColumnIndex(
                    "status")));
            studentAttendance.setAttendanceType(DatabaseConstants.ATTENDANCE_TYPE_STUDENT);
            studentAttendanceList.add(studentAttendance);
            joinCursor.moveToNext();
        }

        joinCursor.close();
        daoSession.clear();
        return studentAttendanceList;
    }
}
