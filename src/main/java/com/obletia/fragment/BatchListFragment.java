/*
 * Lists sections and lets the user create, rename and delete them through dialogs, keeping the
 * on-screen list in step with the database. onCreateView loads classes, sections and the user
 * profile, binds sectionList to a SimpleListViewAdaptor and wires its edit and delete icons to the
 * dialog methods. Each dialog writes through DatabaseCRUDOperations on the "Sections" table with
 * the profile's mobile number, then changes sectionList and calls notifyDataSetChanged so the
 * shared adapter redraws. Every section is saved with a class id picked in a spinner whose first
 * row is a placeholder with id 0.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetro.comlibrary.SimpleListViewAdaptor;
import com.obletia.R;
import com.obletia.entity.Section;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

/**
 * The view fields below are filled by ButterKnife.bind in onCreateView, so nothing may read them
 * before that call.
 */
public class BatchListFragment extends Fragment {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.message_layout)
    LinearLayout messagelayout;

    @BindView(R.id.alertMessage)
    TextView alertMessage;


    /**
     * Shared by all three dialogs: they change sectionList, which backs this adapter, and then ask
     * it to redraw.
     */
    SimpleListViewAdaptor simpleListViewAdaptor;
    /**
     * Loaded in onCreateView; its mobile number is passed to every save and delete call.
     */
    UserProfile userProfile;

    /**
     * Classes loaded in onCreateView, used to choose between the empty message and the list and to
     * gate the create menu item; the dialogs load their own fresh copy.
     */
    List<StudentClass> studentClassList;
    List<Section> sectionList;
    /**
     * Class id chosen in the edit dialog; it starts as the section's current class, and 0 means
     * the placeholder row.
     */
    long selectedBatchId;
    /**
     * Class chosen in the create dialog's spinner; the OK check compares its id with the
     * placeholder's.
     */
    StudentClass selectedStudentClass = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        getActivity().setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.section_list)));
        // Binding has to run before alertMessage, recyclerView and messagelayout are used below.
        ButterKnife.bind(this, view);
        alertMessage.setText(MessageFormat.format(
                getString(R.string.alert_batch_message),
                Utility.replaceClassCalledTerm(getActivity(),null),
                Utility.replaceStudentCalledTerm(getActivity(), null)
        ));
        studentClassList = StudentClassService.getAllBatches(getActivity());
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        sectionList = SectionService.getAllSections(getActivity());
        simpleListViewAdaptor = new SimpleListViewAdaptor(getActivity(), sectionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(simpleListViewAdaptor);
        // The adapter hands back the row item as Object; the cast to Section holds because the
        // adapter was built on sectionList.
        simpleListViewAdaptor.setOnEditClickListener((view1, object) -> addEditSectionDialog((Section) object));
        simpleListViewAdaptor.setOnDeleteClickListener(((view1, object) -> addDeleteSectionDialog((Section) object)));
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the create item
        // would not appear.
        setHasOptionsMenu(true);
        StudentClass sc = new StudentClass();
        // With no classes there is nothing to attach a section to, so the list is hidden and a
        // message naming the class and section terms is shown instead.
        if(studentClassList == null || studentClassList.isEmpty()) {
            alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message),
                    Utility.replaceClassCalledTerm(getActivity(), null),
                    Utility.replaceSectionCalledTerm(getActivity(), null)
            ));
            messagelayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            studentClassList.add(sc);
            messagelayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.section_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The create dialog opens only when classes exist; the item is still reported as handled,
        // so the selection stops here either way.
        if (item.getItemId() == R.id.create_section_menu) {
            if (studentClassList != null && !studentClassList.isEmpty()) {
                addCreateSectionDialog();
            }
            return true;
        }
        return false;
    }

    public void addCreateSectionDialog() {
        // A fresh class list is loaded for the spinner, and a placeholder with id 0 is put at
        // index 0 so it is the default choice.
        final List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        studentClassList.add(0, new StudentClass(0L,
                Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class))));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        builder.setView(view);
        final EditText sectionName = view.findViewById(R.id.section_name);
        final Spinner spinner = view.findViewById(R.id.spinner);
        ArrayAdapter<StudentClass> studentClassArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(studentClassArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match the list given to the adapter, so position 0 is the
                // placeholder.
                selectedStudentClass = studentClassList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Both buttons get null listeners here; the real OK handler is attached after show()
        // below.
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.create_section))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only once the dialog is shown; replacing its click listener
        // keeps the dialog open after a failed check, so dismiss is called by hand on success.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (sectionName.getText().toString().isEmpty()) {
                sectionName.setError(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.error_section)));
                sectionName.requestFocus();
            } else {
                // An id equal to the placeholder's (0) means no real class was picked, so a toast
                // asks for one and the dialog stays open.
                if (selectedStudentClass.getId().equals(studentClassList.get(0).getId())) {
                    Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)), Toast.LENGTH_LONG).show();
                } else {
                    Section section = new Section();
                    section.setName(sectionName.getText().toString());
                    section.setClassId(selectedStudentClass.getId());
                    DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Sections");
                    // The value returned by saveOrUpdate becomes the section's id, which later
                    // edit and delete calls pass back to the same table.
                    section.setId(databaseCRUDOperations.saveOrUpdate(section, userProfile.getMobileNumber()));
                    // The new section is appended to the adapter's list; notifyDataSetChanged is
                    // what makes the RecyclerView show it.
                    sectionList.add(section);
                    simpleListViewAdaptor.notifyDataSetChanged();
                    Toast.makeText(getActivity(), " \"" + section.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                }
            }
        });
    }

    /**
     * Returns the position of the first class whose id matches, found through indexOf, or 0, the
     * placeholder row, when none matches. For example, with ids [0, 5, 9] and a class of id 9 the
     * result is 2.
     */
    private int getSelectedBatchIndex(List<StudentClass> studentClasses, StudentClass studentClass) {
        for(StudentClass studentClass1 : studentClasses) {
            if(studentClass1.getId().equals(studentClass.getId())) {
                return studentClasses.indexOf(studentClass1);
            }
        }
        return  0;
    }

    public void addEditSectionDialog(final Section section) {
        // Same placeholder setup as the create dialog, but here the label is the plain
        // select_class string without the class term replaced.
        final List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        studentClassList.add(0, new StudentClass(0L, getString(R.string.select_class)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        final EditText sectionName = view.findViewById(R.id.section_name);
        final Spinner spinner = view.findViewById(R.id.spinner);

        sectionName.setText(section.getName());

        ArrayAdapter<StudentClass> studentClassArrayAdapter = new ArrayAdapter<StudentClass>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        studentClassArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(studentClassArrayAdapter);
        // Preselects the section's current class by loading it by id and finding its row in the
        // spinner list.
        spinner.setSelection(getSelectedBatchIndex(studentClassList,StudentClassService.getClassById(requireContext(), section.getClassId())));
        // Seeded with the current class, so pressing OK without touching the spinner keeps it.
        selectedBatchId = section.getClassId();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The pick is kept in a field and only written onto the section on OK, so the
                // OK check reads the current choice from it.
                selectedBatchId = studentClassList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        builder.setView(view);
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.update_section))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (sectionName.getText().toString().isEmpty()) {
                sectionName.setError(getString(R.string.name));
                sectionName.requestFocus();
            } else {
                // 0 is the placeholder's id, so the prompt row is still chosen and nothing is
                // saved.
                if(selectedBatchId == 0){
                    Toast.makeText(getActivity(), R.string.select_class, Toast.LENGTH_LONG).show();
                }
                else {
                    section.setClassId(selectedBatchId);
                    section.setName(sectionName.getText().toString());
                    DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Sections");
                    databaseCRUDOperations.saveOrUpdate(section, userProfile.getMobileNumber());
                    // The section is removed and appended again, which places it at the end of the
                    // list before the redraw.
                    sectionList.remove(section);
                    sectionList.add(section);
                    simpleListViewAdaptor.notifyDataSetChanged();
                    Toast.makeText(getActivity(), Utility.replaceSectionCalledTerm(getActivity(), null) + " \"" + section.getName() + "\" is Changed", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the row and drops it from the list; unlike class
     * deletion, no dependent records are checked first.
     */
    public void addDeleteSectionDialog(final Section section) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.delete_section)));
        builder.setMessage(getString(R.string.delete_class_alert) + " \"" + section.getName() + "\"").setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The handler is attached after show(), as in the other dialogs; the No button just closes
        // the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Sections");
            databaseCRUDOperations.delete(section, userProfile.getMobileNumber());
            sectionList.remove(section);
            simpleListViewAdaptor.notifyDataSetChanged();
            Toast.makeText(getActivity(), " \"" + section.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            dialog.dismiss();
        });
    }
}
