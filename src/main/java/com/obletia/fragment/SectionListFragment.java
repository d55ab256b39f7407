/*
 * Shows a list of sections and lets the user create, edit and delete sections, and rename or
 * delete a class. If the arguments carry a class id above 0, onCreateView lists only that class's
 * sections, and tapping a row opens the student list. Otherwise it lists every section, and each
 * row has edit and delete buttons. The options menu and the dialogs save through
 * DatabaseCRUDOperations, change sectionList in place and then call notifyDataSetChanged on the
 * shared adapter. So the views, the adapter and userProfile set up in onCreateView must exist
 * before any dialog runs.
 */
package com.obletia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetro.comlibrary.ComplexListViewAdaptor;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Section;
import com.obletia.entity.Student;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SectionListFragment extends Fragment {

    public static final String TAG = "SectionListFragment";
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.message_layout)
    LinearLayout messagelayout;
    @BindView(R.id.alertMessage)
    TextView alertMessage;

    /**
     * Built in onCreateView over sectionList; every dialog that adds, edits or removes a row calls
     * notifyDataSetChanged on it afterwards.
     */
    ComplexListViewAdaptor complexListViewAdaptor;
    /**
     * Loaded once in onCreateView; its mobile number goes with every save and delete call below.
     */
    UserProfile userProfile;

    /**
     * Read from the "selectedClassId" argument and left at 0 without arguments; any value above 0
     * switches the list, the row actions and the menu to the single-class mode.
     */
    long selectedClassId;

    /**
     * Replaced in onCreateView and afterwards changed in place by the create, edit and delete
     * dialogs, which then refresh the adapter.
     */
    List<Section> sectionList = new ArrayList<>();
    /**
     * Used only to decide whether the spinner create dialog is offered and to drop a deleted
     * class; the dialogs load their own fresh class lists.
     */
    List<StudentClass> studentClassList;
    /**
     * Written by the spinner in addCreateSectionDialog and read when that dialog's positive button
     * is pressed.
     */
    StudentClass selectedStudentClass = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);

        // With arguments the title is the chosen class's name; without them it is the section list
        // title with the user's term for a section.
        if (getArguments() != null) {
            selectedClassId = getArguments().getLong("selectedClassId");
            getActivity().setTitle(StudentClassService.getClassById(getActivity(), selectedClassId).getName());

        } else {
            getActivity().setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.section_list)));
        }
        // Binding has to come before alertMessage, recyclerView and messagelayout are touched
        // below, since those fields are filled by this call.
        ButterKnife.bind(this, rootView);
        Object[] messageArguments = {Utility.replaceStudentCalledTerm(getActivity(), null),
                Utility.replaceClassCalledTerm(getActivity(), null)};
        alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), messageArguments));

        studentClassList = StudentClassService.getAllBatches(getActivity());

        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        if (selectedClassId > 0) {
            sectionList = SectionService.getSectionsByClass(getActivity(), StudentClassService.getClassById(getActivity(), selectedClassId));
            // Students stored with section id 0 in this class get an extra first row with id 0, so
            // they can still be reached from this list.
            List<Student> students = StudentService.getStudentBySectionAndClassId(getActivity(), 0L, selectedClassId, 0);
            if (students != null && students.size() > 0) {
                Section section = new Section();
                section.setName(getString(R.string.unnamed_section));
                section.setClassId(selectedClassId);
                section.setId(0L);
                sectionList.add(0, section);
            }

            // Attaches the class object to each section.
            if (sectionList != null) {
                sectionList = setStudentClassInSectionList(sectionList);
            }

            complexListViewAdaptor = new ComplexListViewAdaptor(getActivity(), sectionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(complexListViewAdaptor);

            // In single-class mode rows can only be tapped; editing and deleting are left to the
            // all-sections mode.
            complexListViewAdaptor.setEditImageVisibility(View.GONE);
            complexListViewAdaptor.setDeleteImageVisibility(View.GONE);

            // For example, with class 5 and the unnamed row tapped, the student list receives
            // selectedClassId 5 and selectedSectionId 0.
            complexListViewAdaptor.setOnLayoutClickListener((view, object) -> {
                        StudentListFragment fragment = new StudentListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("selectedClassId", selectedClassId);
                        bundle.putLong("selectedSectionId", ((Section) object).getId());
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(fragment, "StudentListFragment");
                    }
            );
        } else {
            sectionList = SectionService.getAllSections(getActivity());
            if (sectionList != null) {
                sectionList = setStudentClassInSectionList(sectionList);
            }

            complexListViewAdaptor = new ComplexListViewAdaptor(getActivity(), sectionList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(complexListViewAdaptor);

            // In all-sections mode the row buttons open the edit and delete dialogs for that
            // Section object, which is the same instance held in sectionList.
            complexListViewAdaptor.setOnEditClickListener((view, object) -> {
                addEditSectionDialog((Section) object);
            });

            complexListViewAdaptor.setOnDeleteClickListener((view, object) -> {
                addDeleteSectionDialog((Section) object);
            });
        }
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true);

        StudentClass blankClass = new StudentClass();

        // With no classes at all the message replaces the list, whatever sections were loaded, and
        // uses the class and section terms as its arguments.
        if (studentClassList == null || studentClassList.isEmpty()) {
            Object[] messageArguments1 = {Utility.replaceClassCalledTerm(getActivity(), null),
                    Utility.replaceSectionCalledTerm(getActivity(), null)};
            alertMessage.setText(MessageFormat.format(getString(R.string.alert_batch_message), messageArguments1));
            messagelayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The appended blank class keeps the list non-empty, which is what
            // onOptionsItemSelected checks before offering the create dialog.
            studentClassList.add(blankClass);
            messagelayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Does one class lookup per section by its class id and attaches the result. It returns a new
     * list with the same Section objects in the same order, and an empty input gives an empty
     * list.
     */
    private List<Section> setStudentClassInSectionList(List<Section> sectionList) {
        List<Section> list = new ArrayList<>();
        for (Section section : sectionList) {
            section.setStudentClass(StudentClassService.getClassById(requireContext(), section.getClassId()));
            list.add(section);
        }
        return list;
    }

    /**
     * Replaces the titles of the edit and delete class items with the user's term for a class.
     * This happens only when both items are present in the inflated menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem editMenu = menu.findItem(R.id.edit_class);
        MenuItem deleteMenu = menu.findItem(R.id.delete_class);

        if (editMenu != null && deleteMenu != null) {
            menu.findItem(R.id.edit_class).setTitle(Utility.replaceClassCalledTerm(getContext(), getString(R.string.edit_class)));
            menu.findItem(R.id.delete_class).setTitle(Utility.replaceClassCalledTerm(getContext(), getString(R.string.delete_class)));
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The single-class menu is used when a class id above 0 was passed, and the general section
     * menu otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (selectedClassId > 0) {
            inflater.inflate(R.menu.section_menu_2, menu);
        } else {
            inflater.inflate(R.menu.section_menu, menu);
        }
    }

    /**
     * Create goes to the fixed-class dialog in single-class mode, or to the spinner dialog only
     * when classes are loaded. Edit and delete class act on the class with selectedClassId.
     * Unknown ids return false so the activity or other fragments can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.create_section_menu:
                if (selectedClassId > 0) {
                    addSectionDialog();
                } else if (studentClassList != null && !studentClassList.isEmpty()) {
                    addCreateSectionDialog();
                }
                break;
            case R.id.edit_class:
                addEditClassDialog(StudentClassService.getClassById(getActivity(), selectedClassId));
                break;
            case R.id.delete_class:
                addDeleteClassDialog(StudentClassService.getClassById(getActivity(), selectedClassId));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Uses the same layout as the spinner dialog, but hides the spinner and shows the current
     * class's name in a text field instead, so the new section always gets selectedClassId.
     */
    private void addSectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptView = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        builder.setView(promptView);

        EditText inputSection = promptView.findViewById(R.id.section_name);
        EditText inputClass = promptView.findViewById(R.id.class_name_et);
        RelativeLayout layout = promptView.findViewById(R.id.selected_batch_spinner_layout);
        inputClass.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        inputClass.setText(StudentClassService.getClassById(getActivity(), selectedClassId).getName());

        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.create_section)))
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        // The button listener is set after show() because getButton returns the button only once
        // the dialog is shown. Replacing the listener also keeps the dialog open when validation
        // fails, which is why dismiss is called by hand on success.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (inputSection.getText().toString().isEmpty()) {
                inputSection.setError(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.error_section)));
                inputSection.requestFocus();
            } else {
                Section section = new Section();
                section.setName(inputSection.getText().toString());
                section.setClassId(selectedClassId);
                DatabaseCRUDOperations<Section> sectionCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Sections");
                // The id returned by saveOrUpdate is stored on the new object, so a later edit or
                // delete of this row refers to the saved record.
                Long id = sectionCRUDOperations.saveOrUpdate(section, userProfile.getMobileNumber());
                section.setId(id);
                section.setStudentClass(StudentClassService.getClassById(requireContext(), selectedClassId));
                sectionList.add(section);
                complexListViewAdaptor.notifyDataSetChanged();
                dialog.dismiss();
                Toast.makeText(getActivity(), " \"" + section.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The local list shadows the field, so adding the placeholder at position 0 does not change
     * studentClassList. The spinner's positions match this local list one to one.
     */
    public void addCreateSectionDialog() {
        List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        StudentClass studentClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
        studentClassList.add(0, studentClass);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptView = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        builder.setView(promptView);

        EditText inputSection = promptView.findViewById(R.id.section_name);
        Spinner spinner = promptView.findViewById(R.id.spinner);
        ArrayAdapter<StudentClass> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The list index equals the spinner position because the adapter was built over
                // this same list.
                selectedStudentClass = studentClassList.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.create_section)))
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (inputSection.getText().toString().isEmpty()) {
                inputSection.setError(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.error_section)));
                inputSection.requestFocus();
            } else if (selectedStudentClass.getId().equals(studentClassList.get(0).getId())) {
                Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)), Toast.LENGTH_LONG).show();
            } else {
                Section section = new Section();
                section.setName(inputSection.getText().toString());
                section.setClassId(selectedStudentClass.getId());
                DatabaseCRUDOperations<Section> sectionCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Sections");
                Long id = sectionCRUDOperations.saveOrUpdate(section, userProfile.getMobileNumber());
                section.setId(id);
                // The class object chosen in the spinner is attached directly, without another
                // lookup by id.
                section.setStudentClass(selectedStudentClass);
                sectionList.add(section);
                complexListViewAdaptor.notifyDataSetChanged();
                dialog.dismiss();
                Toast.makeText(getActivity(), " \"" + section.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Finds the position of the class whose id matches. For example, with the list [placeholder 0,
     * class 3, class 7] and id 7 it returns 2. If no id matches it returns 0, the placeholder
     * position.
     */
    private int getSelectedBatchIndex(List<StudentClass> studentClassList, StudentClass selectedStuentClass) {

        for (StudentClass studentClass : studentClassList) {
            if (studentClass.getId().equals(selectedStuentClass.getId()))
                return studentClassList.indexOf(studentClass);
        }
        return 0;

    }

    /**
     * Fills the shared dialog layout with the section's name and a spinner over a freshly loaded
     * class list with a placeholder first. On confirm it changes the Section object in place and
     * saves it.
     */
    public void addEditSectionDialog(Section section) {

        List<StudentClass> studentClassList = StudentClassService.getAllBatches(getActivity());
        StudentClass placeholderClass = new StudentClass(0L, Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)));
        studentClassList.add(0, placeholderClass);

        // A one-element array lets the anonymous listener store the choice while the local
        // reference stays effectively final, as Java requires for captured variables.
        final StudentClass[] selectedClass = new StudentClass[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptView = getLayoutInflater().inflate(R.layout.create_section_dialog, null);
        EditText input = promptView.findViewById(R.id.section_name);
        Spinner spinner = promptView.findViewById(R.id.spinner);
        input.setText(section.getName());

        ArrayAdapter<StudentClass> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, studentClassList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The spinner starts on the section's current class, or on the placeholder when that class
        // is not in the list.
        spinner.setSelection(getSelectedBatchIndex(studentClassList, StudentClassService.getClassById(requireContext(), section.getClassId())));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The chosen class is held here and written to the section only when the user
                // confirms.
                selectedClass[0] = studentClassList.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        builder.setView(promptView);
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.update_section)))
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (input.getText().toString().isEmpty()) {
                input.setError(getString(R.string.name));
                input.requestFocus();
            } else if (selectedClass[0].getId() == 0) {
                Toast.makeText(getActivity(), Utility.replaceClassCalledTerm(getActivity(), getString(R.string.select_class)), Toast.LENGTH_LONG).show();
            } else {
                // The edited object is the instance held in sectionList, so its row shows the new
                // name and class once the adapter is refreshed.
                section.setName(input.getText().toString());
                section.setClassId(selectedClass[0].getId());

                section.setStudentClass(null);
                section.setStudentClass(selectedClass[0]);
                DatabaseCRUDOperations<Section> sectionCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Sections");
                sectionCRUDOperations.saveOrUpdate(section, userProfile.getMobileNumber());
                // Inserting the object at its own index and then removing its first occurrence
                // leaves one copy at the original position.
                sectionList.add(sectionList.indexOf(section), section);
                sectionList.remove(section);
                complexListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), Utility.replaceSectionCalledTerm(getActivity(), null)
                        + " \"" + section.getName() + "\" is Changed", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    public void addDeleteSectionDialog(Section section) {

        // This check happens once, while the dialog is built, and the confirm handler reuses the
        // captured result.
        boolean studentAssignedSection = StudentService.isSectionAssignedToStudent(getActivity(), section);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utility.replaceSectionCalledTerm(getActivity(), getString(R.string.delete_section)));
        // When students use the section, the dialog only explains why deletion is refused and
        // offers a single OK button.
        if (studentAssignedSection) {
            Object[] messageArguments = {Utility.replaceSectionCalledTerm(getActivity(), null),
                    Utility.replaceStudentsCalledTerms(getActivity(), null), "\"" + section.getName() + "\""};
            builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_section_alert), messageArguments))
                    .setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + section.getName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        }

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // In the refused case the OK button only closes the dialog; otherwise the section is
            // deleted from storage and removed from the list by object identity.
            if (!studentAssignedSection) {
                DatabaseCRUDOperations<Section> sectionCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Sections");
                sectionCRUDOperations.delete(section, userProfile.getMobileNumber());
                sectionList.remove(section);
                complexListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + section.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });
    }


    /**
     * Renames the class in place and saves it to the "Classes" table, then refreshes the section
     * list.
     */
    public void addEditClassDialog(StudentClass studentClass) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View promptView = getLayoutInflater().inflate(R.layout.create_class_dialog, null);
        builder.setView(promptView);

        TextInputLayout inputLayout = promptView.findViewById(R.id.classNameTiLayout);
        EditText input = promptView.findViewById(R.id.class_name);
        inputLayout.setHint(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.class_name)));
        input.setText(studentClass.getName());
        // Places the cursor after the last character of the current name.
        input.setSelection(studentClass.getName().length());

        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.update_class)))
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (input.getText().toString().isEmpty()) {
                input.setError(getString(R.string.name));
                input.requestFocus();
            } else {
                studentClass.setName(input.getText().toString());
                DatabaseCRUDOperations<StudentClass> classCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Classes");
                classCRUDOperations.saveOrUpdate(studentClass, userProfile.getMobileNumber());
                complexListViewAdaptor.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Picks one of three refusal messages depending on whether students, sections or both use the
     * class. All three formats get the same four arguments in the same order: the quoted name, the
     * class term, the students term and the section term.
     */
    public void addDeleteClassDialog(StudentClass studentClass) {

        boolean studentAssignedClass = StudentService.isBatchAssignedToStudent(getActivity(), studentClass);
        boolean sectionAssignedClass = SectionService.isClassAssignedToSection(getActivity(), studentClass);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.delete_class)));
        if (!studentAssignedClass && !sectionAssignedClass) {
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + studentClass.getName() + "\"")
                    .setPositiveButton(android.R.string.yes, null)
                    .setNegativeButton(android.R.string.no, null);
        } else {
            if (studentAssignedClass && sectionAssignedClass) {
                Object[] messageArguments = {"\"" + studentClass.getName() + "\"", Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null), Utility.replaceSectionCalledTerm(getActivity(), null)};
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_student_or_section_alert), messageArguments))
                        .setPositiveButton(android.R.string.ok, null);
            } else if (studentAssignedClass) {
                Object[] messageArguments = {"\"" + studentClass.getName() + "\"", Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null), Utility.replaceSectionCalledTerm(getActivity(), null)};
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_student_alert), messageArguments))
                        .setPositiveButton(android.R.string.ok, null);
            } else {
                Object[] messageArguments = {"\"" + studentClass.getName() + "\"", Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null), Utility.replaceSectionCalledTerm(getActivity(), null)};
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_section_alert), messageArguments))
                        .setPositiveButton(android.R.string.ok, null);
            }
        }

        AlertDialog dialog = builder.create();
        dialog.show();
        // Deletion happens only when nothing uses the class. In every case the adapter is
        // refreshed and the dialog is closed, and the removal targets the fragment's
        // studentClassList field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (!studentAssignedClass && !sectionAssignedClass) {
                DatabaseCRUDOperations<StudentClass> classCRUDOperations = new DatabaseCRUDOperations<>(getActivity(), "Classes");
                classCRUDOperations.delete(studentClass, userProfile.getMobileNumber());
                studentClassList.remove(studentClass);
                Toast.makeText(getActivity(), " \"" + studentClass.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            complexListViewAdaptor.notifyDataSetChanged();
            dialog.dismiss();
        });
    }

}
