/*
 * Builds a fee receipt or a report file in the background and then shows or shares the result.
 * Each constructor fills only the fields that its report needs, and it sets flag and, for reports,
 * reportType. Those two values pick the ImportExportUtility writer in doInBackground, and
 * execute() must pass the output file name as the first argument. onPreExecute swaps any caller
 * dialog for a waiting dialog. onPostExecute removes the waiting dialog and then uses the result
 * field to open the exported file dialog, share the receipt by email or WhatsApp, or show a
 * failure toast.
 */
package com.obletia.async;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.obletia.R;
import com.obletia.entity.Attendance;
import com.obletia.entity.Expense;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Income;
import com.obletia.entity.Staff;
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.UserProfileService;
import com.obletia.util.FileUtility;
import com.obletia.util.ImportExportUtility;
import com.obletia.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class ExportDataOperation extends AsyncTask<String, Void, String> {

    /**
     * Held as an Activity because it is used both to build the files and to show dialogs, toasts
     * and share screens.
     */
    private Activity context;
    private AlertDialog waitingDialog;
    private FeeTransaction feeTransaction;
    private Student student;
    private String fileName;
    /**
     * Staff-to-records map, used only by the whole-staff attendance report.
     */
    HashMap<Staff, List<Attendance>> staffAttendanceMap = new HashMap<>();
    HashMap<Student, List<StudentAttendance>> studentAttendanceMap = new HashMap<>();
    /**
     * Only the three receipt constructors load the profile; the report constructors leave it null,
     * and only the flag 1 paths read it.
     */
    private UserProfile userProfile;
    /**
     * 1 exports one fee receipt and shares it; 2 writes the report chosen by reportType; any other
     * value writes nothing, so result stays false and the failure toast shows.
     */
    private int flag = 0;
    /**
     * Written in doInBackground and read in onPostExecute, which is how the writer's outcome
     * reaches the UI thread.
     */
    private boolean result = false;
    /**
     * Defaults to true, and only the attendance constructors set it; false selects the whole-list
     * attendance reports built from the maps.
     */
    private boolean isSingleStaffOrStudentReport = true;
    /**
     * Decides how a flag 1 receipt is shared: email when true, WhatsApp when false.
     */
    private boolean forEmail = false;
    private DialogInterface dialogInterface;
    private String reportType;
    /**
     * Filled only by the student list constructor, and used only by the studentReport writers.
     */
    private double totalDue = 0;
    private double totalBalance = 0;
    private boolean isPdf;
    private PdfReportDTO pdfReportDTO;
    private List<FeeTransaction> feeTransactionList;
    private double totalPaid;
    private List<Student> studentsList = new ArrayList<>();
    private List<Income> incomeList = new ArrayList<>();
    private List<Expense> expenseList;
    private double totalExpense;
    private double totalIncome;

    private List<Staff> staffList = new ArrayList<>();
    private List<Attendance> attendanceList = new ArrayList<>();
    private List<StudentAttendance> studentAttendanceList = new ArrayList<>();

    /**
     * Receipt export shared by WhatsApp, because forEmail keeps its false default.
     */
    public ExportDataOperation(Activity context, Student student, FeeTransaction feeTransaction, int flag) {
        this.context = context;
        this.feeTransaction = feeTransaction;
        this.student = student;
        this.userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        this.flag = flag;
    }

    /**
     * Receipt export where the caller chooses email or WhatsApp.
     */
    public ExportDataOperation(Activity context, Student student, FeeTransaction feeTransaction, int flag, boolean forEmail) {
        this.context = context;
        this.feeTransaction = feeTransaction;
        this.student = student;
        this.userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        this.flag = flag;
        this.forEmail = forEmail;
    }

    /**
     * The passed dialog is dismissed in onPreExecute, before the waiting dialog is shown. The
     * ledger's payment dialogs use this one for their email receipts, so it shares by email.
     */
    public ExportDataOperation(Activity context, Student student, FeeTransaction feeTransaction,
                               DialogInterface dialogInterface, int flag) {
        this.context = context;
        this.feeTransaction = feeTransaction;
        this.student = student;
        this.userProfile = UserProfileService.getUserProfile(context.getApplicationContext());
        this.dialogInterface = dialogInterface;
        this.flag = flag;
        this.forEmail = true;
    }

    /**
     * Student and dues reports; the balance total is the sum of every listed student's balance,
     * for example balances 100 and 250 give 350.
     */
    public ExportDataOperation(Activity context, String reportType,
                               DialogInterface dialogInterface,
                               PdfReportDTO pdfReportDTO, List<Student> studentsList,
                               boolean isPdf, int flag,double totalDue) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.pdfReportDTO = pdfReportDTO;
        this.isPdf = isPdf;
        this.flag = flag;
        this.studentsList = studentsList;
        this.totalDue=totalDue;
        for (Student listedStudent : studentsList)
            this.totalBalance += listedStudent.getBalance();
    }

    /**
     * Income report; the double comes before the list here and after it in the expense
     * constructor, and only that order tells the two overloads apart, since both lists erase to
     * List.
     */
    public ExportDataOperation(Activity context, DialogInterface dialogInterface,PdfReportDTO pdfReportDTO,
                               double totalIncome, List<Income> incomeList, boolean isPdf, int flag, String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.flag = flag;
        this.isPdf = isPdf;
        this.pdfReportDTO = pdfReportDTO;
        this.incomeList = incomeList;
        this.totalIncome = totalIncome;
    }

    /**
     * Expense report, with the list placed before the total.
     */
    public ExportDataOperation(Activity context, DialogInterface dialogInterface, PdfReportDTO pdfReportDTO,
                               List<Expense> expenseList, double totalExpense, boolean isPdf, int flag, String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.flag = flag;
        this.isPdf = isPdf;
        this.pdfReportDTO = pdfReportDTO;
        this.expenseList = expenseList;
        this.totalExpense = totalExpense;
    }

    /**
     * Attendance for one staff member, as a flat list.
     */
    public ExportDataOperation(Activity context, DialogInterface dialogInterface, PdfReportDTO pdfReportDTO,
                               List<Attendance> attendanceList, boolean isSingleStaffOrStudentReport,
                               int flag, String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.pdfReportDTO = pdfReportDTO;
        this.isSingleStaffOrStudentReport = isSingleStaffOrStudentReport;
        this.flag = flag;
        this.attendanceList = attendanceList;
    }

    /**
     * Attendance for one student; the boolean and int come before the list so this signature
     * differs from the staff one above.
     */
    public ExportDataOperation(Activity context, DialogInterface dialogInterface, PdfReportDTO pdfReportDTO,
                               boolean isSingleStaffOrStudentReport, int flag, List<StudentAttendance> studentAttendanceList,
                               String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.pdfReportDTO = pdfReportDTO;
        this.isSingleStaffOrStudentReport = isSingleStaffOrStudentReport;
        this.flag = flag;
        this.studentAttendanceList = studentAttendanceList;
    }

    /**
     * Fee transaction (class) report, with the total already paid worked out by the caller.
     */
    public ExportDataOperation(Activity context, String reportType,
                               DialogInterface dialogInterface,
                               PdfReportDTO pdfReportDTO, List<FeeTransaction> feeTransactionList,
                               double totalPaid, boolean isPdf, int flag) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.flag = flag;
        this.pdfReportDTO = pdfReportDTO;
        this.feeTransactionList = feeTransactionList;
        this.totalPaid = totalPaid;
        this.isPdf = isPdf;
    }

    /**
     * Attendance for a staff list, each member mapped to their records.
     */
    public ExportDataOperation(Activity context,
                               DialogInterface dialogInterface,
                               PdfReportDTO pdfReportDTO,
                               List<Staff> staffList,
                               HashMap<Staff, List<Attendance>> staffAttendanceMap,
                               boolean isSingleStaffOrStudentReport, int flag, String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.pdfReportDTO = pdfReportDTO;
        this.isSingleStaffOrStudentReport = isSingleStaffOrStudentReport;
        this.flag = flag;
        this.staffList = staffList;
        this.staffAttendanceMap = staffAttendanceMap;
    }

    /**
     * Attendance for a student list, each student mapped to their records.
     */
    public ExportDataOperation(Activity context,
                               DialogInterface dialogInterface,
                               PdfReportDTO pdfReportDTO,
                               HashMap<Student, List<StudentAttendance>> studentAttendanceMap,
                               List<Student> studentList,
                               boolean isSingleStaffOrStudentReport, int flag, String reportType) {
        this.context = context;
        this.reportType = reportType;
        this.dialogInterface = dialogInterface;
        this.pdfReportDTO = pdfReportDTO;
        this.isSingleStaffOrStudentReport = isSingleStaffOrStudentReport;
        this.flag = flag;
        this.studentsList = studentList;
        this.studentAttendanceMap = studentAttendanceMap;
    }

    @Override
    protected String doInBackground(String... param) {
        // Kept in a field and also returned, so the same name reaches onPostExecute to build the
        // shown or shared path.
        this.fileName = param[0];
        if (flag == 1) {
            result = ImportExportUtility.exportFeeReceiptIntoPdfFile(fileName, feeTransaction, student, context, userProfile);
        } else if (flag == 2) {
            // reportType is used with no null check, so a flag 2 task must come from a constructor
            // that sets it.
            if(reportType.equals("studentReport")){
                if (isPdf) {
                    result = ImportExportUtility.saveReportPDF(fileName, context, pdfReportDTO, studentsList,totalBalance,totalDue,reportType);
                } else {
                    result = ImportExportUtility.saveReportExcel(fileName, context, pdfReportDTO, studentsList,totalBalance,totalDue);
                }
            }else if(reportType.equals("expense")){
                if (isPdf) {

                    result = ImportExportUtility.saveExpenseReportPDF(fileName, context, pdfReportDTO, expenseList,totalExpense, reportType);
                } else {
                    result = ImportExportUtility.saveExpenseReportExcel(fileName, context, pdfReportDTO, expenseList,totalExpense);
                }
            }else if(reportType.equals("income")){
                if (isPdf) {

                    result = ImportExportUtility.saveIncomeReportPDF(fileName, context, pdfReportDTO, incomeList,totalIncome, reportType);
                } else {
                    result = ImportExportUtility.saveIncomeReportExcel(fileName, context, pdfReportDTO, incomeList,totalIncome);
                }

            }else if(reportType.equals("dues")){
                if (isPdf) {

                    result = ImportExportUtility.saveDuesReportPDF(fileName, context, pdfReportDTO, studentsList,totalDue, reportType);
                } else {
                    result = ImportExportUtility.saveDuesReportExcel(fileName, context, pdfReportDTO, studentsList,totalDue);
                }

            }else if(reportType.equals("attendance")){
                    // The attendance reports ignore isPdf and always write a PDF; the flag picks
                    // the whole-list form or the single-person form.
                    if (!isSingleStaffOrStudentReport){
                        result = ImportExportUtility.saveAttendanceReportPDF(fileName, context, pdfReportDTO, staffList,staffAttendanceMap, reportType);
                    }else{
                        result = ImportExportUtility.saveAttendanceReportPDF(fileName, context, pdfReportDTO, attendanceList, reportType);
                    }
            }else if(reportType.equals("student_attendance")){
                if (!isSingleStaffOrStudentReport){
                    result = ImportExportUtility.saveStudentAttendanceReportPDF(fileName, context, pdfReportDTO, studentsList,studentAttendanceMap, reportType);
                }else{
                    result = ImportExportUtility.saveStudentAttendanceReportPDF(fileName, context, pdfReportDTO, studentAttendanceList, reportType);
                }
            } else {
                if (isPdf) {
                    result = ImportExportUtility.saveClassReportPDF(fileName, context, pdfReportDTO, feeTransactionList,totalPaid, reportType);
                } else {
                    result = ImportExportUtility.saveClassReportExcel(fileName, context, pdfReportDTO, feeTransactionList,totalPaid, reportType);
                }
            }
        }
        // The name is returned whether or not the writer succeeded; success is carried by result
        // alone.
        return param[0];
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The waiting dialog is built before the caller's dialog is dismissed, then shown only if
        // it is not already visible.
        waitingDialog = ImportExportUtility.showWaitingDialog(context);
        if (dialogInterface != null)
            dialogInterface.dismiss();
        if (waitingDialog != null && !waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String fileName) {
        super.onPostExecute(fileName);
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // The file name is joined to a fixed folder: the user export folder for reports and the
        // receipt folder for receipts.
        if (result) {
            if (flag == 2) {
                Utility.fileExportedDialog(context, ImportExportUtility.IMPORT_PATH_FOR_USER + fileName);
            } else if (flag == 1) {
                String filePath = FileUtility.RECEIPT_PATH + fileName;
                if (forEmail) {
                    ImportExportUtility.shareAttachmentViaEmail(context, filePath, student, userProfile, feeTransaction);
                } else {
                    ImportExportUtility.shareAttachmentViaWhatsApp(context, filePath, student);
                }
            }
        } else {
            Toast.makeText(context, R.string.fail_to_export_report, Toast.LENGTH_LONG).show();
        }
    }
}
