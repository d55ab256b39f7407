package com.obletia.fees;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obletia.AppTestSupport;
import com.obletia.entity.DaoSession;
import com.obletia.entity.FeeGeneration;
import com.obletia.entity.FeeGenerationDao;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.Offer;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Student;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.StudentService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What a user does on the fee screens: drawer items, toolbar items, list rows and spinner picks.
 * Students are enrolled through the app's own StudentService, as the registration screen does.
 */
final class FeeScreens {

    private FeeScreens() {
    }

    /** Lets the screen lay out and run what it has posted, as a shown screen does. */
    static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps a toolbar item of the fragment. */
    static void menu(Fragment fragment, int itemId) {
        fragment.onOptionsItemSelected(new RoboMenuItem(itemId));
        AppTestSupport.idle();
    }

    /** The row at position, laid out as the list shows it. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Picks the spinner entry at position, as a tap in its drop-down does. */
    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        if (listener != null) {
            listener.onItemSelected(spinner, spinner.getSelectedView(), position, spinner.getItemIdAtPosition(position));
        }
        AppTestSupport.idle();
    }

    /** A current student of the class, with no fee structure yet. */
    static Student enrol(String name, long classId, String mobile, String email) {
        Student student = new Student();
        student.setName(name);
        student.setFathername("");
        student.setMothername("");
        student.setMobno(mobile);
        student.setEmail(email);
        student.setAddress("");
        student.setClassId(classId);
        student.setSectionId(0L);
        student.setFeeStructureId(0L);
        student.setOfferId(0L);
        student.setCreatedDate(System.currentTimeMillis());
        StudentService.saveStudent(AppTestSupport.app(), student, AppTestSupport.profile());
        return StudentService.getStudentById(AppTestSupport.app(), student.getId());
    }

    /** A fee structure saved as the fee structure screen saves one: the structure, then its heads. */
    static FeeStructure structure(String name, long modeId, double... amounts) {
        FeeStructure feeStructure = new FeeStructure();
        feeStructure.setName(name);
        feeStructure.setModeId(modeId);
        feeStructure.setId(new DatabaseCRUDOperations<FeeStructure>(AppTestSupport.app(), "FeeStructures").saveOrUpdate(feeStructure, AppTestSupport.MOBILE));
        for (int i = 0; i < amounts.length; i++) {
            FeeStructureDetail head = new FeeStructureDetail();
            head.setName("Head " + (i + 1));
            head.setAmount(amounts[i]);
            head.setFeeStructId(feeStructure.getId());
            new DatabaseCRUDOperations<FeeStructureDetail>(AppTestSupport.app(), "FeeStructuresDetails").saveOrUpdate(head, AppTestSupport.MOBILE);
        }
        return feeStructure;
    }

    /** An offer saved as the offer dialog saves one; mode is "Percentage(%)" or "Flat Amount". */
    static Offer offer(String name, String mode, double value) {
        Offer offer = new Offer();
        offer.setName(name);
        offer.setMode(mode);
        offer.setValue(value);
        offer.setId(new DatabaseCRUDOperations<Offer>(AppTestSupport.app(), "Offers").saveOrUpdate(offer, AppTestSupport.MOBILE));
        return offer;
    }

    /** The student's ledger rows that are not deleted, newest payment date first. */
    static List<FeeTransaction> ledger(Student student) {
        return FeeTransactionService.getFeeTransactionsByStudent(AppTestSupport.app(), student, 0);
    }

    /** The student's fee generation records, oldest first. */
    static List<FeeGeneration> generations(Student student) {
        DaoSession session = AppTestSupport.app().getDaoSession();
        List<FeeGeneration> list = session.queryBuilder(FeeGeneration.class)
                .where(FeeGenerationDao.Properties.StudentId.eq(student.getId()))
                .orderAsc(FeeGenerationDao.Properties.Date).list();
        session.clear();
        return list;
    }

    /** Time passes: the student's fee generations all move the given months into the past. */
    static void monthsPass(Student student, int months) {
        for (FeeGeneration generation : generations(student)) {
            generation.setDate(Utility.getFeeGenerationDateByMonth(generation.getDate(), -months));
            new DatabaseCRUDOperations<FeeGeneration>(AppTestSupport.app(), "FeeGeneration").saveOrUpdate(generation, AppTestSupport.MOBILE);
        }
    }

    static Student reload(Student student) {
        return StudentService.getStudentById(AppTestSupport.app(), student.getId());
    }
}
