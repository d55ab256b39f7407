/*
 * Shows a paged list of students in a RecyclerView, chosen either by status (current or settled)
 * or by a selected class and optional section, both read from the fragment arguments. onCreateView
 * loads the batches and the user profile, then loadFragmentDetail fetches the first page, and a
 * scroll listener appends further pages while isFiltered is false. Search, batch filtering and
 * sorting swap in a new list and set isFiltered, which stops paging; clearing the search restores
 * the first page. When a class is selected, the options menu offers dialogs that edit or delete
 * that class or section through DatabaseCRUDOperations; otherwise it offers search, sort and
 * filter.
 */
package com.obletia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.adapter.StudentListAdapter;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.DatabaseConstants;
import com.obletia.util.Utility;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class StudentListFragment extends Fragment implements MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    public static final String TAG = "StudentListFragment";
    /**
     * Batches loaded in onCreateView, with one blank StudentClass appended when any were found;
     * getSelectedBatchIds reads ids from it by index, and a deleted class is removed from it.
     */
    List<StudentClass> studentClassList;
    StudentListAdapter studentListAdapter;
    List<Student> studentList;
    MaterialSearchView materialSearchView;
    /**
     * Display names for the batch filter dialog, parallel to checkedItems: index i in both refers
     * to the same batch.
     */
    String[] batchNameList;
    /**
     * Checked state of each batch in the filter dialog; it persists between openings until Cancel
     * replaces it with a fresh all-false array.
     */
    boolean[] checkedItems;
    /**
     * Set to true once a sort radio button is chosen; passed with sortConstant to the filtered
     * query.
     */
    boolean isSorted = false;
    @BindView(R.id.alertMessage)
    TextView alertMessage;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    /**
     * Read from the arguments; Bundle.getLong gives 0 for a missing key. A class id above 0
     * switches the list, count, title and menu to class mode.
     */
    long selectedSectionId, selectedClassId;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * page is the number of the next page to fetch: 1 before the first load, then incremented
     * after each load. status is replaced by the "settled" argument whenever arguments exist.
     */
    int page = 1, totalRecordCount, status = DatabaseConstants.CURRENT;
    UserProfile userProfile;
    /**
     * Passed to the adapter, and selects the title set in getStudentCount when no class is chosen.
     */
    boolean fromDashboard;
    /**
     * True while the list holds search or batch-filter results; the scroll listener does not page
     * then.
     */
    boolean isFiltered;
    /**
     * 0 means no sort chosen, 1 ascending and 2 descending, matching the radio buttons in
     * displaySortDialog.
     */
    private int sortConstant;

    /**
     * Binds the views, reads the arguments, loads the batches and the first page of students, and
     * attaches paging. The settled-title change happens here because status is known only after
     * the arguments are read.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        ButterKnife.bind(this, view);
        // The two terms fill the placeholders of the alert_batch_message string, shown when there
        // are no batches.
        Object[] values = {Utility.replaceStudentsCalledTerms(requireActivity(), null), Utility.replaceClassCalledTerm(requireActivity(), null)};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), values));
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            status = getArguments().getInt("settled");
            fromDashboard = getArguments().getBoolean("fromDashboard");
            selectedSectionId = getArguments().getLong("selectedSectionId");
            selectedClassId = getArguments().getLong("selectedClassId");
            if (status == DatabaseConstants.SETTLED)
                requireActivity().setTitle(Utility.replaceStudentCalledTerm(requireActivity(), getResources().getString(R.string.settle_student)));
        }
        // The profile is kept for its mobile number, which every save and delete in the dialogs
        // below passes on.
        userProfile = UserProfileService.getUserProfile(requireActivity().getApplicationContext());
        studentClassList = StudentClassService.getAllBatches(requireActivity());
        batchNameList = getBatchNameList();
        // Sized from batchNameList so each checkbox in the filter dialog has a slot at the same
        // index.
        checkedItems = new boolean[batchNameList.length];
        StudentClass studentClass = new StudentClass();
        // With no batches, the message is shown and the list hidden; loadFragmentDetail still runs
        // below and sets up the adapter.
        if (studentClassList == null || studentClassList.isEmpty()) {
            messageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // A blank StudentClass is appended after the loaded batches. batchNameList and
            // checkedItems were sized before this, from a separate fetch.
            // getSelectedBatchIds relies on index i meaning the same batch in both
            // lists, so both fetches must return batches in the same order.
            studentClassList.add(studentClass);
            messageLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Must run before the scroll listener fires, because the listener reads
        // linearLayoutManager, studentList and studentListAdapter.
        loadFragmentDetail();
        addOnScrollListener();

        return view;
    }

    /**
     * Reloads from scratch: resets isFiltered, counts the records, fetches offset 0 and builds a
     * new layout manager and adapter, leaving page at 2 so the first scroll load starts at offset
     * 20. The settled branch differs only in passing status to the adapter.
     */
    private void loadFragmentDetail() {
        isFiltered = false;
        if (status == DatabaseConstants.CURRENT) {
            page = 1;
            // getStudentCount also sets the activity title as a side effect.
            totalRecordCount = getStudentCount();
            studentList = getStudentList(0);
            linearLayoutManager = new LinearLayoutManager(requireActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            studentListAdapter = new StudentListAdapter(this, studentList, fromDashboard);
            recyclerView.setAdapter(studentListAdapter);
            page++;
        } else if (status == DatabaseConstants.SETTLED) {
            page = 1;
            totalRecordCount = getStudentCount();
            studentList = getStudentList(0);
            linearLayoutManager = new LinearLayoutManager(requireActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            studentListAdapter = new StudentListAdapter(this, studentList, fromDashboard, status);
            recyclerView.setAdapter(studentListAdapter);
            page++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Menus are inflated only for statuses below SETTLED, so a settled list shows no options
        // menu.
        if (status < DatabaseConstants.SETTLED) {
            if (selectedClassId > 0) {
                // Class mode uses the second menu, whose edit and delete items
                // onPrepareOptionsMenu renames.
                inflater.inflate(R.menu.fragment_student_list_menu_2, menu);
                super.onCreateOptionsMenu(menu, inflater);
            } else {
                inflater.inflate(R.menu.fragment_student_list_menu, menu);
                super.onCreateOptionsMenu(menu, inflater);
                // The search view must be initialized before setMenuItem, since
                // initializeMaterialSearchView is what assigns materialSearchView.
                initializeMaterialSearchView();
                MenuItem menuItem = menu.findItem(R.id.action_Search);
                materialSearchView.setMenuItem(menuItem);
            }
        }

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Runs only in class mode, where the second menu with edit_section and delete_section is
        // inflated. A section id above 0 makes the items refer to the section; otherwise they
        // refer to the class.
        if (selectedClassId > 0) {
            MenuItem editSection = menu.findItem(R.id.edit_section);
            if (selectedSectionId > 0) {
                editSection.setTitle(Utility.replaceSectionCalledTerm(requireActivity(), getString(R.string.update_section)));
                MenuItem deleteSection = menu.findItem(R.id.delete_section);
                deleteSection.setTitle(Utility.replaceSectionCalledTerm(requireActivity(), getString(R.string.delete_section)));
            } else {
                editSection .setTitle(Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.update_class)));
                MenuItem deleteSection = menu.findItem(R.id.delete_section);
                deleteSection.setTitle(Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.delete_class)));
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // materialSearchView stays null in class mode because the search menu is never inflated,
        // hence the null check.
        if (materialSearchView != null && materialSearchView.isSearchOpen())
            materialSearchView.closeSearch();

    }

    private void addOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                if (dy > 0) {
                    if (!isFiltered && firstItemPos + visibleItemCount == totalItemCount) {
                        // Rows load in steps of 20, and page is the next page to fetch. For
                        // example, with page = 2 and totalRecordCount = 35, rows start at startOffset
                        // 20 and the cap is min(40, 35) = 35, so 20 < 35 and a load runs. At page
                        // = 3 the start is 40, which is not below 35, so loading stops.
                        int endOffset = page * 20;
                        int startOffset = endOffset - 20;
                        if (startOffset < (endOffset > totalRecordCount ? totalRecordCount : endOffset)) {
                            // The next page is appended to studentList in place and the whole
                            // adapter is notified, then page advances so the next load starts 20
                            // rows later.
                            studentList.addAll(getStudentList(startOffset));
                            studentListAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses the query by mode: a class id above 0 with a section id of 0 or more queries by
     * class and section (passing the section id as it is), otherwise by status. The offset is
     * passed through unchanged.
     */
    private List<Student> getStudentList(int offset) {
        List<Student> studentList;
        if (selectedSectionId >= 0 && selectedClassId > 0)
            studentList = StudentService.getStudentBySectionAndClassId(requireActivity(), selectedSectionId, selectedClassId, offset);
        else
            studentList = StudentService.getStudentsByStatus(requireActivity(), offset, status);

        return studentList;
    }

    /**
     * Returns the total used to stop paging, choosing the same mode test as getStudentList so both
     * count and rows come from one query family. It also sets the title: class and section names
     * joined by " - " (for example "Grade 5 - A"), just the class name when the section id is 0,
     * or the select-student title when opened from the dashboard.
     */
    private int getStudentCount() {
        int count = 0;
        if (selectedSectionId >= 0 && selectedClassId > 0) {
            if (selectedSectionId > 0) {
                StudentClass studentClass = StudentClassService.getClassById(requireActivity(), selectedClassId);
                Section section = SectionService.getSectionById(requireActivity(), selectedSectionId);
                requireActivity().setTitle(studentClass.getName() + " - " + section.getName());
            } else {
                StudentClass studentClass = StudentClassService.getClassById(requireActivity(), selectedClassId);
                requireActivity().setTitle(studentClass.getName());
            }
            count = StudentService.getStudentCountBySectionAndClassId(requireActivity(), selectedSectionId, selectedClassId);
        } else {
            if (fromDashboard)
                requireActivity().setTitle(Utility.replaceStudentCalledTerm(requireContext(), getString(R.string.select_student)));
            count = StudentService.getStudentCountByStatus(requireActivity(), status);
        }

        return count;
    }

    /**
     * The search view is looked up in the activity's layout, not the fragment's. Registering this
     * fragment as both listeners makes onQueryTextChange run searchQuery on every change of text.
     */
    public void initializeMaterialSearchView() {
        materialSearchView = requireActivity().findViewById(R.id.dashboard_search_view);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setHint(Utility.replaceSectionCalledTerm(requireActivity(), getResources().getString(R.string.search_view_hint)));
        materialSearchView.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.list_view_line));
        materialSearchView.setEllipsize(true);
        materialSearchView.setOnSearchViewListener(this);
        materialSearchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery(newText);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Edit and delete choose the section when selectedSectionId is above 0 and the class
        // otherwise, matching the titles set in onPrepareOptionsMenu.
        switch (item.getItemId()) {
            case R.id.actionSortBy:
                displaySortDialog();
                return true;
            case R.id.actionSortByAccType:
                filterByBatchDialog();
                return true;
            case R.id.delete_section:
                if (selectedSectionId > 0) {
                    Section section = SectionService.getSectionById(requireActivity(), selectedSectionId);
                    addDeleteSectionDialog(section);
                } else {
                    StudentClass studentClass = StudentClassService.getClassById(requireActivity(), selectedClassId);
                    addDeleteClassDialog(studentClass);
                }
                return true;
            case R.id.edit_section:
                if (selectedSectionId > 0) {
                    Section section = SectionService.getSectionById(requireActivity(), selectedSectionId);
                    addEditSectionDialog(section);
                } else {
                    StudentClass studentClass = StudentClassService.getClassById(requireActivity(), selectedClassId);
                    addEditClassDialog(studentClass);
                }
                return true;
            case R.id.create_student_menu:
                // Registration is blocked once the count of all students reaches the subscription
                // limit; e.g. with a limit of 50 and 50 students the warning dialog is shown
                // instead.
                if (StudentService.getAllStudents(requireActivity()).size() >= SubscriptionUtil.getStudentLimit(requireActivity())) {
                    SubscriptionUtil.subscriptionExpiredWarningDialog(requireActivity());
                } else if (selectedClassId > 0 && selectedSectionId > 0) {
                    RegisterStudentFragment registerStudentFragment = new RegisterStudentFragment();
                    Bundle args = new Bundle();
                    args.putLong("selectedClassId", selectedClassId);
                    args.putLong("selectedSectionId", selectedSectionId);
                    registerStudentFragment.setArguments(args);
                    ((MainActivity) requireActivity()).replaceFragment(registerStudentFragment, "RegisterStudentFragment");
                } else if (selectedClassId > 0) {
                    RegisterStudentFragment registerStudentFragment = new RegisterStudentFragment();
                    Bundle args = new Bundle();
                    args.putLong("selectedClassId", selectedClassId);
                    registerStudentFragment.setArguments(args);
                    ((MainActivity) requireActivity()).replaceFragment(registerStudentFragment, "RegisterStudentFragment");
                } else
                    ((MainActivity) requireActivity()).replaceFragment(new RegisterStudentFragment(), "RegisterStudentFragment");
                return true;
            case R.id.homeAsUp:
                // Has no return, so control falls into default and the method returns false after
                // going back.
                requireActivity().onBackPressed();
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
    }

    /**
     * A non-empty query replaces the list with search results and sets isFiltered, which stops
     * paging. An empty or null query reloads offset 0 by status and sets page to 2, the same state
     * loadFragmentDetail leaves, so scrolling continues from offset 20.
     */
    public void searchQuery(String query) {
        if (query != null && !query.isEmpty()) {
            studentList = StudentService.searchStudent(requireActivity(), query);
            isFiltered = true;
        } else {
            page = 2;
            isFiltered = false;
            studentList = StudentService.getStudentsByStatus(requireActivity(), 0, status);
        }
        studentListAdapter.setStudentList(studentList);
        studentListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the batches again and fills each slot with its toString, placed at the index that
     * indexOf returns.
     */
    private String[] getBatchNameList() {
        List<StudentClass> studentClassList = StudentClassService.getAllBatches(requireActivity());
        String[] arr = new String[studentClassList.size()];
        for (StudentClass studentClass : studentClassList) {
            arr[studentClassList.indexOf(studentClass)] = studentClass.toString();
        }
        return arr;
    }

    /**
     * Replaces the adapter's list with students from the checked batches, sorted per isSorted and
     * sortConstant, and sets isFiltered so scroll paging stays off.
     */
    private void loadFragmentDetails(List<Long> checkedBatchIds, boolean isSorted, int sortConstant) {
        studentList = StudentService.getFilteredStudentListByBatches(requireActivity(), checkedBatchIds, isSorted, sortConstant);
        isFiltered = true;
        studentListAdapter.setStudentList(studentList);
    }

    /**
     * Opens a sort dialog with the current sortConstant preselected (1 ascending, 2 descending,
     * any other value none).
     */
    public void displaySortDialog() {

        @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.sort_dialog, null);
        RadioGroup radioGroup = layout.findViewById(R.id.sort_radio_grp);
        RadioButton rbSortByAscending = layout.findViewById(R.id.rbSortByAscending);
        RadioButton rbSortByDescending = layout.findViewById(R.id.rbSortByDescending);

        switch (sortConstant) {

            case 1:
                rbSortByAscending.setChecked(true);
                break;
            case 2:
                rbSortByDescending.setChecked(true);
                break;
            default:
                break;
        }

        // The listener writes isSorted and sortConstant as soon as a button is checked, before OK
        // is pressed; Cancel below only dismisses and does not restore them.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {

            switch (i) {
                case R.id.rbSortByAscending:
                    isSorted = true;
                    sortConstant = 1;
                    break;
                case R.id.rbSortByDescending:
                    isSorted = true;
                    sortConstant = 2;
                    break;
                default:
                    break;
            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        alertDialog.setView(layout);
        alertDialog.setTitle(R.string.sort);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();

        });
        // OK runs sortList, which applies the chosen order to the current batch filter.
        alertDialog.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            sortList();
            dialogInterface.dismiss();
        });
        alertDialog.create().show();
    }

    /**
     * Reuses the current checkedItems, so sorting keeps any batch filter; with none checked the id
     * list passed on is empty.
     */
    public void sortList() {
        List<Long> checkedBatchIds = getSelectedBatchIds(checkedItems);
        loadFragmentDetails(checkedBatchIds, isSorted, sortConstant);

    }

    /**
     * The multi-choice list writes each toggle straight into checkedItems. OK and Cancel are given
     * null listeners and then overridden after show(), since getButton returns a button only once
     * the dialog is shown.
     */
    private void filterByBatchDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogDarkBlue);
        alertDialog.setTitle(Utility.replaceSectionCalledTerm(requireActivity(), getString(R.string.select_batch))).setCancelable(false).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).setMultiChoiceItems(batchNameList, checkedItems, (dialog, which, isChecked) -> checkedItems[which] = isChecked);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> {
            // OK turns the checked indexes into batch ids and reloads the filtered, sorted list.
            List<Long> checkedBatchIds = getSelectedBatchIds(checkedItems);
            loadFragmentDetails(checkedBatchIds, isSorted, sortConstant);
            dialog.dismiss();
        });
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(view -> {
            // Cancel replaces checkedItems with a new all-false array, so the next opening shows
            // no batches checked.
            checkedItems = new boolean[batchNameList.length];
            dialog.dismiss();
        });
    }

    /**
     * Maps each checked index to the id at the same index in studentClassList; e.g. checks {false,
     * true, false} give the id of studentClassList.get(1). The loop stops at checkedItems.length,
     * so the blank entry appended after the loaded batches is not read.
     */
    private List<Long> getSelectedBatchIds(boolean[] checkedItems) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i])
                ids.add(studentClassList.get(i).getId());
        }
        return ids;
    }

    /**
     * Fetches the classes into a local list and puts a placeholder with id 0 at index 0 to prompt
     * for a choice. Picking an item writes its id straight into the section, and the placeholder
     * writes 0, which OK rejects.
     */
    public void addEditSectionDialog(Section section) {
        List<StudentClass> studentClassList = StudentClassService.getAllBatches(requireActivity());
        studentClassList.add(0, new StudentClass(0L, Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.select_class))));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        EditText sectionName = dialogView.findViewById(R.id.section_name);
        Spinner spinner = dialogView.findViewById(R.id.spinner);
        sectionName.setText(section.getName());

        ArrayAdapter<StudentClass> dataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        StudentClass currentStudentClass = StudentClassService.getClassById(requireContext(), section.getClassId());
        // Preselects the section's current class by matching ids; when none matches, index 0, the
        // placeholder, is selected.
        spinner.setSelection(getSelectedBatchIndex(studentClassList, currentStudentClass));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                section.setClassId(studentClassList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        builder.setView(dialogView);
        builder.setTitle(Utility.replaceSectionCalledTerm(requireActivity(), getString(R.string.update_section))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = builder.create();

        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Set after show() so that failed checks leave the dialog open: an empty name shows an
        // error, a class id of 0 shows a toast, and only otherwise is the section saved and the
        // dialog closed.
        positiveButton.setOnClickListener(view -> {
            if (sectionName.getText().toString().isEmpty()) {
                sectionName.setError(getString(R.string.name));
                sectionName.requestFocus();
            } else if (section.getClassId() == 0) {
                Toast.makeText(requireActivity(), Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.select_class)), Toast.LENGTH_LONG).show();
            } else {
                section.setName(sectionName.getText().toString());
                new DatabaseCRUDOperations<>(requireActivity(), "Sections").saveOrUpdate(section, userProfile.getMobileNumber());
                Toast.makeText(requireActivity(), Utility.replaceSectionCalledTerm(requireActivity(), null) + " \"" + section.getName() + "\" " + "is Changed", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Scans for the entry whose id equals the given class's id and returns its index, or 0 when
     * none matches.
     */
    private int getSelectedBatchIndex(List<StudentClass> studentClassList, StudentClass currentStudentClass) {
        for (StudentClass studentClass : studentClassList)
            if (studentClass.getId().equals(currentStudentClass.getId())) {
                return studentClassList.indexOf(studentClass);
            }
        return 0;
    }


    /**
     * Whether students use the section is checked before the dialog opens. If they do, the dialog
     * only explains why it cannot be deleted and offers OK; otherwise it asks yes or no.
     */
    public void addDeleteSectionDialog(Section section) {
        boolean isAssigned = StudentService.isSectionAssignedToStudent(getActivity(), section);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(Utility.replaceSectionCalledTerm(requireActivity(), getString(R.string.delete_section)));
        if (isAssigned) {
            Object[] messageValues = {Utility.replaceSectionCalledTerm(getActivity(), null), Utility.replaceStudentsCalledTerms(getActivity(), null), "\"" + section.getName() + "\""};
            builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_section_alert), messageValues)).setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + section.getName() + "\"").setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK deletes only when the section is unused; in the blocked case it just closes the
        // dialog.
        positiveButton.setOnClickListener(view -> {
            if (!isAssigned) {
                new DatabaseCRUDOperations<>(requireActivity(), "Sections").delete(section, userProfile.getMobileNumber());
                Toast.makeText(requireActivity(), " \"" + section.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });
    }

    /**
     * Opens a rename dialog with the cursor placed after the current name.
     */
    public void addEditClassDialog(StudentClass studentClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialog_view = getLayoutInflater().inflate(R.layout.create_class_dialog, null);
        builder.setView(dialog_view);

        EditText className = dialog_view.findViewById(R.id.class_name);
        className.setText(studentClass.getName());
        className.setSelection(studentClass.getName().length());
        builder.setTitle(Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.update_class))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // An empty name keeps the dialog open with an error; otherwise the class is renamed, saved
        // and the dialog closed.
        positiveButton.setOnClickListener(view -> {
            if (className.getText().toString().isEmpty()) {
                className.setError(getString(R.string.name));
                className.requestFocus();
            } else {
                studentClass.setName(className.getText().toString());
                new DatabaseCRUDOperations<>(requireActivity(), "Classes").saveOrUpdate(studentClass, userProfile.getMobileNumber());
                Toast.makeText(requireActivity(), " \"" + studentClass.getName() + "\" " + Utility.replaceClassCalledTerm(requireContext(), getString(R.string.classs)) + " is changed", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Checks whether any student or any section uses the class. Each case picks its own message
     * string, but all three fill the same four values: quoted name, class term, students term and
     * section term.
     */
    public void addDeleteClassDialog(StudentClass studentClass) {

        boolean isAssigned = StudentService.isBatchAssignedToStudent(requireActivity(), studentClass);
        boolean isSectionAssigned = SectionService.isClassAssignedToSection(requireActivity(), studentClass);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(Utility.replaceClassCalledTerm(requireActivity(), getString(R.string.delete_class)));
        if (isAssigned || isSectionAssigned) {
            Object[] messageValues = new Object[4];
            if (isAssigned && isSectionAssigned) {
                messageValues[0] = "\"" + studentClass.getName() + "\"";
                messageValues[1] = Utility.replaceClassCalledTerm(requireActivity(), null);
                messageValues[2] = Utility.replaceStudentsCalledTerms(requireActivity(), null);
                messageValues[3] = Utility.replaceSectionCalledTerm(requireActivity(), null);
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_student_or_section_alert), messageValues)).setPositiveButton(android.R.string.ok, null);

            } else if (isAssigned) {
                messageValues[0] = "\"" + studentClass.getName() + "\"";
                messageValues[1] = Utility.replaceClassCalledTerm(requireActivity(), null);
                messageValues[2] = Utility.replaceStudentsCalledTerms(requireActivity(), null);
                messageValues[3] = Utility.replaceSectionCalledTerm(requireActivity(), null);
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_student_alert), messageValues)).setPositiveButton(android.R.string.ok, null);
            } else {
                messageValues[0] = "\"" + studentClass.getName() + "\"";
                messageValues[1] = Utility.replaceClassCalledTerm(requireActivity(), null);
                messageValues[2] = Utility.replaceStudentsCalledTerms(requireActivity(), null);
                messageValues[3] = Utility.replaceSectionCalledTerm(requireActivity(), null);
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_section_alert), messageValues)).setPositiveButton(android.R.string.ok, null);
            }
        } else {
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + studentClass.getName() + "\"").setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Deletes only when neither check found a use. The class is also removed from
        // studentClassList, the list that getSelectedBatchIds reads by index.
        positiveButton.setOnClickListener(view -> {
            if (!isAssigned && !isSectionAssigned) {
                new DatabaseCRUDOperations<>(requireActivity(), "Classes").delete(studentClass, userProfile.getMobileNumber());
                studentClassList.remove(studentClass);
                Toast.makeText(requireActivity(), " \"" + studentClass.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });
    }

}
