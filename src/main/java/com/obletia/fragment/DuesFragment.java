/*
 * Shows dues in three swipeable tabs and exports the list behind the current tab as a PDF or
 * spreadsheet. onCreateView loads the user profile, builds the tab pages and styles the tab strip.
 * The export menu item counts dues for the current tab's time range; if there are any and both
 * storage permission checks pass, it opens exportChooserDialog. That method loads the matching
 * students into fields, sums their balances and builds a file name. The chosen dialog item then
 * hands those fields, plus a PdfReportDTO built from the profile, to ExportDataOperation.
 * studentList, reportName and totalDues are overwritten on each dialog opening, so an export uses
 * the values loaded by the most recent one.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.adapter.DuePagerAdapter;
import com.obletia.async.ExportDataOperation;
import com.obletia.entity.Student;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DuesFragment extends Fragment {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.due_tab)
    TabLayout tabLayout;

    /**
     * Holds the three page fragments in the order they are added in onCreateView.
     */
    DuePagerAdapter duesPagerAdapter;

    /**
     * Not changed in this class; the PDF dialog item passes it as is and the spreadsheet item
     * passes its negation, so the two items send true and false respectively.
     */
    boolean isPdf = true;

    /**
     * Filled by exportChooserDialog and read later by the dialog's click handler, so the export
     * uses whatever the last opened dialog loaded.
     */
    List<Student> studentList;

    UserProfile userProfile;

    String reportName;

    /**
     * Passed unchanged to every ExportDataOperation started here.
     */
    String reportType = "dues";

    /**
     * Sum of getBalance over studentList, reset to zero at the start of each exportChooserDialog
     * call.
     */
    double totalDues = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dues, container, false);
        ButterKnife.bind(this, view);

        // Loaded on each view creation; getPdfReportDTO reads it, so an export needs this method
        // to have run first.
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());

        // Without this call the fragment's menu callbacks are not invoked and the export item does
        // not appear.
        setHasOptionsMenu(true);

        // This order fixes the tab positions: 0 today, 1 upcoming, 2 pending.
        // onOptionsItemSelected and exportChooserDialog branch on these same indices.
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new ShowTodayDueFragment());
        fragmentList.add(new ShowUpcomingDuesFragment());
        fragmentList.add(new ShowPendingDues());

        // Uses the child fragment manager because the pages live inside this fragment.
        duesPagerAdapter = new DuePagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);

        viewPager.setAdapter(duesPagerAdapter);

        // Creates one tab per adapter page, taking the titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // The first child of a TabLayout is the strip that holds the tab views; the instanceof
        // check skips the styling if that child is not a LinearLayout.
        View root = tabLayout.getChildAt(0);

        if (root instanceof LinearLayout) {

            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            GradientDrawable drawable = new GradientDrawable();

            drawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

            // The divider is 2 px wide; between tabs in the horizontal strip it is drawn as a
            // vertical line running the strip's height minus 10 px of padding at each end.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.report_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.export_report:
                // Each range here must match the one exportChooserDialog uses for the same tab.
                // Otherwise the count could allow an export of an empty list or block a non-empty
                // one.
                if (viewPager.getCurrentItem() == 0) {

                    long toDayDueCount = StudentService.getDueCountByDate(getActivity(),
                            Utility.getGregorianStartDate(new Date()).getTime(), Utility.getGregorianEndDate(new Date()).getTime());

                    if (toDayDueCount > 0) {

                        // If either permission check returns false, this method does nothing
                        // further and no dialog opens.
                        if (PermissionUtility.checkExternalReadPermission(getActivity()) && PermissionUtility.checkExternalWritePermission(getActivity()))
                            exportChooserDialog(this.getContext(), viewPager.getCurrentItem());

                    } else {

                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    }

                } else if (viewPager.getCurrentItem() == 1) {

                    // The upcoming range runs from the end of today to the bound returned by
                    // Utility.getBeforeDayFromTodayEndTime(7).
                    long upcomingDueCount = StudentService.getDueCountByDate(getActivity(),
                            Utility.getGregorianEndDate(new Date()).getTime(), Utility.getBeforeDayFromTodayEndTime(7));

                    if (upcomingDueCount > 0) {

                        if (PermissionUtility.checkExternalReadPermission(getActivity()) && PermissionUtility.checkExternalWritePermission(getActivity()))
                            exportChooserDialog(this.getContext(), viewPager.getCurrentItem());

                    } else {
                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    }

                } else if (viewPager.getCurrentItem() == 2) {

                    // The range starts at epoch 0, so it covers every due dated before the start
                    // of today.
                    long pendingDueCount = StudentService.getDueCountByDate(getActivity(),
                            0L, Utility.getGregorianStartDate(new Date()).getTime());

                    if (pendingDueCount > 0) {

                        if (PermissionUtility.checkExternalReadPermission(getActivity()) && PermissionUtility.checkExternalWritePermission(getActivity()))
                            exportChooserDialog(this.getContext(), viewPager.getCurrentItem());

                    } else {
                        Toast.makeText(getActivity(), R.string.record_not_found, Toast.LENGTH_LONG).show();
                    }
                }
                // Falls through to return true, so the export item counts as handled even when
                // nothing was found or a permission check failed.
                break;
            default:
                // Other item ids return false so another handler, such as the host activity, can
                // process them.
                return false;
        }
        return true;
    }

    /**
     * A position of 0 or 1 picks today or upcoming; any other value, including 2, builds the
     * pending report.
     */
    public void exportChooserDialog(Context context, int position) {

        String fileName = null;

        // Needed because each branch adds onto the field; without it, a second export would
        // include the previous total. Example: balances 150.0 and 250.0 give totalDues 400.0.
        totalDues = 0;

        if (position == 0) {

            // The base name is the date string with slashes turned into underscores, then an
            // underscore, then the report title with spaces turned into underscores; for example,
            // a date string 1/2/3 and a title "A B" give 1_2_3_A_B.
            fileName = Utility.getDateString(context,new Date().getTime()).replace("/","_")+"_"+getString(R.string.todays_due).replace(" " ,"_");

            reportName = getString(R.string.todays_due);

            studentList = StudentService.getDueListByDate(getActivity(), Utility.getGregorianStartDate(new Date()).getTime(),
                    Utility.getGregorianEndDate(new Date()).getTime());
            for (Student student : studentList) {
                totalDues = totalDues + student.getBalance();
            }

        } else if (position == 1) {

            fileName = Utility.getDateString(context,new Date().getTime()).replace("/","_")+"_"+getString(R.string.upcoming_due).replace(" " ,"_");

            reportName = getString(R.string.upcoming_due);

            studentList = StudentService.getDueListByDate(getActivity(), Utility.getGregorianEndDate(new Date()).getTime(),
                    Utility.getBeforeDayFromTodayEndTime(7));

            for (Student student : studentList) {
                totalDues = totalDues + student.getBalance();
            }

        } else {

            fileName = Utility.getDateString(context,new Date().getTime()).replace("/","_")+"_"+getString(R.string.pending_due).replace(" " ,"_");

            reportName = getString(R.string.pending_due);

            studentList = StudentService.getDueListByDate(getActivity(),
                    0L, Utility.getGregorianStartDate(new Date()).getTime());
            for (Student student : studentList) {
                totalDues = totalDues + student.getBalance();
            }
        }

        // fileName is reassigned in the branches above, so the lambda needs this final copy.
        final String fileNameTemp = fileName;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        // Each item click starts an export and passes the dialog along; the negative button only
        // dismisses.
        alertBuilder.setTitle(R.string.export_data).setItems(R.array.export_data_array, (dialog, which) -> {
            // The 'which' argument contains the index position
            // of the selected item
            switch (which) {

                case 0:
                    // Item 0 sends isPdf (true) and appends _report.pdf to the base name, which
                    // becomes the execute argument.
                    new ExportDataOperation(getActivity(), reportType, dialog, getPdfReportDTO(),
                            studentList, isPdf, 2, totalDues).execute(fileNameTemp+"_report.pdf");
                    break;

                case 1:
                    // Item 1 sends !isPdf (false) with a .xls name; which index means which format
                    // depends on the order of entries in export_data_array.
                    new ExportDataOperation(getActivity(), reportType, dialog, getPdfReportDTO(),
                            studentList, !isPdf, 2, totalDues).execute(fileNameTemp+"_report.xls");
                    break;
            }
        }).setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Requires reportName to be set, which exportChooserDialog does before the dialog appears. A
     * null name would throw at toUpperCase.
     */
    private PdfReportDTO getPdfReportDTO() {

        PdfReportDTO pdfReportDTO = new PdfReportDTO();

        // The report header takes the organization name, mobile number and image path from the
        // profile loaded in onCreateView.
        pdfReportDTO.setInstituteName(userProfile.getOrganizationName());
        pdfReportDTO.setMobileNo(userProfile.getMobileNumber());
        pdfReportDTO.setReportName(reportName.toUpperCase());
        pdfReportDTO.setUserImage(userProfile.getUserImagePath());

        return pdfReportDTO;
    }
}
