/*
 * Static helpers that read and write student rows through the greenDAO session held by the
 * application object, together with the student-to-class mapping rows that record which class a
 * student is currently in. Most list queries filter on a mapping's status by joining
 * StudentClassMapping on the student id, while a few filter on the student's own class id or
 * section id columns instead. Due lists and totals treat a negative balance as money owed and
 * compare due dates as millisecond timestamps. Most read methods clear the session before
 * returning, so greenDAO's identity cache does not hand later callers these same instances. Writes
 * go through DatabaseCRUDOperations, with the user's mobile number passed along.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;

import com.obletia.ObleTiaApplication;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.StudentClassDao;
import com.obletia.entity.StudentClassMapping;
import com.obletia.entity.StudentClassMappingDao;
import com.obletia.entity.StudentDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Extending StudentDao is what lets the unqualified Properties in the queries below resolve to
 * StudentDao.Properties.
 */
public class StudentService extends StudentDao {

	public StudentService(DaoConfig config) {
		super(config);
	}

	/**
	 * Checks the class id column on the student rows themselves, not the mapping rows, so a
	 * student still pointing at the class counts even when its mapping is no longer current; true
	 * when at least one row matches.
	 */
	public static boolean isBatchAssignedToStudent(Context context, StudentClass studentClass) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		List<Student> list = daoSession.queryBuilder(Student.class)
				.where(Properties.ClassId.eq(studentClass.getId()))
				.list();
		daoSession.clear();
		return list != null && !list.isEmpty();
	}

	/**
	 * Same test as isBatchAssignedToStudent, on the section id column.
	 */
	public static boolean isSectionAssignedToStudent(Context context, Section sectionToBeDeleted) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		List<Student> list = daoSession.queryBuilder(Student.class)
				.where(Properties.SectionId.eq(sectionToBeDeleted.getId()))
				.list();
		daoSession.clear();
		return list != null && !list.isEmpty();
	}
	
	/**
	 * Same test on the fee structure id column; every matching row is loaded only to check that
	 * the list is non-empty.
	 */
	public static boolean isFeeStructureAssignedToStudent(Context context, FeeStructure feeStructure) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		List<Student> list = daoSession.queryBuilder(Student.class)
				.where(Properties.FeeStructureId.eq(feeStructure.getId()))
				.list();
		daoSession.clear();
		return list != null && !list.isEmpty();
	}

	/**
	 * Students on the given fee structure who also have a mapping with status CURRENT; the inner
	 * join drops students with no such mapping.
	 */
	public static List<Student> getStudentsByFeeStructure(Context context, Long feeStructureId){
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class)
				.where(Properties.FeeStructureId.eq(feeStructureId));
		qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
				.where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT));
		List<Student> studentList = qb.list();
	    daoSession.clear();
		return studentList;
	}

    /**
     * Loads by primary key and fills in the fee total from the student's fee structure, using the
     * same session so the lookup runs before the clear; a student with no fee structure gets 0.0,
     * and an unknown id returns null.
     */
    public static Student getStudentById(Context context,  Long studentId) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        Student student = daoSession.getStudentDao().load(studentId);
        if (student != null) {
            if (student.getFeeStructureId() != null)
                student.setTotalAllocatedFeeAmount(FeeStructureDetailService
                        .getTotalFeeAmountByFeeStructureId(daoSession, student.getFeeStructureId()));
            else
                student.setTotalAllocatedFeeAmount(0.0);
        }
        daoSession.clear();
        return student;
    }

    /**
     * offset is a row offset and each call returns up to 20 rows. For example, offset 40 returns
     * rows 40 to 59.
     */
    public static List<Student> getStudentsByStatus(Context context,
                                                    int offset, int status) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                .where(StudentClassMappingDao.Properties.Status.eq(status));

        // offset and limit are set on qb itself; the Query built and bound to this thread here is
        // not kept, and qb.list() below builds again with the same paging.
        qb.offset(offset).limit(20).build().forCurrentThread();

        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

    /**
     * Unpaged form: every student with a CURRENT mapping.
     */
    public static List<Student> getStudentsByStatus(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT));
        List<Student> studentList = qb.build().list();
        daoSession.clear();
        return studentList;
    }

    public static int getAllCurrentStudentsCount(Context context) {
        return getStudentCountByStatus(context, DatabaseConstants.CURRENT);
    }

    /**
     * Counts, the same way, the students whose mapping has the given status.
     */
    public static int getStudentCountByStatus(Context context, int status) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                .where(StudentClassMappingDao.Properties.Status.eq(status));
        // The count is the size of the fully loaded joined list, with one row per matching
        // mapping, rather than a SQL COUNT.
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList.size();
    }

    /**
     * Unlike the status counts, this is a SQL count over every student row, with no mapping
     * filter.
     */
    public static Long getStudentCount(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        long count = daoSession.getStudentDao().count();
        daoSession.clear();
        return count;
    }

    /**
     * Every student row, each given its fee total by a separate query to FeeStructureDetailService
     * before the session is cleared; a null fee structure id yields 0.0.
     */
    public static List<Student> getAllStudents(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Student> studentList = daoSession.getStudentDao().loadAll();
        for (Student student : studentList) {
            if (student.getFeeStructureId() != null)
                student.setTotalAllocatedFeeAmount(FeeStructureDetailService
                        .getTotalFeeAmountByFeeStructureId(daoSession, student.getFeeStructureId()));
            else
                student.setTotalAllocatedFeeAmount(0.0);
        }
        daoSession.clear();
        return studentList;
    }

    /**
     * Filters on the student's own class id column, with no mapping status check.
     */
    public static List<Student> getStudentByClassId(Context context, long classId) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Student> studentList = daoSession.queryBuilder(Student.class)
                .where(Properties.ClassId.eq(classId))
                .list();
        daoSession.clear();
        return studentList;
    }

    /**
     * A sectionId of 0 or below drops the section filter: sectionId 0 with classId 5 counts every
     * student of class 5, while sectionId 3 counts only those in section 3.
     */
    public static int getStudentCountBySectionAndClassId(Context context, long sectionId, long classId) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        List<Student> studentList;
        if (sectionId > 0)
            studentList = qb.where(Properties.ClassId.eq(classId)
                    ,Properties.SectionId.eq(sectionId))
                    .list();
        else
            studentList = qb.where(Properties.ClassId.eq(classId))
                    .list();
        daoSession.clear();
        if (studentList != null) return studentList.size();
        return 0;

    }

    /**
     * Page of up to 20 students in the class and section, starting at row offset; with no
     * ordering, page contents follow the database's row order.
     */
    public static List<Student> getStudentBySectionAndClassId(Context context, long sectionId,
                                                              long classId, int offset) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        List<Student> studentList = qb.where(Properties.ClassId.eq(classId),
                Properties.SectionId.eq(sectionId))
                .offset(offset).limit(20).build()
                .list();
        daoSession.clear();
        return studentList;
    }

    /**
     * Unpaged form; unlike the count method, a sectionId of 0 is matched literally rather than
     * ignored.
     */
    public static List<Student> getStudentBySectionAndClassId(Context context,  long sectionId,
                                                              long classId) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<Student> studentList = daoSession.queryBuilder(Student.class)
                .where(Properties.ClassId.eq(classId),
                        Properties.SectionId.eq(sectionId))
                .list();
        daoSession.clear();
        return studentList;
    }

    /**
     * Students still without a fee structure, taken as a fee structure id of 0 (SQL equality does
     * not match NULL), whose CURRENT mapping is in the given class.
     */
    public static List<Student> getAllCurrentStudentsByBatchForFeeAllotment(Context context
            , Long classId) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class)
                .where(Properties.FeeStructureId.eq(0));
        qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
                        ,StudentClassMappingDao.Properties.ClassId.eq(classId));
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

	/**
	 * Students with a fee structure id above 0 and a CURRENT mapping in any class.
	 */
	public static List<Student> getAllCurrentStudentsForMakePayment(Context context
             ) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class)
				.where(Properties.FeeStructureId.gt(0));
		qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
				.where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT));
		List<Student> studentList = qb.list();
		daoSession.clear();
		return studentList;
	}

	/**
	 * batchId is matched against the mapping's class id, so it is a StudentClass id; otherwise the
	 * filters are those of getAllCurrentStudentsForMakePayment.
	 */
	public static List<Student> getAllCurrentStudentsByBatchIdForFeeGeneration(Context context
	, Long batchId) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class).where(Properties.FeeStructureId.gt(0));
		qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
				.where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
				,StudentClassMappingDao.Properties.ClassId.eq(batchId));
		List<Student> studentList = qb.list();
		daoSession.clear();
		return studentList;
	}

    /**
     * Runs the same query as getAllCurrentStudentsForMakePayment; no search text is applied.
     */
    public static List<Student> searchCurrentStudentsForMakePayment(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class)
                .where(Properties.FeeStructureId.gt(0));
        qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT));
        List<Student> studentList = qb.list();

        daoSession.clear();
        return studentList;
    }

    /**
     * Raw SQL search over the student and Classes tables, matching searchText anywhere in the
     * student's name, mobile number or class name, since the pattern wraps it in %; students with
     * no matching class row are dropped by the inner join.
     */
    public static List<Student> searchStudent(Context context,  String searchText) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();

		List<Student> studentList = new ArrayList<>();
		// class_name is the alias of the class name column, and SQLite lets the WHERE clause refer
		// to a result alias.
		final String query = "select s.*, b." +
				StudentClassDao.Properties.Id.columnName + " as b_id , b."
				+ StudentClassDao.Properties.Name.columnName + " as class_name"
				+ " from student s"
				+ " INNER JOIN Classes"
				+ " b ON s." + StudentDao.Properties.ClassId.columnName
				+ " = b."+ StudentClassDao.Properties.Id.columnName
				+ " WHERE s." + StudentDao.Properties.Name.columnName
				+ " LIKE ?"
				+ " OR s." + StudentDao.Properties.Mobno.columnName
				+ " LIKE ?"
				+ " OR class_name LIKE ?";
		// search text is bound as a parameter, not concatenated into the SQL
		final String pattern = "%" + searchText + "%";

		Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{pattern, pattern, pattern});

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Only the columns copied below are set on each Student; its other fields keep their
			// defaults.
			Student student = new Student();
			student.setId(cursor.getLong(cursor.getColumnIndex(StudentDao.Properties.Id.columnName)));
			student.setName(cursor.getString(cursor.getColumnIndex(StudentDao.Properties.Name.columnName)));
			student.setMobno(cursor.getString(cursor.getColumnIndex(StudentDao.Properties.Mobno.columnName)));
			student.setClassId(cursor.getLong(cursor.getColumnIndex(StudentDao.Properties.ClassId.columnName)));
			student.setBalance(cursor.getDouble(cursor.getColumnIndex(StudentDao.Properties.Balance.columnName)));
			student.setFeeStructureId(cursor.getLong(cursor.getColumnIndex(StudentDao.Properties.FeeStructureId.columnName)));
			student.setUserImagePath(cursor.getString(cursor.getColumnIndex(StudentDao.Properties.UserImagePath.columnName)));
			// The fee total is computed per row with the still-open session, one extra query per
			// match.
			student.setTotalAllocatedFeeAmount(FeeStructureDetailService
					.getTotalFeeAmountByFeeStructureId(daoSession, student.getFeeStructureId()));
			studentList.add(student);
			cursor.moveToNext();
		}
		cursor.close();

        daoSession.clear();
        return studentList;
    }

    /**
     * An empty classIdList skips the join, so every student is returned; otherwise only students
     * with a CURRENT mapping in one of the listed classes. orderByDueDate 1 sorts by due date
     * ascending and 2 descending, but only when hideZeroDueStudents is true; no balance condition
     * is added for that flag here.
     */
    public static List<Student> getFilteredStudentListByBatches(Context context,
                                                                List<Long> classIdList,
                                                                boolean hideZeroDueStudents,
                                                                int orderByDueDate) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        if (hideZeroDueStudents) {
            if (orderByDueDate == 1) {
                // Order by due date ASC
                if (classIdList.size() > 0)
                    qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                            .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
                                    ,StudentClassMappingDao.Properties.ClassId.in(classIdList));
                qb.orderAsc(StudentDao.Properties.DueDate);
            } else if (orderByDueDate == 2) {
                // Order by due date DESC
                if (classIdList.size() > 0)
                    qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                            .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
                                    ,StudentClassMappingDao.Properties.ClassId.in(classIdList));
                qb.orderDesc(StudentDao.Properties.DueDate);
            } else if (classIdList.size() > 0) {
                qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                        .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
                                ,StudentClassMappingDao.Properties.ClassId.in(classIdList));
            }
        } else {
            if (classIdList.size() > 0)
                qb.join(StudentClassMapping.class, StudentClassMappingDao.Properties.StudentId)
                        .where(StudentClassMappingDao.Properties.Status.eq(DatabaseConstants.CURRENT)
                                ,StudentClassMappingDao.Properties.ClassId.in(classIdList));
        }
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

    /**
     * Saves the student, then aligns its class mapping with the student's class id: any CURRENT
     * mappings of an existing student are marked DELETED and a fresh CURRENT mapping stamped with
     * the current time is added, so the student ends with one CURRENT mapping, for its class.
     */
    public static void saveStudent(Context context,
                                   Student student, UserProfile userProfile) {
        DatabaseCRUDOperations<StudentClassMapping> studentClassMappingCRUDOperations =
                new DatabaseCRUDOperations<>(context, "StudentClassesMappings");
        DatabaseCRUDOperations<Student> studentCRUDOperations =
                new DatabaseCRUDOperations<>(context, "Students");
        // save student
        Long studentId = studentCRUDOperations.saveOrUpdate(student, userProfile.getMobileNumber());
        // The retire step only runs for a student object carrying an id, and its CURRENT mappings
        // are looked up by that id rather than by studentId.
        if (student.getId() != null) {
            // if existing student then update corresponding current class mappings to status 4.

            List<StudentClassMapping> studentClassMappingList =
                    StudentClassMappingService.getStudentClassMappingListByStudentAndStatus(context,
                            student.getId(), DatabaseConstants.CURRENT);
            for (StudentClassMapping studentClassMapping : studentClassMappingList) {
                studentClassMapping.setStatus(DatabaseConstants.DELETED);
                studentClassMappingCRUDOperations.saveOrUpdate(studentClassMapping,
                        userProfile.getMobileNumber());
            }
        }
        // create new entry
        StudentClassMapping newStudentClassMapping = new StudentClassMapping();
        newStudentClassMapping.setStudentId(studentId);
        newStudentClassMapping.setClassId(student.getClassId());
        newStudentClassMapping.setStatus(DatabaseConstants.CURRENT);
        newStudentClassMapping.setDate(new Date().getTime());
        // save
        studentClassMappingCRUDOperations.saveOrUpdate(newStudentClassMapping, userProfile.getMobileNumber());
        // The saved id is written back so the caller's object refers to the stored row.
        student.setId(studentId);
    }

    /**
     * Moves a student to the class id already set on the object: adjusts the balance, saves the
     * student, closes CURRENT mappings of other classes and makes the mapping for the new class
     * CURRENT.
     */
    public static void promoteStudent(Context context,
                                        Student student, UserProfile userProfile) {
        StudentClassMapping mapping = null;
        // promote updating student balance and class ID
        if (student.getBalance() < 0) {
            // A negative balance means money owed, so another full fee total is added to the debt:
            // a balance of -500 with a fee total of 2000 becomes -2500.
            student.setBalance(student.getBalance() -
                    FeeStructureDetailService.
                            getTotalFeeAmountByFeeStructureId(context, student.getFeeStructureId()));
        } else {
            // A zero or positive balance is reset to 0, so any credit is not carried into the new
            // class.
            student.setBalance(0d);
        }
        // Saved before the mapping work so that the mapping below has a student id to attach to.
        Long studentId = new DatabaseCRUDOperations<>(context, "Students")
                .saveOrUpdate(student, userProfile.getMobileNumber());
		// updating student id for new student object
        student.setId(studentId);
        // The current mapping of any other class is closed as promoted. An existing mapping for
        // the same student and class is reused and set back to status 0, so no duplicate row is
        // added.
        if (student.getId() != null && student.getId() > 0) {
            for (StudentClassMapping current : StudentClassMappingService.getStudentClassMappingListByStudentAndStatus(
                    context, student.getId(), DatabaseConstants.CURRENT)) {
                // A CURRENT mapping for the target class itself is not closed.
                if (!current.getClassId().equals(student.getClassId())) {
                    current.setStatus(DatabaseConstants.PROMOTED);
                    new DatabaseCRUDOperations<>(context, "StudentClassesMappings")
                            .saveOrUpdate(current, userProfile.getMobileNumber());
                }
            }
            // if existing student update corresponding class if available already
            mapping = StudentClassMappingService
                    .getStudentClassMappingByStudentAndClassId(context, student.getId(),
                            student.getClassId());
            // With no mapping yet for this student and class, a new one is made for the student.
            if (mapping == null) {
                mapping = new StudentClassMapping();
                mapping.setStudentId(student.getId());
            }
            mapping.setClassId(student.getClassId());
            mapping.setStatus(DatabaseConstants.CURRENT);
        }
        // save
        new DatabaseCRUDOperations<>(context, "StudentClassesMappings")
                .saveOrUpdate(mapping, userProfile.getMobileNumber());
    }

    /**
     * Total owed across all students: SQLite sums only the negative balances, and the sign is
     * flipped so the debt comes back as a positive amount. Balances of -150 and -50 give a SUM of
     * -200 and a result of 200.
     */
    public static double getTodaysDueAmount(Context context) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        final String query = "SELECT SUM(" + StudentDao.Properties.Balance.columnName+ ")"
                + " FROM student"
                + " WHERE " + StudentDao.Properties.Balance.columnName+ " < 0";

        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);
        double result = -0.0;
        if (cursor.moveToFirst()) {
            result = cursor.getDouble(0);
            // The flip is skipped for a zero sum, and -0.0 compares equal to 0.0 here, so a zero
            // total stays as it is.
            if(result != 0.0)
                result = result * -1;
        }
        cursor.close();
        daoSession.clear();
        return result;

    }

    /**
     * A to of 0 leaves the range open at the top and a from of 0 leaves it open at the bottom.
     * offset is the row offset of a page of 20 rows, as the due lists pass it: 40 returns rows 40
     * to 59.
     */
    public static List<Student> getDueListByDate(Context context, long from, long to, int offset) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        // The three cases: to 0 gives due dates strictly after from; from 0 gives due dates at or
        // before to; otherwise between from and to, both inclusive. When both are 0 the first case
        // applies, so any due date after 0 matches.
        if (to == 0)
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.gt(from));
        else if (from == 0)
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.le(to));
        else
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.between(from, to));
        // Ordered by name descending so pages follow name order; the built Query is not kept, and
        // qb.list() reuses the builder with these settings.
        qb.orderDesc(Properties.Name).limit(20).offset(offset).build().forCurrentThread();
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

	/**
	 * Unpaged form with the same three date cases and the same name order.
	 */
	public static List<Student> getDueListByDate(Context context, long from, long to) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
		if (to == 0)
			qb.where(Properties.Balance.lt(0d), Properties.DueDate.gt(from));
		else if (from == 0)
			qb.where(Properties.Balance.lt(0d), Properties.DueDate.le(to));
		else
			qb.where(Properties.Balance.lt(0d), Properties.DueDate.between(from, to));
		qb.orderDesc(Properties.Name);
		List<Student> studentList = qb.list();
		daoSession.clear();
		return studentList;
	}

    /**
     * Count for the same date cases, taken as the size of the loaded list.
     */
    public static int getDueCountByDate(Context context, long from, long to) {
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        if (to == 0)
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.gt(from));
        else if (from == 0)
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.le(to));
        else
            qb.where(Properties.Balance.lt(0d), Properties.DueDate.between(from, to));
        List<Student> studentList = qb.list();
        daoSession.clear();
        if (studentList != null)
            return studentList.size();
        else
            return 0;

    }

    /**
     * Sum of the negative balances in the range, returned as a negative number with no sign flip,
     * unlike getTodaysDueAmount. Here both bounds are inclusive and from is tested first, so from
     * 0 and to 0 match due dates at or before 0.
     */
    public static double getSumOfDueAmountByDate(Context context, long from, long to) {
	    String query = "";
	    // The bounds are long values appended to the SQL text rather than bound as parameters.
	    if (from == 0) {
            query = "SELECT SUM(" + StudentDao.Properties.Balance.columnName+ ")"
                    + " FROM student "
                    + " WHERE " + StudentDao.Properties.Balance.columnName+ " < 0 AND "
                    + StudentDao.Properties.DueDate.columnName + " <= " + to;
        } else if (to == 0) {
            query = "SELECT SUM(" + StudentDao.Properties.Balance.columnName+ ")"
                    + " FROM student "
                    + " WHERE " + StudentDao.Properties.Balance.columnName+ " < 0 AND "
                    + StudentDao.Properties.DueDate.columnName + " >= " + from;
        } else {
		    query = "SELECT SUM(" + StudentDao.Properties.Balance.columnName+ ")"
                    + " FROM student "
                    + " WHERE " + StudentDao.Properties.Balance.columnName+ " < 0 AND "
                    + StudentDao.Properties.DueDate.columnName + " >= " + from + " AND "
                    + StudentDao.Properties.DueDate.columnName + " <= " + to;
        }
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        Cursor cursor = daoSession.getDatabase().rawQuery(query, null);

        // Stays 0 when the cursor is null or has no row.
        double result = 0;
        if (cursor != null) {
            if (cursor.moveToFirst())
                result = cursor.getDouble(0);
            cursor.close();
        }
        daoSession.clear();
        return result;
    }

    public static List<Student> getPendingDueList(Context context) {
        // Pending dues: a negative balance with a due date strictly before the value
        // Utility.getGregorianStartDate gives for now, ordered by name descending.
        long today = Utility.getGregorianStartDate(new Date()).getTime();
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        qb.where(Properties.Balance.lt(0d), Properties.DueDate.lt(today));
        qb.orderDesc(Properties.Name);
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

    public static List<Student> getUpcomingDueList(Context context) {
        // Upcoming dues use the value from Utility.getGregorianEndDate and a strictly later due
        // date, so a due date between the two cutoffs appears in neither list.
        long today = Utility.getGregorianEndDate(new Date()).getTime();
        DaoSession daoSession;
        daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        QueryBuilder<Student> qb = daoSession.queryBuilder(Student.class);
        qb.where(Properties.Balance.lt(0d), Properties.DueDate.gt(today));
        qb.orderDesc(Properties.Name);
        List<Student> studentList = qb.list();
        daoSession.clear();
        return studentList;
    }

	/**
	 * Exact name match against existing students; the result is true as soon as one row matches.
	 */
	public static boolean isStudentExistByName(Context context, String studentName) {
		DaoSession daoSession;
		daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
		List<Student> list = daoSession.queryBuilder(Student.class)
				.where(Properties.Name.eq(studentName))
				.list();
		if (list != null && list.size() > 0) {
			return true;
		}
		daoSession.clear();
		return false;
	}
}
