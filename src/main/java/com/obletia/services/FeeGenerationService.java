/*
 * Turns fee structures into dated fee charges. Each FeeGeneration row marks a billing date for a
 * student in a class, and each new one generateFees saves is paired with a negative FeeTransaction
 * that lowers the student's balance. generateFees is the core. generateAllCurrentStudentFees and
 * searchStudentForFeeGeneration pick students and call it, while allocateFees only seeds a first
 * generation row. The latest generation for the student's current class is the anchor from which
 * missed periods are counted, and the catch-up loop advances that anchor as it saves each new row.
 */
package com.obletia.services;

import android.content.Context;
import android.database.Cursor;

import com.obletia.ObleTiaApplication;
import com.obletia.R;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeGenerationDao;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDao;
import com.obletia.entity.FeeStructureModeDao;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Offer;
import com.obletia.entity.Student;
import com.obletia.entity.StudentDao;
import com.obletia.entity.UserProfile;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

public class FeeGenerationService extends FeeGenerationDao {

    public FeeGenerationService(DaoConfig config) {
        super(config);
    }

    /**
     * Returns the latest row by Date for the student's id and current class id, or null when there
     * is none. Rows from an earlier class are ignored, so after a class change generateFees takes
     * its first-time branch.
     */
    public static FeeGeneration getLastFeeGenerationByStudent(Context context, Student student){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        List<FeeGeneration> list = daoSession.queryBuilder(FeeGeneration.class).where(Properties.StudentId.eq(student.getId()), Properties.ClassId.eq(student.getClassId()))
                .orderDesc(Properties.Date).limit(1)
                .list();
        FeeGeneration feeGeneration = null;
        if(list != null && list.isEmpty() == false) {
            feeGeneration = list.get(0);
        }
        daoSession.clear();
        return feeGeneration;
    }

    //creates the first fee generation record for a student that has none
    public static void allocateFees(Context context, Student student, UserProfile userProfile, Offer offer){
        // Nothing is written when a generation row already exists. Otherwise the new row takes the
        // student's due date and, when an offer is given, the offer's id and recursive flag. No
        // fee transaction is created here.
        FeeGeneration feeGeneration = getLastFeeGenerationByStudent(context, student);
        DatabaseCRUDOperations<FeeGeneration> crudOperations = new DatabaseCRUDOperations<>(context, "FeeGeneration");
        if(feeGeneration == null) {
            feeGeneration = new FeeGeneration();
            feeGeneration.setDate(student.getDueDate());
            feeGeneration.setStudentId(student.getId());
            feeGeneration.setClassId(student.getClassId());
            if (offer != null) {
                feeGeneration.setOfferId(offer.getId());
                feeGeneration.setRepeating(offer.isRecursive());
            }
            crudOperations.saveOrUpdate(feeGeneration, userProfile.getMobileNumber());
        }
    }

    public static void generateAllCurrentStudentFees(Context context){
        UserProfile userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        // Each student returned by getStudentsByStatus goes through generateFees with
        // toAddFeeInTransaction false; a null list does nothing.
        List<Student> list = StudentService.getStudentsByStatus(context);
        if(list != null) {
            for (Student student : list) {
                FeeGenerationService.generateFees(context, student, userProfile, false);
            }
        }
    }

