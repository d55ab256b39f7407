/*
 * Lets the user read import instructions, save a sample student spreadsheet and pick a spreadsheet
 * to import students from. onCreateView binds the three views, builds the instruction text once
 * into msg, and sends all three clicks to onClick. The import button first compares the current
 * student count with the subscription limit. Only below that limit does importFile launch a file
 * chooser. onActivityResult then turns the picked URI into a path and hands it to
 * ImportDataOperation. The two static dialog helpers report whether saving the sample file
 * succeeded.
 */
package com.obletia.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.async.ImportDataOperation;
import com.obletia.entity.Student;
import com.obletia.services.StudentService;
import com.obletia.subscription.SubscriptionUtil;
import com.obletia.util.FileUtility;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.PermissionUtility;
import com.obletia.util.Utility;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

public class ImportFragment extends Fragment implements View.OnClickListener {
    public static final String TAG ="ImportFragment";
    /**
     * Request code that links the chooser started in importFile to the matching branch in
     * onActivityResult; both places must use this same value.
     */
    public static final int STUDENT_IMPORT_FILE_SELECT_CODE = 1;
    @BindView(R.id.tvInstruction)
    TextView tvInstruction;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.btImport)
    TextView btImport;
    /**
     * Text shown by the instructions dialog; it is only filled in onCreateView, so it stays empty
     * until the view has been created.
     */
    String msg="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(Utility.replaceStudentCalledTerm(getContext(),getResources().getString(R.string.import_students)));

        // Underlining makes the two text views look like links; both are clickable through
        // onClick.
        tvDownload.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvInstruction.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The array is passed as the argument list, so its order decides which term goes into each
        // MessageFormat placeholder: index 0 the student term, 1 the class term, 2 the section
        // term.
        String [] terms = {Utility.replaceStudentCalledTerm(getContext(),null),Utility.replaceClassCalledTerm(getContext(),null),Utility.replaceSectionCalledTerm(getContext(),null)};
        // The (Object[]) cast spreads the array into the varargs arguments instead of passing the
        // whole array as one argument.
        msg = MessageFormat.format(getContext().getResources().getString(R.string.import_instruction),(Object[]) terms);
        tvDownload.setOnClickListener(this);
        tvInstruction.setOnClickListener(this);
        btImport.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvInstruction:
                    Utility.addDialog(getContext().getString(R.string.import_instructions),msg,getContext());
                break;
            case R.id.tvDownload:
                // The sample is written only when both storage permissions are held; otherwise
                // this branch takes no further action.
                if(PermissionUtility.checkExternalWritePermission(getActivity()) && PermissionUtility.checkExternalReadPermission(getActivity())) {
                    boolean retVal= ImportExportUtility.saveImportStudentSampleExcel(getContext());
                    if(retVal){
                        // The Open button looks the file up as IMPORT_PATH plus this name, so the
                        // name must match the one the sample was saved under.
                        fileExportedDialog(getContext(), "import_student_sample.xls");
                    }
                    else {
                        fileExportErrorDialog(getContext());
                    }
                }
                break;
            case R.id.btImport:
                int subscribedLimitstudent=SubscriptionUtil.getStudentLimit(getContext());
                List<Student> studentList = StudentService.getAllStudents(getContext());
                // Import is refused once the count reaches the limit, not only when it exceeds it:
                // with a limit of 50 and 50 students, 50 >= 50 shows the toast and no chooser
                // opens.
                if(studentList.size() >= subscribedLimitstudent){
                    Toast.makeText(getContext(),MessageFormat.format(getContext().getString(R.string.student_limit_exceeded),SubscriptionUtil.getStudentLimit(getContext()), Utility.replaceStudentsCalledTerms(getContext(), null)),Toast.LENGTH_SHORT).show();
                }
                else {
                    importFile(STUDENT_IMPORT_FILE_SELECT_CODE);
                }
                break;
        }
    }

    /**
     * Non-cancelable dialog that reports where the file was saved. Close only dismisses; Open
     * passes IMPORT_PATH/fileName to FileUtility.openFile and then dismisses.
     */
    public static void fileExportedDialog(Context context,String fileName){
        AlertDialog.Builder build=new AlertDialog.Builder(context);
        build.setTitle(R.string.file_exported);
        build.setMessage(context.getResources().getString(R.string.file_exported_msg) +" Device storage/ObleTia/Export/"+fileName)
                .setCancelable(false)
                .setPositiveButton(R.string.close, (dialog, id) -> dialog.dismiss())
                .setNegativeButton(R.string.open, (dialog, id) -> {
                    FileUtility.openFile(new File(ImportExportUtility.IMPORT_PATH,fileName),context);
                    dialog.dismiss();
                });
        AlertDialog alert = build.create();
        alert.show();
    }

    /**
     * Non-cancelable error dialog whose only button dismisses it.
     */
    public static void fileExportErrorDialog(Context context){
        AlertDialog.Builder build=new AlertDialog.Builder(context);
        build.setTitle(R.string.error);
        build.setMessage(R.string.error_in_export_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
        AlertDialog alert = build.create();
        alert.show();
    }

    /**
     * This is the option for importing file .
     * @param requestCode request code passed back to onActivityResult.
     */
    public void importFile(int requestCode) {
        String[] mimeTypes = {"application/vnd.ms-excel"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        try {
            // Starting from the fragment means the result comes back to this fragment's
            // onActivityResult with the same requestCode.
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_to_upload_file)),
                    requestCode);
        }
        catch (ActivityNotFoundException ex) {
            // If no app can handle the chooser intent, a toast asks the user to install a file
            // manager instead of the exception escaping.
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.install_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            /*
             * Only a successful pick is handled
             */
        if (resultCode == Activity.RESULT_OK) {
            /*
             * If user select any file in file manager than
             * get the resource path.
             */

            if (requestCode == STUDENT_IMPORT_FILE_SELECT_CODE){
                // The content URI is resolved to a file path and the import runs in
                // ImportDataOperation, which takes a MainActivity, so the host activity has to be
                // a MainActivity for this cast to succeed.
                Uri selectedFileUri = data.getData();
                String selectedFilePath =ImportExportUtility.getRealPathFromURI(selectedFileUri,getActivity());
                new ImportDataOperation((MainActivity) getActivity(), selectedFilePath, STUDENT_IMPORT_FILE_SELECT_CODE).execute(selectedFilePath);

            }
        }
    }

}
