package com.obletia.students;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obletia.AppTestSupport;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.FeeStructure;
import com.obletia.entity.FeeStructureDetail;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps through the home screen's drawer, menus, lists and dialogs, and the data the jobs start from. */
final class Screens {

    private Screens() {
    }

    /** Picks an item of the toolbar's options menu, as a tap on it does. */
    static Fragment menu(MainActivity home, int itemId) {
        AppTestSupport.shown(home);
        shadowOf(home).clickMenuItem(itemId);
        return AppTestSupport.shown(home);
    }

    /** The home screen's student page, as the bottom bar's student tab shows it. */
    static com.obletia.fragment.StudentListFragment studentsPage(MainActivity home) {
        com.obletia.fragment.MainFragment main = (com.obletia.fragment.MainFragment) AppTestSupport.shown(home);
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_student);
        AppTestSupport.idle();
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (page instanceof com.obletia.fragment.StudentListFragment) {
                return (com.obletia.fragment.StudentListFragment) page;
            }
        }
        throw new IllegalStateException("no student page");
    }

    static Dialog dialog() {
        AppTestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The row at the position, laid out as on the screen. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Lets background tasks finish and hand their results to the screen, until the condition holds. */
    static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppTestSupport.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Section addSection(String name, long classId) {
        Section section = new Section();
        section.setName(name);
        section.setClassId(classId);
        section.setId(new DatabaseCRUDOperations<Section>(AppTestSupport.app(), "Sections").saveOrUpdate(section, AppTestSupport.MOBILE));
        return section;
    }

    /** A student admitted through the app's service, with a current class mapping. */
    static Student addStudent(String name, long classId, long sectionId) {
        Student student = new Student();
        student.setName(name);
        student.setClassId(classId);
        student.setSectionId(sectionId);
        student.setFeeStructureId(0L);
        StudentService.saveStudent(AppTestSupport.app(), student, UserProfileService.getUserProfile(AppTestSupport.app()));
        return student;
    }

    static FeeStructure addFeeStructure(String name, double amount) {
        FeeStructure feeStructure = new FeeStructure(null, name, 1L);
        feeStructure.setId(new DatabaseCRUDOperations<FeeStructure>(AppTestSupport.app(), "FeeStructures").saveOrUpdate(feeStructure, AppTestSupport.MOBILE));
        FeeStructureDetail detail = new FeeStructureDetail();
        detail.setFeeStructId(feeStructure.getId());
        detail.setName("Tuition");
        detail.setAmount(amount);
        new DatabaseCRUDOperations<FeeStructureDetail>(AppTestSupport.app(), "FeeStructuresDetails").saveOrUpdate(detail, AppTestSupport.MOBILE);
        return feeStructure;
    }
}
