/*
 * Shows the list of classes and works either as a navigation list or as an editor, depending on
 * its arguments. With fromDashboard set, the edit and delete icons are hidden, and tapping a class
 * opens its section list if it has sections, otherwise its student list. Otherwise the icons open
 * rename and delete dialogs and the menu opens a create dialog; each writes to the "Classes" table
 * through DatabaseCRUDOperations with the profile's mobile number, updates studentClassList and
 * redraws the shared adapter. Deletion is refused while students or sections still refer to the
 * class.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridetro.comlibrary.SimpleListViewAdaptor;
import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Section;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.services.SectionService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.services.UserProfileService;
import com.obletia.util.DatabaseCRUDOperations;
import com.obletia.util.Utility;

import java.text.MessageFormat;
import java.util.List;

public class ClassListFragment extends Fragment {

    public static final String TAG = "ClassListFragment";

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.message_layout)
    LinearLayout messageLayout;

    @BindView(R.id.alertMessage)
    TextView alertMessage;

    SimpleListViewAdaptor simpleListViewAdaptor;
    UserProfile userProfile;
    List<StudentClass> studentClassList;
    /**
     * Set from the fromDashboard argument; true switches the list to navigation mode.
     */
    boolean fromDash = false;
    /**
     * Set from the fromIntro argument; when true the activity title is left unchanged.
     */
    boolean fromIntro = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_with_recycle_view, container, false);
        // Without arguments both flags stay false, which gives the editable list with the title
        // set.
        if(getArguments() != null){
            fromDash = getArguments().getBoolean("fromDashboard");
            fromIntro = getArguments().getBoolean("fromIntro");
        }
        if(!fromIntro){
            getActivity().setTitle(Utility.replaceClassesCalledTerms(getContext(), getString(R.string.classs)));
        }
        setHasOptionsMenu(true);
        // Binding has to run before alertMessage, recyclerView and messageLayout are used below.
        ButterKnife.bind(this,view);
        alertMessage.setText(MessageFormat.format(
                getString(R.string.alert_batch_message),
                Utility.replaceClassCalledTerm(getActivity(), null),
                Utility.replaceStudentCalledTerm(getActivity(), null)
        ));
        // The list is shown and the message hidden even when no classes exist.
        recyclerView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        userProfile = UserProfileService.getUserProfile(getActivity().getApplicationContext());
        studentClassList = StudentClassService.getAllBatches(getActivity());
        // studentClassList backs the adapter, so the dialogs below change it in place and then
        // call notifyDataSetChanged.
        simpleListViewAdaptor = new SimpleListViewAdaptor(getActivity(), studentClassList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(simpleListViewAdaptor);
        if(fromDash){
            simpleListViewAdaptor.setEditImageVisibility(View.GONE);
            simpleListViewAdaptor.setDeleteImageVisibility(View.GONE);
            // Navigation opens SectionListFragment when the class has at least one section, and
            // StudentListFragment otherwise; both get the class id under "selectedClassId".
            simpleListViewAdaptor.setOnLayoutClickListener((view1, object) -> {
                StudentClass studentClass = (StudentClass) object;
                List<Section> sectionList = SectionService.getSectionsByClass(getActivity(),studentClass);
                if(sectionList != null && sectionList.size() > 0) {
                    SectionListFragment sectionListFragment = new SectionListFragment();
                    Bundle args = new Bundle();
                    args.putLong("selectedClassId", studentClass.getId());
                    sectionListFragment.setArguments(args);
                    ((MainActivity) getActivity()).replaceFragment(sectionListFragment, "SectionListFragment");
                }else{
                    StudentListFragment studentListFragment = new StudentListFragment();
                    Bundle args = new Bundle();
                    args.putLong("selectedClassId", studentClass.getId());
                    studentListFragment.setArguments(args);
                    ((MainActivity) getActivity()).replaceFragment(studentListFragment, "StudentListFragment");
                }
            });
        }else{
            // Row callbacks hand back the item as Object; the cast to StudentClass holds because
            // the adapter was built on studentClassList.
            simpleListViewAdaptor.setOnEditClickListener((view1, object) -> addEditClassDialog((StudentClass) object));
            simpleListViewAdaptor.setOnDeleteClickListener(((view1, object) -> addDeleteClassDialog((StudentClass) object)));
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_class_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the section screen, creating a class has no precondition.
        if (item.getItemId() == R.id.create_class_menu) {
            addCreateClassDialog();
            return true;
        }
        return false;
    }

    public void addCreateClassDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.create_class_dialog, null);
        builder.setView(view);
        final TextInputLayout classNameTiLayout = view.findViewById(R.id.classNameTiLayout);
        final EditText className = view.findViewById(R.id.class_name);
        classNameTiLayout.setHint(Utility.replaceClassCalledTerm(getActivity(),getString(R.string.class_name)));
        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(),getString(R.string.create_class))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Attached after show() so that an empty name keeps the dialog open with an error; dismiss
        // is called only after a save.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (className.getText().toString().isEmpty()) {
                className.setError(Utility.replaceClassCalledTerm(getActivity(),getString(R.string.error_class)));
                className.requestFocus();
            } else {
                StudentClass studentClass = new StudentClass();
                studentClass.setName(className.getText().toString());
                DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Classes");
                // The id returned by saveOrUpdate is stored on the new class so later edits and
                // deletes refer to the same row.
                studentClass.setId(databaseCRUDOperations.saveOrUpdate(studentClass, userProfile.getMobileNumber()));
                studentClassList.add(studentClass);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + studentClass.getName() + "\" " + getString(R.string.added_successfully), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Prefills the current name and, on OK, renames the given object in place before saving; no
     * list entry is added or removed, only a redraw is requested.
     */
    public void addEditClassDialog(final StudentClass studentClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.create_class_dialog, null);
        builder.setView(view);
        final TextInputLayout classNameTiLayout = view.findViewById(R.id.classNameTiLayout);
        final EditText className = view.findViewById(R.id.class_name);
        classNameTiLayout.setHint(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.class_name)));
        className.setText(studentClass.getName());
        // Puts the cursor after the last character of the prefilled name.
        className.setSelection(studentClass.getName().length());
        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.update_class))).setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (className.getText().toString().isEmpty()) {
                // Unlike the create dialog, the error text here is the plain name string without
                // the class term.
                className.setError(getString(R.string.name));
                className.requestFocus();
            } else {
                studentClass.setName(className.getText().toString());
                DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Classes");
                databaseCRUDOperations.saveOrUpdate(studentClass, userProfile.getMobileNumber());
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + studentClass.getName() + "\" StudentClass is changed", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    public void addDeleteClassDialog(final StudentClass studentClass) {
        // Both dependency checks run before the dialog is built, and the same two flags later
        // decide what OK does.
        boolean isStudentExistsForSelectedBatch = StudentService.isBatchAssignedToStudent(getActivity(), studentClass);
        boolean isSectionExistsForSelectedBatch = SectionService.isClassAssignedToSection(getActivity(), studentClass);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Utility.replaceClassCalledTerm(getActivity(), getString(R.string.delete_class)));
        // One of three blocking messages is shown: students and sections, students only, or
        // sections only. Each gets the quoted name and the class, students and section terms as
        // its four format arguments, and has only an OK button.
        if (isStudentExistsForSelectedBatch || isSectionExistsForSelectedBatch) {
            if(isStudentExistsForSelectedBatch && isSectionExistsForSelectedBatch){
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_student_or_section_alert),
                        "\"" + studentClass.getName() + "\"",
                        Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null),
                        Utility.replaceSectionCalledTerm(getActivity(),null)
                ))
                .setPositiveButton(android.R.string.ok, null);
            }else if(isStudentExistsForSelectedBatch) {
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_student_alert),
                        "\"" + studentClass.getName() + "\"",
                        Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null),
                        Utility.replaceSectionCalledTerm(getActivity(),null)
                ))
                .setPositiveButton(android.R.string.ok, null);
            } else{
                builder.setMessage(MessageFormat.format(getString(R.string.cannot_delete_class_section_alert),
                        "\"" + studentClass.getName() + "\"",
                        Utility.replaceClassCalledTerm(getActivity(), null),
                        Utility.replaceStudentsCalledTerms(getActivity(), null),
                        Utility.replaceSectionCalledTerm(getActivity(),null)
                ))
                .setPositiveButton(android.R.string.ok, null);
            }
        } else {
            // With no dependents, a Yes/No confirmation is shown instead.
            builder.setMessage(getString(R.string.delete_class_alert) + " \"" + studentClass.getName() + "\"").setPositiveButton(android.R.string.yes, null).setNegativeButton(android.R.string.no, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // When a dependent exists, OK only dismisses; the row is deleted only when both checks
            // came back false.
            if (!isStudentExistsForSelectedBatch && !isSectionExistsForSelectedBatch) {
                DatabaseCRUDOperations databaseCRUDOperations = new DatabaseCRUDOperations(getActivity(), "Classes");
                databaseCRUDOperations.delete(studentClass, userProfile.getMobileNumber());
                studentClassList.remove(studentClass);
                simpleListViewAdaptor.notifyDataSetChanged();
                Toast.makeText(getActivity(), " \"" + studentClass.getName() + "\" " + getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });
    }
}
