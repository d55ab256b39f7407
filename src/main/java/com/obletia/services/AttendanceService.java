/*
 * Reads and writes Attendance rows through the application's shared greenDAO session. Every method
 * fetches the DaoSession, runs one query or save, and then clears the session so cached entities
 * do not carry over to the next call. Most reads filter to employee-type attendance. List methods
 * return pages of at most 20 rows, using the caller's current list size as the offset, and
 * matching count methods return full totals for the same filters.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.Attendance;
import com.obletia.entity.AttendanceDao;
import com.obletia.entity.DaoSession;
import com.obletia.entity.StaffDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AttendanceService {

    /**
     * Lists every staff row not marked deleted, each paired with its latest attendance in the
     * inclusive range fromDate to toDate, so staff without a record still appear.
     */
    public static List<Attendance> getAllEmployeeForAttendanceByDate(Context context, long fromDate, long toDate) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Each of the three correlated subqueries picks the same row, the highest attendance id
        // for that staff member in range, and returns one column of it; with no row in range they
        // yield NULL. The dates are spliced into the SQL as plain numbers.
        String query = "SELECT "+ "s." + StaffDao.Properties.Id.columnName + ", " +
                "s." + StaffDao.Properties.Name.columnName + ", " +
                "(SELECT " + AttendanceDao.Properties.Id.columnName + " FROM attendance WHERE " + AttendanceDao.Properties.StaffOrStudentId.columnName + " = s." + StaffDao.Properties.Id.columnName + " AND "+AttendanceDao.Properties.Date.columnName+" >= " + fromDate + " AND "+AttendanceDao.Properties.Date.columnName+" <= " + toDate + " ORDER BY " + AttendanceDao.Properties.Id.columnName + " DESC LIMIT 1) as id , " +
                "(SELECT " + AttendanceDao.Properties.FirebaseId.columnName + " FROM attendance WHERE " + AttendanceDao.Properties.StaffOrStudentId.columnName + " = s." + StaffDao.Properties.Id.columnName + " AND "+AttendanceDao.Properties.Date.columnName+" >= " + fromDate + " AND "+AttendanceDao.Properties.Date.columnName+" <= " + toDate + " ORDER BY " + AttendanceDao.Properties.Id.columnName + " DESC LIMIT 1) as firebaseId , " +
                "(SELECT " + AttendanceDao.Properties.AttendanceStatus.columnName + " FROM attendance WHERE " + AttendanceDao.Properties.StaffOrStudentId.columnName + " = s." + StaffDao.Properties.Id.columnName + " AND "+AttendanceDao.Properties.Date.columnName+" >= " + fromDate + " AND "+AttendanceDao.Properties.Date.columnName+" <= " + toDate + " ORDER BY " + AttendanceDao.Properties.Id.columnName + " DESC LIMIT 1) as status" +
                " FROM staff s WHERE s." + StaffDao.Properties.Deleted.columnName + " = 0";
        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);
        List<Attendance> attendanceList = new ArrayList<>();
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            Attendance attendance = new Attendance();
            // Column 0 is the staff id, stored as the record's person id and not as its own id.
            attendance.setStaffOrStudentId(cursor.getLong(0));
            attendance.setName(cursor.getString(1));
            // A value of 0 is taken to mean there is no attendance row, so the id becomes null;
            // for example, a staff member with no record in range comes back with a name and a
            // null id.
            attendance.setId(cursor.getLong(cursor.getColumnIndex("id")) == 0L ? null : cursor.getLong(cursor.getColumnIndex("id")));
            attendance.setFirebaseId(cursor.getString(cursor.getColumnIndex("firebaseId")));
            attendance.setAttendanceStatus(cursor.getInt(cursor.getColumnIndex("status")));
            // Fixed to employee because only the staff table is read.
            attendance.setAttendanceType(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE);
            attendanceList.add(attendance);
            cursor.moveToNext();
        }
        cursor.close();
        daoSession.clear();
        return attendanceList;
    }

    /**
     * Stamps every entry with the same date and saves each through the CRUD helper under the
     * user's mobile number. It then shows a Toast with the formatted date, which needs a thread
     * with a Looper, normally the main thread.
     */
    public static void saveAttendanceFromList(Context context, List<Attendance> attendances, UserProfile userProfile, long date) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(context, "Attendance");
        for (Attendance attendance : attendances) {
            attendance.setDate(date);
            databaseCRUDOperations.saveOrUpdate(attendance, userProfile.getMobileNumber());
        }
        Toast.makeText(context,context.getString(R.string.save_attendance) + " " + Utility.getDateString(context, date),Toast.LENGTH_LONG).show();
        daoSession.clear();
    }

    /**
     * Counts rows for this person with a date strictly after dateTimeInMillis; unlike the other
     * readers it does not filter by attendance type.
     */
    public static Long getAllAttendanceCountByDateAndEmployeeId(Context context, long dateTimeInMillis, long staffId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        Long count = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.Date.gt(dateTimeInMillis), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .count();
        daoSession.clear();
        return count;
    }

    /**
     * Same strict after-date count, restricted to employee attendance with the given status.
     */
    public static Long getAllEmployeeAttendanceCountByDateAndEmployeeIdAndStatus(Context context, long selectedDateTimeInMillis, long staffId, Integer attendanceStatus) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        Long count = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.gt(selectedDateTimeInMillis), AttendanceDao.Properties.StaffOrStudentId.eq(staffId),AttendanceDao.Properties.AttendanceStatus.eq(attendanceStatus))
                .count();
        daoSession.clear();
        return count;
    }

    /**
     * Newest first, 20 per page; listSize is the number of rows already loaded and becomes the
     * offset, so listSize 40 returns the 41st to 60th rows. between includes both bounds.
     */
    public static List<Attendance> getAttendanceByDate(Context context, long startDate, long endDate, final int listSize) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.between(startDate, endDate))
                .orderDesc(AttendanceDao.Properties.Date)
                .offset(listSize)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();
        daoSession.clear();
        return attendances;
    }

    /**
     * Loads the whole matching list and returns its size, or 0 if the list is null; the filter is
     * the same as getAttendanceByDate but without paging.
     */
    public static int getAttendanceCountByDate(Context context, long startDate, long endDate) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.between(startDate, endDate))
                .list();
        daoSession.clear();
        if (attendances != null) {
            return attendances.size();
        }
        return 0;
    }

    /**
     * Primary-key load; greenDAO returns null when no row has this id.
     */
    public static Attendance getAttendanceById(Context context, Long id) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        Attendance attendance = daoSession.getAttendanceDao().load(id);
        daoSession.clear();
        return attendance;
    }

    /**
     * Same paging as getAttendanceByDate, filtered by person instead of by date.
     */
    public static List<Attendance> getAttendanceByStaffId(Context context, long staffId, final int listSize) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .orderDesc(AttendanceDao.Properties.Date)
                .offset(listSize)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();
        daoSession.clear();
        return attendances;
    }

    /**
     * Returns the first employee record for this person within the inclusive day window, or null
     * when there is none. With several rows the query sets no order, so which one comes first is
     * not fixed.
     */
    public static Attendance getAttendanceByDay(Context context, long selectedDateStartTimeInMillis, long selectedDateEndTimeInMillis, long staffId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.StaffOrStudentId.eq(staffId), AttendanceDao.Properties.Date.between(selectedDateStartTimeInMillis, selectedDateEndTimeInMillis))
                .list();
        daoSession.clear();
        if (attendances != null && !attendances.isEmpty()) {
            return attendances.get(0);
        }
        return null;
    }

    /**
     * Total for the filter used by getAttendanceByStaffId, computed by loading every row.
     */
    public static int getAttendanceCountByStaffId(Context context, long staffId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .list();
        daoSession.clear();
        if (attendances != null) {
            return attendances.size();
        }
        return 0;
    }

    /**
     * Date range and person together, newest first, 20 per page at offset listSize.
     */
    public static List<Attendance> getAttendanceByDateAndStaffId(Context context, long startDate, long endDate, long staffId, final int listSize) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.between(startDate, endDate), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .orderDesc(AttendanceDao.Properties.Date)
                .offset(listSize)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();
        daoSession.clear();
        return attendances;
    }

    /**
     * Same filter and paging as the method above, but oldest first.
     */
    public static List<Attendance> getAttendanceByDateAndStaffIdAscOrderByDate(Context context, long startDate, long endDate, long staffId, final int listSize) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.between(startDate, endDate), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .orderAsc(AttendanceDao.Properties.Date)
                .offset(listSize)
                .limit(20)
                .build()
                .forCurrentThread()
                .list();
        daoSession.clear();
        return attendances;
    }

    /**
     * Unpaged total for the filter shared by the two lists above.
     */
    public static int getAttendanceCountByDateAndStaffId(Context context, long startDate, long endDate, long staffId) {
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Attendance> attendances = daoSession.queryBuilder(Attendance.class)
                .where(AttendanceDao.Properties.AttendanceType.eq(DatabaseConstants.ATTENDANCE_TYPE_EMPLOYEE), AttendanceDao.Properties.Date.between(startDate, endDate), AttendanceDao.Properties.StaffOrStudentId.eq(staffId))
                .list();
        daoSession.clear();
        if (attendances != null) {
            return attendances.size();
        }
        return 0;
    }
}
