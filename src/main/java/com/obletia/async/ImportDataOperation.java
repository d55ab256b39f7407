/*
 * Imports students from a spreadsheet file while a waiting dialog is shown, then shows the import
 * errors for the profile. Only flag 1 does any work; the file name is fixed when the task is
 * built, so the execute arguments are ignored.
 */
package com.obletia.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.obletia.activities.MainActivity;
import com.obletia.entity.UserProfile;
import com.obletia.models.ImportStudentModel;
import com.obletia.services.UserProfileService;
import com.obletia.util.ImportExportUtility;

@SuppressLint("StaticFieldLeak")
public class ImportDataOperation extends AsyncTask<String, Void, Object> {

    private MainActivity context;
    private AlertDialog dialog;
    private String fileName;
    private int flag;
    private UserProfile userProfile;

    public ImportDataOperation(MainActivity context,String fileName, int flag){
        this.context=context;
        this.fileName=fileName;
        this.flag = flag;
        // The profile is loaded on the calling thread, before the task runs, for use when the
        // errors are displayed.
        this.userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
    }

    @Override
    protected Object doInBackground(String... strings) {
        if(flag==1)
            return ImportExportUtility.saveImportStudentExcelInDb(context,fileName);
        // Any other flag returns null and shows nothing afterward, apart from dismissing the
        // dialog.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = ImportExportUtility.showWaitingDialog(context);
        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The dialog created in onPreExecute is dismissed here, so the two callbacks rely on
        // running in that order.
        dialog.dismiss();
        if(flag==1){
            // The cast assumes the flag 1 import returned an ImportStudentModel.
            ImportExportUtility.displayImportStudentError(context, (ImportStudentModel) result,userProfile);
        }

    }
}