    //adds the dues since the last fee generation, or the first fee when there is none or toAddFeeInTransaction is set
    public static void generateFees(Context context, Student student, UserProfile userProfile, boolean toAddFeeInTransaction){
        FeeGeneration feeGeneration = getLastFeeGenerationByStudent(context, student);
        DatabaseCRUDOperations<FeeGeneration> crudOperations = new DatabaseCRUDOperations<>(context, "FeeGeneration");
        FeeStructure feeStructure = FeeStructureService.getFeeStructureById(context, student.getFeeStructureId());
        // Without a fee structure for the student nothing is generated, not even the first row.
        if(feeStructure != null) {
            if (feeGeneration != null && toAddFeeInTransaction == false) {
                // The charge is the sum of the structure's detail amounts. It is reduced below by
                // the offer saved on the last generation, but only while the student's repeating
                // flag is true.
                double totalAmount = FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(context, student.getFeeStructureId());
                // diff is the number of months, as computed by Utility, from the last generation
                // date to now. monthGap is the billing period of the structure's mode.
                double diff = Utility.getMonthGapBetweenTwoDates(feeGeneration.getDate(), new Date().getTime());
                double monthGap = FeeStructureModeService.getFeeStructureModeById(context, feeStructure.getModeId()).getMonthGap();
                Offer offer = OfferService.getOfferById(context, feeGeneration.getOfferId());
                if(offer != null && student.getRepeating() == true) {
                    // Amount offers subtract a fixed value and other offers subtract a percentage.
                    // A total of 1000 with an offer value of 10 becomes 990 in amount mode, or 900
                    // in percent mode.
                    if (offer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT)) {
                        totalAmount -= offer.getValue();
                    } else {
                        totalAmount -= ((offer.getValue() / 100.0) * totalAmount);
                    }
                }
                if (diff >= monthGap) {
                    // Counts the whole periods elapsed. diff 7 with monthGap 3 gives 2.33, floored
                    // to 2 charges. diff 2 fails the check above and adds nothing.
                    Double noOfDues = diff / monthGap;
                    noOfDues = Math.floor(noOfDues);
                    //fee generated
                    for (int i = 0; i < noOfDues; i++) {
                        FeeGeneration nextFeeGeneration = new FeeGeneration();
                        nextFeeGeneration.setStudentId(student.getId());
                        nextFeeGeneration.setClassId(student.getClassId());
                        nextFeeGeneration.setOfferId(feeGeneration.getOfferId());
                        nextFeeGeneration.setRepeating(feeGeneration.getRepeating());
                        // Each new date steps one period on from the previous generation.
                        // feeGeneration is reassigned at the end of the loop, so the next step
                        // starts from the row just saved.
                        nextFeeGeneration.setDate(Utility.getFeeGenerationDateByMonth(feeGeneration.getDate(), FeeStructureModeService.getFeeStructureModeById(context, feeStructure.getModeId()).getMonthGap()));
                        crudOperations.saveOrUpdate(nextFeeGeneration, userProfile.getMobileNumber());
                        FeeTransaction feeTransaction = new FeeTransaction();
                        feeTransaction.setPaymentDate(nextFeeGeneration.getDate());
                        feeTransaction.setStudentId(student.getId());
                        // The charge is stored as a negative payment, and the due amount is the
                        // running balance minus the charge. Starting at balance 0 with 900 per
                        // period, two periods give due amounts of -900 and then -1800, because the
                        // student's balance is updated on each pass.
                        feeTransaction.setPaidAmount(0 - totalAmount);
                        feeTransaction.setDueAmount(student.getBalance() - totalAmount);
                        feeTransaction.setDescription(context.getString(R.string.fee_generated));
                        feeTransaction.setAllowEdit(false);
                        feeTransaction.setDueDate(nextFeeGeneration.getDate());
                        student.setDueDate(nextFeeGeneration.getDate());
                        student.setBalance(feeTransaction.getDueAmount());
                        FeeTransactionService.saveFeeTransaction(context, student, feeTransaction, userProfile);
                        feeGeneration = nextFeeGeneration;
                    }
                    // Flagged once after the loop, and only on the branch where the elapsed gap
                    // reached monthGap.
                    Utility.setDueAdded(context);
                }
            } else {
                //first time fee generated
                double totalAmount = FeeStructureDetailService.getTotalFeeAmountByFeeStructureId(context, student.getFeeStructureId());
                // The first charge takes its offer from the student rather than from a previous
                // generation, and applies it regardless of the repeating flag.
                Offer offer = OfferService.getOfferById(context, student.getOfferId());
                if (offer != null) {
                    if (offer.getMode().equalsIgnoreCase(DatabaseConstants.OFFER_MODE_AMOUNT)) {
                        totalAmount = totalAmount - offer.getValue();
                    } else {
                        totalAmount = totalAmount - ((offer.getValue() / 100.0) * totalAmount);
                    }
                }
                feeGeneration = new FeeGeneration();
                feeGeneration.setStudentId(student.getId());
                // The first billing date comes from the student's day of month via Utility, not
                // from the due date that allocateFees uses.
                feeGeneration.setDate(Utility.getDateByDay(student.getDayOfMonth()));
                feeGeneration.setClassId(student.getClassId());
                feeGeneration.setOfferId(student.getOfferId());
                feeGeneration.setRepeating(student.getRepeating());
                crudOperations.saveOrUpdate(feeGeneration, userProfile.getMobileNumber());
                FeeTransaction feeTransaction = new FeeTransaction();
                feeTransaction.setPaymentDate(feeGeneration.getDate());
                feeTransaction.setStudentId(student.getId());
                feeTransaction.setPaidAmount(0 - totalAmount);
                feeTransaction.setDueAmount(student.getBalance() - totalAmount);
                feeTransaction.setDescription(context.getString(R.string.fee_generated));
                feeTransaction.setAllowEdit(false);
                feeTransaction.setDueDate(feeGeneration.getDate());
                // The balance and due date move exactly as in one pass of the catch-up loop.
                student.setDueDate(feeGeneration.getDate());
                student.setBalance(feeTransaction.getDueAmount());
                FeeTransactionService.saveFeeTransaction(context, student, feeTransaction, userProfile);
                Utility.setDueAdded(context);
            }
        }
    }

    public static void searchStudentForFeeGeneration(Context context, UserProfile userProfile){
        DaoSession daoSession = ((ObleTiaApplication) context.getApplicationContext()).getDaoSession();
        // Selects students that have at least one generation row whose calendar-month distance
        // from now reaches the mode's month gap. Dates are stored in milliseconds, hence the /1000
        // before 'unixepoch'. Month distance is year*12 + month, so month 12 of year Y to month 3
        // of year Y+1 gives 3. GROUP BY lists each student once, and generateFees then rechecks
        // against the latest generation using its own month count.
        String sql = "select s.*, max(fg."+FeeGenerationDao.Properties.Date.columnName+")" +
                " from student s inner join fee_structure f on s."+StudentDao.Properties.FeeStructureId.columnName+" = f."+FeeStructureDao.Properties.Id.columnName+
                " inner join feestructuremode fm on f."+FeeStructureDao.Properties.ModeId.columnName+" = fm."+FeeStructureModeDao.Properties.Id.columnName+
                " inner join fee_generation fg on s."+StudentDao.Properties.Id.columnName+" = fg."+FeeGenerationDao.Properties.StudentId.columnName+
                " and ( strftime('%Y', 'now')*12 + strftime('%m', 'now') "+
                "-(strftime('%Y', fg."+FeeGenerationDao.Properties.Date.columnName+"/1000, 'unixepoch')*12"+
                "+strftime('%m', fg."+FeeGenerationDao.Properties.Date.columnName+"/1000, 'unixepoch')) >= fm."+ FeeStructureModeDao.Properties.MonthGap.columnName+") GROUP BY s."+StudentDao.Properties.Id.columnName+"";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        // On an empty result isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getColumnIndex("_id");
            // Each student is reloaded by the row's "_id" column rather than built from the
            // cursor's columns.
            Student student = StudentService.getStudentById(context, cursor.getLong(id));
            generateFees(context, student, userProfile, false);
            cursor.moveToNext();
        }
        cursor.close();
        daoSession.clear();
    }
}
