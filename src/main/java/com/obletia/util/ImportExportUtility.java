/*
 * Turns school records into files and back. Fee receipts and balance, dues, class, expense, income
 * and attendance reports are written as PDF with iText or as XLS with Apache POI under fixed
 * folders on external storage, receipts can be handed to other apps through intents, and a
 * filled-in XLS sheet can be read back as new students. Every save method follows the same
 * sequence: make sure the folder exists, delete a same-named file, build the document, and report
 * success as a boolean instead of throwing. Student import takes two calls:
 * saveImportStudentExcelInDb parses and validates the sheet into an ImportStudentModel and writes
 * nothing to the database, then displayImportStudentError stores the students and shows the
 * outcome in ImportErrorFragment. The two static prior-amount fields are shared between that
 * parser and its per-cell validator and are reset for each data row.
 */
package com.obletia.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.obletia.R;
import com.obletia.activities.MainActivity;
import com.obletia.entity.Attendance;
import com.obletia.entity.Expense;
import com.obletia.entity.FeeTransaction;
import com.obletia.entity.Income;
import com.obletia.entity.Section;
import com.obletia.entity.Staff;
import com.obletia.entity.Student;
import com.obletia.entity.StudentAttendance;
import com.obletia.entity.StudentClass;
import com.obletia.entity.UserProfile;
import com.obletia.fragment.ImportErrorFragment;
import com.obletia.models.ExcelError;
import com.obletia.models.ExcelHeader;
import com.obletia.models.ImportStudentModel;
import com.obletia.models.PdfReportDTO;
import com.obletia.services.BankAccountService;
import com.obletia.services.ExpenseCategoryService;
import com.obletia.services.FeeTransactionService;
import com.obletia.services.IncomeCategoryService;
import com.obletia.services.SectionService;
import com.obletia.services.StaffService;
import com.obletia.services.StudentClassService;
import com.obletia.services.StudentService;
import com.obletia.subscription.SubscriptionUtil;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Holds only static members. The only mutable state is the pair of prior-amount fields used during
 * student import, so every method can be called without creating an object.
 */
public class ImportExportUtility {

    /**
     * These paths are resolved once, when the class loads, from whatever
     * getExternalStorageDirectory returns at that moment. Logs, exported reports and copied fonts
     * all live in sibling folders under the same ObleTia root, and each writer creates its folder
     * on demand with mkdirs before opening a file.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory() + "/ObleTia/Logs/";
    public static final String IMPORT_PATH = Environment.getExternalStorageDirectory() + "/ObleTia/Export/";
    /**
     * Names the same relative export folder as IMPORT_PATH, but with a readable prefix instead of
     * the absolute storage path, so the two must be changed together.
     */
    public static final String IMPORT_PATH_FOR_USER = "Device storage/ObleTia/Export/";
    public static final String FONT_PATH = Environment.getExternalStorageDirectory() + "/ObleTia/Font/";
    public static final String LOG_FILE_NAME = "PurchaseLog.txt";
    /**
     * File names that copyAssets writes under FONT_PATH. Each name pairs with the raw resource id
     * of the same language below, and getFontsNameList and getFontsIdList keep that pairing by
     * position.
     */
    public static final String HINDI_FONT_NAME = "kruti_dev_normal.ttf";
    public static final String BENGALI_FONT_NAME = "mukti_narrow.ttf";
    public static final String MALYALAM_FONT_NAME = "lohit_malayalam.ttf";
    public static final String KANNADA_FONT_NAME = "lohit_kannada.ttf";
    public static final String TAMIL_FONT_NAME = "lohit_tamil_classical.ttf";
    public static final String TELUGU_FONT_NAME = "lohit_telugu.ttf";
    public static final String ORIYA_FONT_NAME = "lohit_oriya.ttf";
    public static final String PUNJABI_FONT_NAME = "lohit_punjabi.ttf";
    public static final String GUJARATI_FONT_NAME = "lohit_gujarati.ttf";

    /**
     * Raw resource ids for the font files; copyAssets streams the resource with one of these ids
     * into FONT_PATH under the matching file name.
     */
    public static final int HINDI_FONT_ID = R.raw.kruti_dev_normal;
    public static final int BENGALI_FONT_ID = R.raw.mukti_narrow;
    public static final int MALYALAM_FONT_ID = R.raw.lohit_malayalam;
    public static final int KANNADA_FONT_ID = R.raw.lohit_kannada;
    public static final int TAMIL_FONT_ID = R.raw.lohit_tamil_classical;
    public static final int TELUGU_FONT_ID = R.raw.lohit_telugu;
    public static final int ORIYA_FONT_ID = R.raw.lohit_oriya;
    public static final int PUNJABI_FONT_ID = R.raw.lohit_punjabi;
    public static final int GUJARATI_FONT_ID = R.raw.lohit_gujarati;

    /**
     * Scratch values for the prior balance and prior due columns of the row being imported.
     * saveImportStudentExcelInDb zeroes both before each data row, and
     * validateStudentImportSheetColumnValues fills them as it meets those columns. Whichever of
     * the two columns comes second in header order can therefore see the first one's amount and
     * reject a row that has both.
     */
    private static double dPriorDue = 0.0d;
    private static double dPriorBalance = 0.0d;

    /**
     * Turns a picked Uri into a file system path so the importer can open it with FileInputStream.
     * Document Uris are resolved by their provider authority, plain content Uris by their _data
     * column and file Uris by their path. Below API 19, and for any case not handled, the result
     * stays the empty string; provider lookups may also return null.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        String filePath = "";
        // DocumentsContract exists only from API 19, so older devices skip every branch and get
        // the empty path.
        if (Build.VERSION.SDK_INT >= 19) {
            String[] split;
            if (DocumentsContract.isDocumentUri(context, contentUri)) {
                if (isExternalStorageDocument(contentUri)) {
                    // Document ids have the form "volume:relative/path", for example
                    // "primary:ObleTia/Export/a.xls", which splits into "primary" and
                    // "ObleTia/Export/a.xls".
                    split = DocumentsContract.getDocumentId(contentUri).split(":");
                    String type = split[0];
                    // The primary volume maps onto the external storage root: the id
                    // primary:ObleTia/Export/a.xls becomes the root path followed by
                    // /ObleTia/Export/a.xls. The volume name is compared without regard to case.
                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    } else if (Build.VERSION.SDK_INT <= 20) {
                        // On API 19 and 20 a secondary volume is assumed to be mounted under
                        // /storage by its volume id, so 1234-ABCD:docs/a.xls becomes
                        // /storage/1234-ABCD/docs/a.xls.
                        filePath = "/storage/" + type + "/" + split[1];
                    } else {
                        // From API 21 the second media directory is used, which on a device with
                        // removable storage lies on that volume. Cutting its path at Android gives
                        // the volume root: /storage/1234-ABCD/Android/media/pkg becomes
                        // /storage/1234-ABCD/ before the relative part is appended. With only one
                        // media directory the path stays empty.
                        File[] externalCacheDirs = context.getExternalMediaDirs();
                        if (externalCacheDirs.length > 1) {
                            filePath = externalCacheDirs[1].getAbsolutePath();
                            filePath = filePath.substring(0, filePath.indexOf("Android")) + split[1];
                        }
                    }
                    return filePath;
                } else if (isDownloadsDocument(contentUri)) {
                    // Download document ids are numeric row ids, appended to the public downloads
                    // Uri and then looked up through the _data column. An id that is not a number
                    // makes Long.valueOf throw, and that exception is not caught here.
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(contentUri)).longValue()), null, null);
                } else if (isMediaDocument(contentUri)) {
                    // Media document ids have the form type:rowId, for example image:42. The type
                    // picks the MediaStore table and the row id is bound to the _id selection.
                    // Types other than image, video and audio leave the table Uri null.
                    split = DocumentsContract.getDocumentId(contentUri).split(":");
                    String mediaType = split[0];
                    Uri mediaUri = null;
                    if ("image".equals(mediaType)) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(mediaType)) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(mediaType)) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, mediaUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                // A content Uri that is not a document Uri is asked directly for its _data column,
                // while a file Uri already carries the path.
                return getDataColumn(context, contentUri, null, null);
            } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            }
        }
        return filePath;
    }

    /**
     * Reads the _data column of the first row the query returns. No cursor, no rows, or any
     * Exception during the query gives null. The cursor is closed on every path, including when an
     * Error escapes.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Only the _data column is requested. If the returned cursor lacks it,
        // getColumnIndexOrThrow throws IllegalArgumentException, which the catch below turns into
        // null.
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (cursor == null) {
                return string;
            }
            cursor.close();
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            // Anything that is not an Exception is rethrown unchanged after the cursor is closed,
            // so only ordinary failures are turned into null.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * The three authority checks compare against the fixed authorities of the platform's external
     * storage, downloads and media document providers; getRealPathFromURI tries them in that order
     * to decide how a document id is read.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Label helpers read localized strings, and those passing through Utility.replace...CalledTerm
     * substitute the institution's own word for student, class or section. The import validator
     * and the mandatory-column check compare sheet headers against the results of these same
     * helpers, so changing a label changes which header text an imported sheet must use.
     */
    private static String studentNameLabel(Context context) {
        return Utility.replaceStudentCalledTerm(context, context.getString(R.string.student_name));
    }

    private static String dateLabel(Context context) {
        return context.getString(R.string.date);
    }

    private static String statusLabel(Context context) {
        return context.getString(R.string.attendance_status);
    }

    private static String particularLabel(Context context) {
        return Utility.replaceStudentCalledTerm(context, context.getString(R.string.particular));
    }

    private static String expenseCategoryLabel(Context context) {
        return context.getString(R.string.expense_category);
    }

    private static String inWordsLabel(Context context) {
        return context.getString(R.string.in_words);
    }

    private static String onlyLabel(Context context) {
        return context.getString(R.string.only);
    }

    private static String paidAmountLabel(Context context) {
        return context.getString(R.string.paid_ammount);
    }

    private static String dueAmountLabel(Context context) {
        return context.getString(R.string.due_ammount);
    }

    private static String amountLabel(Context context) {
        return context.getString(R.string.amount);
    }

    private static String balanceAmountLabel(Context context) {
        return context.getString(R.string.balance);
    }

    /**
     * Takes an Activity rather than a Context, so only the report methods that already hold an
     * Activity can call it.
     */
    private static String staffName(Activity context) {
        return context.getString(R.string.staff_name);
    }

    private static String srNo(final Context context) {
        return context.getString(R.string.srNo);
    }

    private static String address(final Context context) {
        return context.getString(R.string.address);
    }

    private static String admissionDate(final Context context) {
        return context.getString(R.string.admission_date);
    }

    private static String priorDue(final Context context) {
        return context.getString(R.string.prior_due);
    }

    private static String priorBalance(final Context context) {
        return context.getString(R.string.prior_balance);
    }

    private static String mobileNo(final Context context) {
        return context.getString(R.string.mobno);
    }

    private static String email(final Context context) {
        return context.getString(R.string.email);
    }

    /**
     * A4 portrait page with 20 point side margins and a 40 point bottom margin. The top margin is
     * 140 points when the report carries a user image and 100 points otherwise, leaving more room
     * above the table body.
     */
    private static Document getDocumentPage(Context context, PdfReportDTO pdfReportDTO) {

        if (pdfReportDTO.getUserImage() == null) {
            float left = (float) 20;
            float right = 20f;
            float top = 100f;
            float bottom = 40f;
            return new Document(PageSize.A4, left, right, top, bottom);

        } else {
            float left = (float) 20;
            float right = 20f;
            float top = 140f;
            float bottom = 40f;
            return new Document(PageSize.A4, left, right, top, bottom);
        }
    }



    /**
     * Landscape A4, where rotate swaps width and height, with 10 point side margins. This gives
     * the monthly attendance grids more width for their column per day of the month.
     */
    private static Document getAttendanceReportDocumentPage() {
        float left = (float) 10;
        float right = 10f;
        float top = 100f;
        float bottom = 40f;
        return new Document(PageSize.A4.rotate(), left, right, top, bottom);
    }

    /**
     * Receipt page of 300 by 440 points, about 4.2 by 6.1 inches at 72 points per inch, with 10
     * point sides, a 70 point top and a 40 point bottom. Size and margins are set after
     * construction because the no-argument Document starts at its default A4 size.
     */
    private static Document getReceiptDocumentPage() {
        float left = (float) 10;
        float right = 10f;
        float top = 70f;
        float bottom = 40f;

        Document document = new Document();
        Rectangle rect = new Rectangle(300f, 440f);
        document.setPageSize(rect);

        document.setMargins(left, right, top, bottom);
        return document;
    }

    /**
     * Returns the class name, followed by a slash and the section name when the student has a
     * positive section id. Class 5 with section A gives 5/A, while a null or zero section id gives
     * just 5.
     */
    private static String getClassWithSectionAppendedByStudent(final Context context, final Student student) {
        String className = StudentClassService.getClassById(context, student.getClassId()).getName();
        if (student.getSectionId() != null && student.getSectionId() > 0)
            className = className + "/" + SectionService.getSectionById(context, student.getSectionId()).getName();
        return className;
    }

    /**
     * Fills the fee_payment_received_pdf_msg template through MessageFormat. The placeholders are:
     * {0} student name, {1} the section text, {2} class with section, {3} the profile's mobile
     * number, {4} amount with currency, {5} payment mode, {6} payment date and {7} organization
     * name, which is empty when the profile has none.
     */
    public static String getPdfPaymentMsg(final Context context, final UserProfile userProfile, final FeeTransaction transaction) {
        final Student student = StudentService.getStudentById(context, transaction.getStudentId());
        String message = context.getString(R.string.fee_payment_received_pdf_msg);
        String className = "";
        String paymentMode = null;
        String section = "";

        section = Utility.replaceSectionCalledTerm(context, section);

        className = getClassWithSectionAppendedByStudent(context, student);

        String ammount = Utility.getAmountWithCurrency(context, transaction.getPaidAmount());

        // Maps the stored payment mode code to a localized word. A code other than cash, cheque or
        // online leaves paymentMode null, and MessageFormat prints a null argument as the word
        // null.
        if (transaction.getPaymentMode() == DatabaseConstants.CASH) {
            paymentMode = context.getString(R.string.cash);
        } else if (transaction.getPaymentMode() == DatabaseConstants.CHEQUE) {
            paymentMode = context.getString(R.string.cheque);
        } else if (transaction.getPaymentMode() == DatabaseConstants.ONLINE) {
            paymentMode = context.getString(R.string.online);
        }
        String paymentDate = Utility.getDateString(context, transaction.getPaymentDate());
        String organizationName = "";
        if (userProfile.getOrganizationName() != null)
            organizationName = userProfile.getOrganizationName();
        String[] a = {student.getName(), section, className, userProfile.getMobileNumber(), ammount, paymentMode, paymentDate, organizationName};
        // MessageFormat treats single quotes in the resource string as escapes. A translation that
        // needs a literal apostrophe must write it twice, or the placeholders after it are printed
        // as literal text.
        message = MessageFormat.format(message, (Object[]) a);

        return message;
    }

    /**
     * Builds the receipt sentence as one paragraph in which fixed English connectors such as of,
     * by and on alternate with the data values; the value phrases are the ones created with the
     * extra true argument. The class text comes from getClassWithSectionAppendedByStudent, and the
     * organization phrase is empty when the profile has none.
     */
    private static Paragraph getReceiptParagraph(final Context context, final UserProfile userProfile, final FeeTransaction transaction) {
        final Student student = StudentService.getStudentById(context, transaction.getStudentId());

        Paragraph paragraph = new Paragraph("Received with thanks ");
        paragraph.add(PDFPUtility.getPdfPhrase(" " + student.getName()));


        paragraph.add(PDFPUtility.getPdfPhrase(" " + Utility.replaceSectionCalledTerm(context, "  Class / {0}  ")));

        paragraph.add(PDFPUtility.getPdfPhrase(" " + getClassWithSectionAppendedByStudent(context, student), true));


        paragraph.add(PDFPUtility.getPdfPhrase("  mobile no.  "));

        paragraph.add(PDFPUtility.getPdfPhrase(" " + userProfile.getMobileNumber(), true));

        paragraph.add(PDFPUtility.getPdfPhrase("  of  "));

        paragraph.add(PDFPUtility.getPdfPhrase(" " + Utility.getAmountWithCurrency(context, transaction.getPaidAmount()), true));

        paragraph.add(PDFPUtility.getPdfPhrase("  by  "));

        if (transaction.getPaymentMode() == DatabaseConstants.CASH) {
            paragraph.add(PDFPUtility.getPdfPhrase(" " + context.getString(R.string.cash), true));
        } else if (transaction.getPaymentMode() == DatabaseConstants.CHEQUE) {
            paragraph.add(PDFPUtility.getPdfPhrase(" " + context.getString(R.string.cheque), true));
        } else if (transaction.getPaymentMode() == DatabaseConstants.ONLINE) {
            paragraph.add(PDFPUtility.getPdfPhrase(" " + context.getString(R.string.online), true));
        }
        paragraph.add(PDFPUtility.getPdfPhrase("  on  "));
        paragraph.add(PDFPUtility.getPdfPhrase(" " + Utility.getDateString(context, transaction.getPaymentDate()), true));


        paragraph.add(PDFPUtility.getPdfPhrase("  on account of  "));

        paragraph.add(PDFPUtility.getPdfPhrase(userProfile.getOrganizationName() != null ? " " + userProfile.getOrganizationName() : "", true));


        return paragraph;

    }

    /**
     * Writes a fee receipt to FileUtility.RECEIPT_PATH plus fileName and returns true only when
     * the whole document was built and closed. It stacks six tables on the small receipt page: the
     * title; number and date; the student's name; class and month; a one-line item with its total;
     * and the paid stamp. Any exception is printed and turns into false.
     */
    public static boolean exportFeeReceiptIntoPdfFile(final String fileName, final FeeTransaction feeTransaction,
                                                     final Student student, final Context context, final UserProfile userProfile) {
        boolean isSaved = false;
        String path = FileUtility.RECEIPT_PATH + fileName;
        final String dir = FileUtility.RECEIPT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        // The result of mkdirs is not checked. If the folder cannot be made, opening the
        // FileOutputStream throws and the method returns false.
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        // Removes a previous receipt with the same name so the new one replaces it.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // The page event is registered before document.open, so it is already attached when
            // the first page starts.
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(context, userProfile);
            Document document = getReceiptDocumentPage();
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();


            float[] columnWidthBill = {1f};


            PdfPTable receiptHeaderTable = new PdfPTable(columnWidthBill);
            receiptHeaderTable.setWidthPercentage(100f);
            // Border 0 and centered alignment on the default cell apply to every cell added
            // afterwards through addCell, which copies the default cell's settings at the time of
            // each call.
            receiptHeaderTable.getDefaultCell().setBorder(0);
            receiptHeaderTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            receiptHeaderTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            receiptHeaderTable.getDefaultCell().setPadding(5f);
            Phrase chunkReceiptHeader = PDFPUtility.createPhrase("FEE RECEIPT", Font.ITALIC);
            Paragraph receiptHeaderPara = new Paragraph(chunkReceiptHeader);
            receiptHeaderTable.addCell(receiptHeaderPara);


            // Two equal columns. The receipt number is added while the default alignment is left,
            // then the alignment is switched to right before the date is added, so each cell keeps
            // the alignment that was current when it was added.
            float[] columnWidthHeader = {1f, 1f};
            PdfPTable tableHeader = new PdfPTable(columnWidthHeader);
            tableHeader.setWidthPercentage(100f);
            tableHeader.getDefaultCell().setPaddingLeft(10f);
            tableHeader.getDefaultCell().setPaddingRight(10f);
            tableHeader.getDefaultCell().setBorder(0);
            tableHeader.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            Phrase defaultPhrase = PDFPUtility.createPhrase(context.getString(R.string.number_label) + " " + feeTransaction.getInvoiceNumber(), Font.BOLD);
            tableHeader.addCell(defaultPhrase);

            tableHeader.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            Phrase receiptDatePhrase = PDFPUtility.createPhrase(context.getString(R.string.date_colon) + " " + Utility.getDateString(context, feeTransaction.getPaymentDate()), Font.BOLD);
            tableHeader.addCell(receiptDatePhrase);

            // An 8 to 2 split gives the name 80 percent of the width. The blank second cell
            // completes the row, since a PdfPTable row with missing cells is not drawn.
            float[] columnWidthHead = {8f, 2f};
            PdfPTable studentInfoTable = new PdfPTable(columnWidthHead);
            studentInfoTable.setWidthPercentage(100f);
            studentInfoTable.getDefaultCell().setPaddingLeft(10f);
            studentInfoTable.getDefaultCell().setPaddingRight(10f);
            studentInfoTable.getDefaultCell().setBorder(0);
            studentInfoTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            studentInfoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            Phrase nameHeaderPhrase = PDFPUtility.createPhrase(context.getString(R.string.name_label) + " " + student.getName(), Font.BOLD);
            studentInfoTable.addCell(nameHeaderPhrase);
            studentInfoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            studentInfoTable.addCell(" ");

            float[] columnWidthClass = {1f, 1f};
            PdfPTable classInfoTable = new PdfPTable(columnWidthClass);
            classInfoTable.setWidthPercentage(100f);
            classInfoTable.getDefaultCell().setPaddingLeft(10f);
            classInfoTable.getDefaultCell().setPaddingRight(10f);
            classInfoTable.getDefaultCell().setPaddingBottom(10f);
            classInfoTable.getDefaultCell().setBorder(0);
            classInfoTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            classInfoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);


            // The section is looked up once to choose between the class-only text and class plus
            // section; with no matching section only the class is shown.
            Section section = SectionService.getSectionById(context, student.getSectionId());
            if (section == null) {
                Phrase classHeaderPhrase = PDFPUtility.createPhrase(Utility.replaceClassCalledTerm(context, context.getString(R.string.class_label)) + " " + StudentClassService.getClassById(context, student.getClassId()), Font.BOLD);
                classInfoTable.addCell(classHeaderPhrase);
            } else {
                Phrase classHeaderPhrase = PDFPUtility.createPhrase(Utility.replaceClassCalledTerm(context, context.getString(R.string.class_label)) + " " + StudentClassService.getClassById(context, student.getClassId()) + "- " + SectionService.getSectionById(context, student.getSectionId()).getName(), Font.BOLD);
                classInfoTable.addCell(classHeaderPhrase);
            }


            classInfoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

            // The month shown is derived from the payment date, not from the current date.
            Phrase monthNameHeaderPhrase = PDFPUtility.createPhrase(context.getString(R.string.month_label) + " " + Utility.getCurrentMonth(feeTransaction.getPaymentDate()), Font.BOLD);
            classInfoTable.addCell(monthNameHeaderPhrase);


            // Three columns in the ratio 1 to 5 to 4 over 90 percent of the page: serial number,
            // particular and amount. setHeaderRows(1) makes the first row a header that iText
            // repeats if the table continues onto another page.
            float[] columnWidthDetail = {1f, 5f, 4f};
            PdfPTable detailsTable = new PdfPTable(columnWidthDetail);
            detailsTable.setWidthPercentage(90f);
            detailsTable.addCell(PDFPUtility.getTableHeaderCell(srNo(context), Paragraph.ALIGN_CENTER));
            detailsTable.addCell(PDFPUtility.getTableHeaderCell(particularLabel(context), Paragraph.ALIGN_LEFT));
            detailsTable.addCell(PDFPUtility.getTableHeaderCell(amountLabel(context), Paragraph.ALIGN_RIGHT));

            detailsTable.setHeaderRows(1);

            // The receipt lists exactly one item, serial 1 with the paid amount. The total row
            // repeats that same amount in the green header style, so item and total cannot differ.
            detailsTable.addCell(PDFPUtility.getContentText(String.valueOf(1L), Paragraph.ALIGN_CENTER, Element.ALIGN_CENTER));
            detailsTable.addCell(PDFPUtility.getContentText(paidAmountLabel(context), Paragraph.ALIGN_CENTER, Element.ALIGN_LEFT));
            detailsTable.addCell(PDFPUtility.getContentText(Utility.getAmountWithCurrency(context, feeTransaction.getPaidAmount()), Paragraph.ALIGN_CENTER, Element.ALIGN_RIGHT));

            detailsTable.addCell(PDFPUtility.getTableHeaderCell("", Paragraph.ALIGN_RIGHT));
            detailsTable.addCell(PDFPUtility.getTableHeaderCell(context.getString(R.string.total), Paragraph.ALIGN_RIGHT));
            detailsTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(context, feeTransaction.getPaidAmount()), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_GREEN, Element.ALIGN_RIGHT));


            float[] columnWidthSignature = {1f, 1f};
            PdfPTable signatureTable = new PdfPTable(columnWidthSignature);
            signatureTable.setWidthPercentage(100f);
            // A fixed 80 point cell height with 20 point top and left padding keeps space for the
            // paid stamp image on the left; the empty second cell completes the row.
            signatureTable.getDefaultCell().setFixedHeight(80f);
            signatureTable.getDefaultCell().setPaddingTop(20f);
            signatureTable.getDefaultCell().setPaddingLeft(20f);
            signatureTable.getDefaultCell().setBorder(0);
            signatureTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_CENTER);
            signatureTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            signatureTable.addCell(getStamp(context, R.drawable.paid_icon));
            signatureTable.addCell("");


            // Tables are added in reading order. document.close finishes the PDF, and isSaved is
            // set only after that succeeds.
            document.add(receiptHeaderTable);
            document.add(tableHeader);
            document.add(studentInfoTable);
            document.add(classInfoTable);
            document.add(detailsTable);
            document.add(signatureTable);
            document.close();

            isSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when building fails. In that case the partly written file
            // stays on disk while the method returns false.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Body text for the email share: {0} amount with currency, {1} student name, and {2}
     * organization name, or empty when the profile has none.
     */
    private static String getPaymentMsg(final Context context, final Student student, final UserProfile userProfile, final FeeTransaction feeTransaction) {
        String message = context.getString(R.string.fee_payment_received_msg);
        String[] a = {Utility.getAmountWithCurrency(context, feeTransaction.getPaidAmount()), student.getName(), userProfile.getOrganizationName() != null ? userProfile.getOrganizationName() : ""};
        message = MessageFormat.format(message, (Object[]) a);
        return message;
    }

    /**
     * Turns a drawable resource into an iText Image by taking its bitmap, compressing it to PNG
     * bytes in memory and reading those bytes back. The resource must be a BitmapDrawable; any
     * other drawable type fails the cast, and that ClassCastException is not caught. IOException
     * and BadElementException return null.
     */
    public static Image getStamp(Context context, int drawable) {
        Image img = null;
        try {
            Drawable d = ContextCompat.getDrawable(context, drawable);
            BitmapDrawable bitDw = ((BitmapDrawable) d);

            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            img = Image.getInstance(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Builds, but does not show, a non-cancelable dialog around the progress layout. The caller
     * shows it and must dismiss it, since back presses and outside taps do not close it.
     */
    public static AlertDialog showWaitingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.progress_dailoge_layout, null));
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Opens a chooser with an email addressed to the student, the localized subject, the
     * getPaymentMsg body and the file as an attachment. Returns true when some activity can handle
     * the intent and the chooser was started, and false when nothing can handle it.
     */
    public static boolean shareAttachmentViaEmail(final Activity activity, final String filePath, final Student student, final UserProfile userProfile, final FeeTransaction feeTransaction) {

        File file = new File(filePath);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{student.getEmail()});


        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.fee_payment_received));

        emailIntent.putExtra(Intent.EXTRA_TEXT, getPaymentMsg(activity, student, userProfile, feeTransaction));

        // The attachment Uri comes from FileUtility.getUriFromFile, so how the file is exposed to
        // the mail app is decided there.
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileUtility.getUriFromFile(file, activity));


        boolean res=false;

        // Checking resolveActivity first avoids ActivityNotFoundException on devices without a
        // mail app; in that case nothing is started and false is returned.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(emailIntent, "Sending email..."));
            res=true;
        }else{
            res=false;
        }
        return res;
    }

    /**
     * Sends the PDF at filePath through a generic share chooser and adds a jid extra built from
     * the student's mobile number. The value returned is false on every path, whether or not the
     * chooser opened.
     */
    public static boolean shareAttachmentViaWhatsApp(final Activity activity, String filePath, final Student student) {
        activity.getPackageManager();
        // Only plus signs are removed: +15550100 becomes 15550100, and spaces are kept. A null
        // mobile number throws here, outside the try block, so that exception reaches the caller.
        final String mobileNumber = student.getMobno().replace("+", "");
        try {
            File file = new File(filePath);
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);

            } else {
                uri = Uri.fromFile(file);

            }

            Intent intent = new Intent(Intent.ACTION_SEND);



            intent.setType("application/pdf");

            // The receiving app needs this read grant to open the content Uri; without it the
            // attachment cannot be read on API 24 and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(Intent.EXTRA_STREAM, uri);

            intent.putExtra("jid", mobileNumber + "@s.whatsapp.net");



            activity.startActivity(Intent.createChooser(intent, "Share!"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Balance report with one row per student: serial number, name and balance. Two footer rows
     * follow, with the supplied total balance in green and the due amount in red. isSaved starts
     * true and is cleared only by an exception, so an empty student list still yields a table
     * holding the header and footers.
     */
    public static boolean saveReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                        final List<Student> studentList, final double totalBalance,
                                        final double dueAmount, final String type) {
        boolean isSaved = true;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, type);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            // Width ratio 0.8 to 8 to 2 over 90 percent of the page. Every row, footers included,
            // must add exactly three cells to stay aligned.
            float[] balanceStudentReportColumnWidth = {0.8f, 8.0f, 2f};
            PdfPTable reportTable = new PdfPTable(balanceStudentReportColumnWidth);
            reportTable.setWidthPercentage(90);

            reportTable.addCell(PDFPUtility.getTableHeaderCell(srNo(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(studentNameLabel(activity)));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(amountLabel(activity), Paragraph.ALIGN_RIGHT));
            reportTable.setHeaderRows(1);

            // Serial numbers start at 1 and follow list order.
            long count = 0L;
            for (Student student : studentList) {
                count++;
                reportTable.addCell(PDFPUtility.getCell(String.valueOf(count), Paragraph.ALIGN_CENTER));
                if (student.getName() != null) {
                    reportTable.addCell(PDFPUtility.getCell(student.getName()));
                } else {
                    // A student without a name still gets a plain empty cell, so the balance stays
                    // in the third column.
                    reportTable.addCell("");
                }
                reportTable.addCell(PDFPUtility.getCell(Utility.getAmountWithCurrency(activity, student.getBalance()), Paragraph.ALIGN_RIGHT));
            }
            // Each footer row is blank, label, amount. The totals are passed in by the caller
            // rather than summed from studentList, so they match the rows only if the caller
            // computed them from the same list.
            reportTable.addCell(PDFPUtility.getTableHeaderCell("", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.balance), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, totalBalance), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_GREEN, Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell("", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.due_ammount), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, dueAmount), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_RED, Paragraph.ALIGN_RIGHT));
            document.add(reportTable);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Class report built from fee transactions. Each row shows the serial number, the payer's name
     * looked up by student id, the payment date, and a positive paid amount marked with the cr
     * suffix. The footer shows the supplied dueAmount under the total label.
     */
    public static boolean saveClassReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                             final List<FeeTransaction> feeTransactionList, final double dueAmount, final String orderBy) {
        boolean isSaved = true;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, orderBy);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] wiseClassColumnWidth = {0.8f, 6f, 2.5f, 2.5f};
            PdfPTable reportTable = new PdfPTable(wiseClassColumnWidth);
            reportTable.setWidthPercentage(90);

            reportTable.addCell(PDFPUtility.getTableHeaderCell(srNo(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(studentNameLabel(activity)));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(dateLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(paidAmountLabel(activity), Paragraph.ALIGN_RIGHT));
            reportTable.setHeaderRows(1);

            long count = 0L;
            for (FeeTransaction feeTransaction : feeTransactionList) {
                Student student = StudentService.getStudentById(activity, feeTransaction.getStudentId());
                count++;
                reportTable.addCell(PDFPUtility.getCell(String.valueOf(count), Paragraph.ALIGN_CENTER));
                // A transaction whose student cannot be found keeps its row, with an empty name
                // cell.
                if (student != null) {
                    reportTable.addCell(PDFPUtility.getCell(StudentService.getStudentById(activity, student.getId()).getName()));
                } else {
                    reportTable.addCell("");
                }

                reportTable.addCell(PDFPUtility.getCell(Utility.getDateString(activity, feeTransaction.getPaymentDate()), Paragraph.ALIGN_CENTER));

                // Zero or negative paid amounts leave the amount cell empty instead of printing a
                // value.
                if (feeTransaction.getPaidAmount() > 0)
                    reportTable.addCell(PDFPUtility.getCell(Utility.getAmountWithCurrency(activity, feeTransaction.getPaidAmount()) + " " + activity.getString(R.string.cr), Paragraph.ALIGN_RIGHT));
                else
                    reportTable.addCell("");


            }
            // Four footer cells match the four columns: blank, total label, blank under the date,
            // amount.
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.total), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(R.string.cr), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_GREEN, Paragraph.ALIGN_RIGHT));
            document.add(reportTable);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Balance report as an XLS workbook with one sheet. The title occupies merged rows 0 to 3, the
     * header is row 4, student rows start at row 5, and the balance and due rows follow the last
     * student. A non-blank class name gives three columns; otherwise a class column is inserted
     * before the amount, giving four. Amounts are written as formatted text with currency, not as
     * numbers.
     */
    public static boolean saveReportExcel(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                          final List<Student> studentList, final double totalBalance, final double dueAmount) {
        boolean isSaved = false;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        sheet = wb.createSheet("Transactions");

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        //Now column and row
        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        // The line breaks in the title appear as separate lines only because the cell style below
        // turns on text wrapping.
        if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {
            cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n"
                    + Utility.replaceClassCalledTerm(activity, activity.getString(R.string.class_label)) + pdfReportDTO.getClassName() + "\n"
                    + activity.getString(R.string.till) + " " + Utility.getDateString(activity, new Date().getTime()));
        } else {
            cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n" + activity.getString(R.string.till) + " " + Utility.getDateString(activity, new Date().getTime()));
        }
        cell.setCellStyle(style);
        // Rows 0 to 3 and columns 0 to 2, inclusive and zero-based, merge into one title block of
        // four rows by three columns; header row 4 comes right after it.
        CellRangeAddress cra = new CellRangeAddress(0, 3, 0, 2);
        sheet.addMergedRegion(cra);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        row = sheet.createRow(4);
        cell = row.createCell(0);
        cell.setCellValue(srNo(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(studentNameLabel(activity));
        cell.setCellStyle(cellStyle);
        if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {
            cell = row.createCell(2);
            cell.setCellValue(amountLabel(activity));
            cell.setCellStyle(cellStyle);
        } else {
            cell = row.createCell(2);
            cell.setCellValue(Utility.replaceClassCalledTerm(activity, activity.getString(R.string.class_label)));
            cell.setCellStyle(cellStyle);
            cell = row.createCell(3);
            cell.setCellValue(amountLabel(activity));
            cell.setCellStyle(cellStyle);
        }
        // Widths are in units of 1/256 of a character: 1500 is about 6 characters for the serial
        // column, and 7500 about 29 for the name.
        sheet.setColumnWidth(0, 1500);
        sheet.setColumnWidth(1, 7500);
        sheet.setColumnWidth(2, 4500);
        sheet.setColumnWidth(3, 3000);

        CellStyle cellStyleAmt = wb.createCellStyle();
        cellStyleAmt.setAlignment(CellStyle.ALIGN_CENTER);

        for (Student student : studentList) {
            // Rows are placed with indexOf, which returns the first equal element. Two equal
            // students in the list map to the same sheet row, and the later one replaces the
            // earlier. The serial number is the same index plus one.
            row = sheet.createRow(studentList.indexOf(student) + 5);
            cell = row.createCell(0);
            cell.setCellValue(studentList.indexOf(student) + 1);
            cell.setCellStyle(cellStyleAmt);
            cell = row.createCell(1);
            if (student.getName() != null)
                cell.setCellValue(student.getName());
            if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {

                CellStyle csa = wb.createCellStyle();
                csa.setAlignment(CellStyle.ALIGN_RIGHT);
                cell = row.createCell(2);
                cell.setCellValue(Utility.getAmountWithCurrency(activity, student.getBalance()));
                cell.setCellStyle(csa);
            } else {
                cell = row.createCell(2);
                // In the four-column layout the class name is looked up for every student, so each
                // row names its own class.
                cell.setCellValue(StudentClassService.getClassById(activity, student.getClassId()).getName());

                CellStyle csa = wb.createCellStyle();
                csa.setAlignment(CellStyle.ALIGN_RIGHT);
                cell = row.createCell(3);
                cell.setCellValue(Utility.getAmountWithCurrency(activity, student.getBalance()));
                cell.setCellStyle(csa);
            }
        }

        // Footers follow the data directly: with 3 students, data fills rows 5 to 7, balance goes
        // to row 8 and due to row 9.
        row = sheet.createRow(studentList.size() + 5);
        CellStyle cellStyleBalance = wb.createCellStyle();
        cellStyleBalance.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleBalance.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleBalance.setAlignment(CellStyle.ALIGN_RIGHT);
        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        // With three columns the label sits in column 1 and the amount in column 2. With four, a
        // blank cell is added and both move one column right, so the amount stays under the amount
        // header.
        if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {
            cell.setCellStyle(cellStyleBalance);
            cell = row.createCell(1);
            cell.setCellValue(activity.getString(R.string.balance));
            cell.setCellStyle(cellStyleBalance);
            cell = row.createCell(2);
            cell.setCellValue(Utility.getAmountWithCurrency(activity, totalBalance));
            cell.setCellStyle(cellStyleBalance);
        } else {
            cell = row.createCell(1);
            cell.setCellValue(" ");
            cell.setCellStyle(cellStyleBalance);
            cell = row.createCell(2);
            cell.setCellValue(activity.getString(R.string.balance));
            cell.setCellStyle(cellStyleBalance);
            cell = row.createCell(3);
            cell.setCellValue(Utility.getAmountWithCurrency(activity, totalBalance));
            cell.setCellStyle(cellStyleBalance);
        }

        row = sheet.createRow(studentList.size() + 6);
        CellStyle cellStyleDue = wb.createCellStyle();
        cellStyleDue.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleDue.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleDue.setAlignment(CellStyle.ALIGN_RIGHT);
        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleDue);
        if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {
            cell = row.createCell(1);
            cell.setCellValue(activity.getString(R.string.due_ammount));
            cell.setCellStyle(cellStyleDue);
            cell = row.createCell(2);
            cell.setCellValue(Utility.getAmountWithCurrency(activity, dueAmount));
            cell.setCellStyle(cellStyleDue);
        } else {
            cell = row.createCell(1);
            cell.setCellValue(" ");
            cell.setCellStyle(cellStyleDue);
            cell = row.createCell(2);
            cell.setCellValue(activity.getString(R.string.due_ammount));
            cell.setCellStyle(cellStyleDue);
            cell = row.createCell(3);
            cell.setCellValue(Utility.getAmountWithCurrency(activity, dueAmount));
            cell.setCellStyle(cellStyleDue);
        }


        // The file is written only after the whole workbook is built in memory; a same-named
        // earlier export is deleted first.
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        // isSaved turns true only after wb.write returns. The finally block closes the workbook
        // and then the stream, whether or not writing succeeded.
        try {
            os = new FileOutputStream(file);
            wb.write(os);
            isSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wb.close();
                if (os != null)
                    os.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return isSaved;
    }

    /**
     * Class or student payment report as XLS with four fixed columns: serial, name, date and paid
     * amount. The header is row 4 and data starts at row 5, followed by one total row holding the
     * supplied dueAmount.
     */
    public static boolean saveClassReportExcel(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                               final List<FeeTransaction> feeTransactionList, final double dueAmount, final String reportType) {
        boolean isSaved = false;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        sheet = wb.createSheet("Transactions");

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        //Now column and row
        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        if (pdfReportDTO.getClassName() != null && !pdfReportDTO.getClassName().trim().isEmpty()) {
            // A reportType of student puts the student label on the second title line instead of
            // the class label. reportType is only read when a class name is present, so a null
            // reportType throws only in that case.
            if (reportType.equals("student")) {
                cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n"
                        + Utility.replaceStudentCalledTerm(activity, activity.getString(R.string.student_label)) + pdfReportDTO.getClassName() + "\n"
                        + pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate());
            } else {
                cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n"
                        + Utility.replaceClassCalledTerm(activity, activity.getString(R.string.class_label)) + pdfReportDTO.getClassName() + "\n"
                        + pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate());
            }
        } else {
            cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n" + pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate());
        }
        cell.setCellStyle(style);
        // This title block spans rows 0 to 2, one row fewer than in saveReportExcel, which leaves
        // row 3 blank above the header.
        CellRangeAddress cra = new CellRangeAddress(0, 2, 0, 2);
        sheet.addMergedRegion(cra);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        // Header sits on the row before the first data row (data starts at row 5)
        row = sheet.createRow(4);
        cell = row.createCell(0);
        cell.setCellValue(srNo(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(studentNameLabel(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue(dateLabel(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(3);
        cell.setCellValue(paidAmountLabel(activity));
        cell.setCellStyle(cellStyle);
        sheet.setColumnWidth(0, 1500);
        sheet.setColumnWidth(1, 7500);
        sheet.setColumnWidth(2, 7500);
        sheet.setColumnWidth(3, 7500);

        CellStyle cellStyleAmt = wb.createCellStyle();
        cellStyleAmt.setAlignment(CellStyle.ALIGN_CENTER);

        for (FeeTransaction feeTransaction : feeTransactionList) {
            // Sheet row and serial number both come from the transaction's first index in the
            // list, as in saveReportExcel.
            row = sheet.createRow(feeTransactionList.indexOf(feeTransaction) + 5);
            Student student = StudentService.getStudentById(activity, feeTransaction.getStudentId());
            cell = row.createCell(0);
            cell.setCellValue(feeTransactionList.indexOf(feeTransaction) + 1);
            cell.setCellStyle(cellStyleAmt);
            cell = row.createCell(1);
            // A missing student leaves the name cell created but empty.
            if (student != null)
                cell.setCellValue(student.getName());
            cell = row.createCell(2);

            cell.setCellValue(Utility.getDateString(activity, feeTransaction.getPaymentDate()));
            cell.setCellStyle(cellStyleAmt);
            CellStyle csa1 = wb.createCellStyle();
            csa1.setAlignment(CellStyle.ALIGN_RIGHT);
            cell = row.createCell(3);
            // Only a positive paid amount gets text and right alignment; otherwise the cell stays
            // empty.
            if (feeTransaction.getPaidAmount() > 0) {
                cell.setCellValue(Utility.getAmountWithCurrency(activity, feeTransaction.getPaidAmount()) + " " + activity.getString(R.string.cr));
                cell.setCellStyle(csa1);
            }
        }

        // The total row follows the last transaction: with 4 transactions in rows 5 to 8, it lands
        // on row 9.
        row = sheet.createRow(feeTransactionList.size() + 5);
        CellStyle cellStyleBalance = wb.createCellStyle();
        cellStyleBalance.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleBalance.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleBalance.setAlignment(CellStyle.ALIGN_RIGHT);


        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(1);
        cell.setCellValue(activity.getString(R.string.total));
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(2);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(3);
        cell.setCellValue(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(
                R.string.cr));
        cell.setCellStyle(cellStyleBalance);


        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            isSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wb.close();
                if (os != null)
                    os.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSaved;
    }

    /**
     * Copies one raw font resource to FONT_PATH under fontName, but only if that file does not
     * exist yet, so an existing copy is never refreshed. IOExceptions are swallowed, which leaves
     * the font missing without any message.
     */
    public static void copyAssets(final Context context, final String fontName, final int fontId) {

        try {
            File fontPath = new File(FONT_PATH);
            if(!fontPath.exists()){
                fontPath.mkdirs();
            }

            File fontPath2 = new File(Environment.getExternalStorageDirectory() + "/ObleTia/DUSTY");
            if(!fontPath2.exists()){
                fontPath2.mkdirs();
            }
            File outFile = new File(FONT_PATH, fontName);
            if(!outFile.exists()){
                // The raw resource is streamed with copyFile in 1 KB chunks rather than read whole
                // into memory.
                InputStream in = context.getResources().openRawResource(fontId);
                OutputStream out = new FileOutputStream(outFile);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Order here matches getFontsIdList, so index i of both lists names the same font: index 2,
     * for example, is the Gujarati file name in one and GUJARATI_FONT_ID in the other. This order
     * differs from the declaration order of the constants.
     */
    public static ArrayList<String> getFontsNameList(){
        final ArrayList<String> fontsNameList = new ArrayList<>();
        fontsNameList.add(0, HINDI_FONT_NAME);
        fontsNameList.add(1, BENGALI_FONT_NAME);
        fontsNameList.add(2, GUJARATI_FONT_NAME);
        fontsNameList.add(3, KANNADA_FONT_NAME);
        fontsNameList.add(4, MALYALAM_FONT_NAME);
        fontsNameList.add(5, ORIYA_FONT_NAME);
        fontsNameList.add(6, PUNJABI_FONT_NAME);
        fontsNameList.add(7, TAMIL_FONT_NAME);
        fontsNameList.add(8, TELUGU_FONT_NAME);
        return fontsNameList;
    }

    /**
     * Parallel to getFontsNameList; adding a font means inserting it at the same index in both
     * methods.
     */
    public static ArrayList<Integer> getFontsIdList(){
        final ArrayList<Integer> fontsIdList = new ArrayList<>();
        fontsIdList.add(0, HINDI_FONT_ID);
        fontsIdList.add(1, BENGALI_FONT_ID);
        fontsIdList.add(2, GUJARATI_FONT_ID);
        fontsIdList.add(3, KANNADA_FONT_ID);
        fontsIdList.add(4, MALYALAM_FONT_ID);
        fontsIdList.add(5, ORIYA_FONT_ID);
        fontsIdList.add(6, PUNJABI_FONT_ID);
        fontsIdList.add(7, TAMIL_FONT_ID);
        fontsIdList.add(8, TELUGU_FONT_ID);
        return fontsIdList;
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read in each pass. Neither
     * stream is closed here; that is left to the caller.
     */
    private static void copyFile(final InputStream in, final OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Dues report in which every student gets a row, but only students with a negative balance,
     * which this code treats as money owed, get a due date and an amount. The owed amount is
     * printed as a positive number with the dr suffix, and the total is the supplied dueAmount
     * negated the same way.
     */
    public static boolean saveDuesReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                            final List<Student> studentList, final double dueAmount, final String type) {
        boolean isSaved = true;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, type);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] balanceStudentReportColumnWidth = {0.8f, 8f, 2f, 2f};
            PdfPTable reportTable = new PdfPTable(balanceStudentReportColumnWidth);
            reportTable.setWidthPercentage(90);

            reportTable.addCell(PDFPUtility.getTableHeaderCell(srNo(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(studentNameLabel(activity)));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(dateLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(dueAmountLabel(activity), Paragraph.ALIGN_RIGHT));
            reportTable.setHeaderRows(1);

            long count = 0L;
            for (Student student : studentList) {
                count++;
                reportTable.addCell(PDFPUtility.getCell(String.valueOf(count), Paragraph.ALIGN_CENTER));
                // Both a null and an empty name give a plain empty cell.
                if (student.getName() != null && !student.getName().isEmpty()) {
                    reportTable.addCell(PDFPUtility.getCell(student.getName()));
                } else {
                    reportTable.addCell("");
                }
                // A balance of zero or more leaves date and amount empty, while the row and its
                // serial number remain.
                if (student.getBalance() < 0.0) {
                    reportTable.addCell(PDFPUtility.getCell(Utility.getDateString(activity, student.getDueDate()), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell("");
                }


                // Negating turns a balance of -250 into 250 followed by dr.
                if (student.getBalance() < 0.0)
                    reportTable.addCell(PDFPUtility.getCell(Utility.getAmountWithCurrency(activity, -student.getBalance()) + " " + activity.getString(R.string.dr), Paragraph.ALIGN_RIGHT));
                else
                    reportTable.addCell("");

            }
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.total), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            // The total is negated like the balances: a dueAmount of -1200 prints as 1200 dr.
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, -dueAmount) + " " + activity.getString(R.string.dr), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_RED, Paragraph.ALIGN_RIGHT));
            document.add(reportTable);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Expense report listing serial, category name, and amount with the dr suffix for each
     * expense, then a total row with the supplied dueAmount, which is printed as given, not
     * negated.
     */
    public static boolean saveExpenseReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                               final List<Expense> expenseList, final double dueAmount, final String orderBy) {
        boolean isSaved = true;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, orderBy);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] wiseClassColumnWidth = {0.8f, 8f, 2f};
            PdfPTable reportTable = new PdfPTable(wiseClassColumnWidth);
            reportTable.setWidthPercentage(90);

            reportTable.addCell(PDFPUtility.getTableHeaderCell(srNo(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(expenseCategoryLabel(activity)));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(amountLabel(activity), Paragraph.ALIGN_RIGHT));
            reportTable.setHeaderRows(1);

            long count = 0L;
            for (Expense expense : expenseList) {
                count++;
                reportTable.addCell(PDFPUtility.getCell(String.valueOf(count), Paragraph.ALIGN_CENTER));
                // A null or non-positive category id leaves the category cell empty instead of
                // looking it up.
                if (expense.getCategoryId() != null && expense.getCategoryId() > 0L) {
                    reportTable.addCell(PDFPUtility.getCell(ExpenseCategoryService.getExpenseCategoryById(activity, expense.getCategoryId()).getCategoryName()));

                } else {
                    reportTable.addCell("");
                }

                // Amounts of zero or less are left blank.
                if (expense.getAmount() > 0)
                    reportTable.addCell(PDFPUtility.getCell(Utility.getAmountWithCurrency(activity, expense.getAmount()) + " " + activity.getString(R.string.dr), Paragraph.ALIGN_RIGHT));
                else
                    reportTable.addCell("");


            }
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.total), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(R.string.dr), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_RED, Paragraph.ALIGN_RIGHT));
            document.add(reportTable);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Income report laid out like the expense report, with the cr suffix and the total in the
     * green style.
     */
    public static boolean saveIncomeReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                              final List<Income> incomeList, final double dueAmount, final String orderBy) {
        boolean isSaved = true;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, orderBy);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] wiseClassColumnWidth = {0.8f, 8f, 2f};
            PdfPTable reportTable = new PdfPTable(wiseClassColumnWidth);
            reportTable.setWidthPercentage(90);

            reportTable.addCell(PDFPUtility.getTableHeaderCell(srNo(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(expenseCategoryLabel(activity)));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(paidAmountLabel(activity), Paragraph.ALIGN_RIGHT));
            reportTable.setHeaderRows(1);

            long count = 0L;
            for (Income income : incomeList) {
                count++;
                reportTable.addCell(PDFPUtility.getCell(String.valueOf(count), Paragraph.ALIGN_CENTER));
                // Category names come from the income category table; a null or non-positive id
                // leaves the cell empty.
                if (income.getCategoryId() != null && income.getCategoryId() > 0L) {
                    reportTable.addCell(PDFPUtility.getCell(IncomeCategoryService.getIncomeCategoryById(activity, income.getCategoryId()).getCategoryName()));

                } else {
                    reportTable.addCell("");
                }

                if (income.getAmount() > 0)
                    reportTable.addCell(PDFPUtility.getCell(Utility.getAmountWithCurrency(activity, income.getAmount()) + " " + activity.getString(R.string.cr), Paragraph.ALIGN_RIGHT));
                else
                    reportTable.addCell("");


            }
            reportTable.addCell(PDFPUtility.getTableHeaderCell(" ", Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(activity.getString(R.string.total), Paragraph.ALIGN_RIGHT));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(R.string.cr), MultiLangFont.CONTENT_TYPE_TABLE_HEADER_GREEN, Paragraph.ALIGN_RIGHT));
            document.add(reportTable);
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Expense report as XLS with three columns. The title merges rows 0 to 2 and columns 0 to 2,
     * the header is row 4, expenses start at row 5, and the total row follows the last one.
     * Category names and dr amounts are written as text.
     */
    public static boolean saveExpenseReportExcel(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                                 final List<Expense> expenseList, final double dueAmount) {
        boolean isSaved = false;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        sheet = wb.createSheet("Expenses");

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        //Now column and row
        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n" + pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate());
        cell.setCellStyle(style);
        CellRangeAddress cra = new CellRangeAddress(0, 2, 0, 2);
        sheet.addMergedRegion(cra);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        row = sheet.createRow(4);
        cell = row.createCell(0);
        cell.setCellValue(srNo(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(expenseCategoryLabel(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue(amountLabel(activity));
        cell.setCellStyle(cellStyle);
        sheet.setColumnWidth(0, 1500);
        sheet.setColumnWidth(1, 7500);
        sheet.setColumnWidth(2, 7500);


        CellStyle cellStyleAmt = wb.createCellStyle();
        cellStyleAmt.setAlignment(CellStyle.ALIGN_CENTER);

        for (Expense expense : expenseList) {
            // Row and serial number come from the expense's first index in the list, so equal
            // expenses would share a row.
            row = sheet.createRow(expenseList.indexOf(expense) + 5);
            cell = row.createCell(0);
            cell.setCellValue(expenseList.indexOf(expense) + 1);
            cell.setCellStyle(cellStyleAmt);
            cell = row.createCell(1);
            if (expense.getCategoryId() != null && expense.getCategoryId() > 0L)
                cell.setCellValue(ExpenseCategoryService.getExpenseCategoryById(activity, expense.getCategoryId()).getCategoryName());

            CellStyle csa1 = wb.createCellStyle();
            csa1.setAlignment(CellStyle.ALIGN_RIGHT);
            cell = row.createCell(2);
            // Only positive amounts are written; others leave the cell empty and without the
            // right-aligned style.
            if (expense.getAmount() > 0.0) {
                cell.setCellValue(Utility.getAmountWithCurrency(activity, expense.getAmount()) + " " + activity.getString(R.string.dr));
                cell.setCellStyle(csa1);
            }
        }

        // With 2 expenses in rows 5 and 6, the total row is row 7; its amount is dueAmount as
        // passed, with the dr suffix.
        row = sheet.createRow(expenseList.size() + 5);
        CellStyle cellStyleBalance = wb.createCellStyle();
        cellStyleBalance.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleBalance.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleBalance.setAlignment(CellStyle.ALIGN_RIGHT);


        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(1);
        cell.setCellValue(activity.getString(R.string.total));
        cell.setCellStyle(cellStyleBalance);

        cell = row.createCell(2);
        cell.setCellValue(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(
                R.string.dr));
        cell.setCellStyle(cellStyleBalance);


        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            isSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wb.close();
                if (os != null)
                    os.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSaved;
    }

    /**
     * Income report as XLS, with the same layout as saveExpenseReportExcel but income category
     * names and the cr suffix.
     */
    public static boolean saveIncomeReportExcel(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                                final List<Income> incomeList, final double dueAmount) {
        boolean isSaved = false;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        sheet = wb.createSheet("Expenses");

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        //Now column and row
        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n" + pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate());
        cell.setCellStyle(style);
        CellRangeAddress cra = new CellRangeAddress(0, 2, 0, 2);
        sheet.addMergedRegion(cra);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        row = sheet.createRow(4);
        cell = row.createCell(0);
        cell.setCellValue(srNo(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(expenseCategoryLabel(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue(paidAmountLabel(activity));
        cell.setCellStyle(cellStyle);
        sheet.setColumnWidth(0, 1500);
        sheet.setColumnWidth(1, 7500);
        sheet.setColumnWidth(2, 7500);


        CellStyle cellStyleAmt = wb.createCellStyle();
        cellStyleAmt.setAlignment(CellStyle.ALIGN_CENTER);

        for (Income income : incomeList) {
            row = sheet.createRow(incomeList.indexOf(income) + 5);
            cell = row.createCell(0);
            cell.setCellValue(incomeList.indexOf(income) + 1);
            cell.setCellStyle(cellStyleAmt);
            cell = row.createCell(1);
            // Income categories are looked up only for a positive id; otherwise the category cell
            // is left empty.
            if (income.getCategoryId() != null && income.getCategoryId() > 0L)
                cell.setCellValue(IncomeCategoryService.getIncomeCategoryById(activity, income.getCategoryId()).getCategoryName());

            CellStyle csa1 = wb.createCellStyle();
            csa1.setAlignment(CellStyle.ALIGN_RIGHT);
            cell = row.createCell(2);
            if (income.getAmount() > 0.0) {
                cell.setCellValue(Utility.getAmountWithCurrency(activity, income.getAmount()) + " " + activity.getString(R.string.cr));
                cell.setCellStyle(csa1);
            }
        }

        row = sheet.createRow(incomeList.size() + 5);
        CellStyle cellStyleBalance = wb.createCellStyle();
        cellStyleBalance.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleBalance.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleBalance.setAlignment(CellStyle.ALIGN_RIGHT);


        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(1);
        cell.setCellValue(activity.getString(R.string.total));
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(2);
        cell.setCellValue(Utility.getAmountWithCurrency(activity, dueAmount) + " " + activity.getString(
                R.string.cr));
        cell.setCellStyle(cellStyleBalance);


        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            isSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wb.close();
                if (os != null)
                    os.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isSaved;
    }

    /**
     * Dues report as XLS: the title with the report name and today's date in merged rows 0 to 2,
     * the header in row 4, one row per student from row 5, and a total row after the last. Unlike
     * the other sheet writers here, the row styles are created once before the loop and shared by
     * every row.
     */
    public static boolean saveDuesReportExcel(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO,
                                              final List<Student> studentList, final double dueAmount) {
        boolean isSaved = false;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        sheet = wb.createSheet("Dues");

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        //Now column and row
        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        cell.setCellValue(activity.getString(R.string.report) + " : " + pdfReportDTO.getReportName() + "\n" + Utility.getDateString(activity, new Date().getTime()));
        cell.setCellStyle(style);
        CellRangeAddress cra = new CellRangeAddress(0, 2, 0, 2);
        sheet.addMergedRegion(cra);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        row = sheet.createRow(4);
        cell = row.createCell(0);
        cell.setCellValue(srNo(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(studentNameLabel(activity));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue(dateLabel(activity));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(3);
        cell.setCellValue(dueAmountLabel(activity));
        cell.setCellStyle(cellStyle);
        // Widths 1500, 6000, 4500 and 3750 are about 6, 23, 18 and 15 characters, at 256 units per
        // character.
        sheet.setColumnWidth(0, 1500);
        sheet.setColumnWidth(1, 6000);
        sheet.setColumnWidth(2, 4500);
        sheet.setColumnWidth(3, 3750);
        CellStyle cellStyleDueDate = wb.createCellStyle();
        cellStyleDueDate.setAlignment(CellStyle.ALIGN_CENTER);
        CellStyle cellStyleAmtDue = wb.createCellStyle();
        cellStyleAmtDue.setAlignment(CellStyle.ALIGN_RIGHT);
        CellStyle cellStyleAmt = wb.createCellStyle();
        cellStyleAmt.setAlignment(CellStyle.ALIGN_CENTER);

        for (Student student : studentList) {
            row = sheet.createRow(studentList.indexOf(student) + 5);
            cell = row.createCell(0);
            cell.setCellValue(studentList.indexOf(student) + 1);
            cell.setCellStyle(cellStyleAmt);
            cell = row.createCell(1);

            if (student.getName() != null && !student.getName().trim().isEmpty())
                cell.setCellValue(student.getName());

            cell = row.createCell(2);

            // As in the PDF version, only a negative balance counts as due: the date and the
            // negated amount are written, and other students keep empty cells.
            if (student.getBalance() < 0.0) {
                cell.setCellValue(Utility.getDateString(activity, student.getDueDate()));
                cell.setCellStyle(cellStyleDueDate);
            }

            cell = row.createCell(3);
            if (student.getBalance() < 0.0) {
                cell.setCellValue(Utility.getAmountWithCurrency(activity, -student.getBalance()) + " " + activity.getString(R.string.dr));
                cell.setCellStyle(cellStyleAmtDue);
            }
        }

        row = sheet.createRow(studentList.size() + 5);
        CellStyle cellStyleBalance = wb.createCellStyle();
        cellStyleBalance.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleBalance.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleBalance.setAlignment(CellStyle.ALIGN_RIGHT);
        cell = row.createCell(0);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);

        cell = row.createCell(1);
        cell.setCellValue(activity.getString(R.string.total));
        cell.setCellStyle(cellStyleBalance);

        cell = row.createCell(2);
        cell.setCellValue(" ");
        cell.setCellStyle(cellStyleBalance);
        cell = row.createCell(3);
        // dueAmount is negated for display, so -1200 shows as 1200 followed by dr.
        cell.setCellValue(Utility.getAmountWithCurrency(activity, -dueAmount) + " " + activity.getString(R.string.dr));
        cell.setCellStyle(cellStyleBalance);


        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            isSaved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wb.close();
                if (os != null)
                    os.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return isSaved;
    }

    /**
     * Writes an empty import template, import_student_sample.xls in IMPORT_PATH, with nine header
     * cells in row 0: student name, mobile, email, class, section, address, admission date, prior
     * balance and prior due. The headers come from the same helpers the importer compares against,
     * so a sheet filled from this file passes the mandatory-column check as long as the header
     * cells are left unchanged.
     */
    public static boolean saveImportStudentSampleExcel(final Context context) {
        boolean isSaved = true;
        Workbook wb = new HSSFWorkbook();
        Cell cell = null;
        CellStyle cellStyle = null;

        //Now we are creating sheet
        Sheet sheet = null;

        // The sheet name is the configured student term; it plays no part in import, which reads
        // the first sheet whatever its name.
        sheet = wb.createSheet(Utility.replaceStudentsCalledTerms(context, context.getString(R.string.student)));

        CellStyle style = wb.createCellStyle();
        style.setWrapText(true);
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor((short) 50);
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

        Row row = sheet.createRow(0);
        cell = row.createCell(0);
        cell.setCellValue(studentNameLabel(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(1);
        cell.setCellValue(mobileNo(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(2);
        cell.setCellValue(email(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(3);
        cell.setCellValue(Utility.replaceClassCalledTerm(context, context.getString(R.string.classs)));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(4);
        cell.setCellValue(Utility.replaceSectionCalledTerm(context, context.getString(R.string.section)));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(5);
        cell.setCellValue(address(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(6);
        cell.setCellValue(admissionDate(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(7);
        cell.setCellValue(priorBalance(context));
        cell.setCellStyle(cellStyle);

        cell = row.createCell(8);
        cell.setCellValue(priorDue(context));
        cell.setCellStyle(cellStyle);

        // All nine columns get 7500 units, about 29 characters each.
        sheet.setColumnWidth(0, 7500);
        sheet.setColumnWidth(1, 7500);
        sheet.setColumnWidth(2, 7500);
        sheet.setColumnWidth(3, 7500);
        sheet.setColumnWidth(4, 7500);
        sheet.setColumnWidth(5, 7500);
        sheet.setColumnWidth(6, 7500);
        sheet.setColumnWidth(7, 7500);
        sheet.setColumnWidth(8, 7500);


        String path = IMPORT_PATH + "import_student_sample.xls";
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        //Now we are going to write data into file.
        FileOutputStream os = null;

        // isSaved stays true unless writing throws; the stream is closed in finally.
        try {
            os = new FileOutputStream(file);
            wb.write(os);
        } catch (IOException e) {
            e.printStackTrace();
            isSaved = false;
        } catch (Exception e) {
            e.printStackTrace();
            isSaved = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return isSaved;
    }

    /**
     * Second step of the import. When parsing produced no error text and at least one student,
     * each student whose name is not stored yet is saved, with an opening transaction for any
     * prior balance or due, and a summary is shown in ImportErrorFragment. When parsing produced
     * error text, that text is shown and nothing is saved. An empty result shows the
     * nothing-to-import message. The error text must not be null, since isEmpty is called on it
     * first.
     */
    public static void displayImportStudentError(final MainActivity activity, final ImportStudentModel importStudentModel, final UserProfile userProfile) {
        Bundle bundle = new Bundle();
        ImportErrorFragment importErrorFragment = new ImportErrorFragment();
        if (importStudentModel.getErrorMsg().isEmpty() && importStudentModel.getStudentModelList() != null
                && !importStudentModel.getStudentModelList().isEmpty()) {
            StringBuilder errorMsgBuilder = new StringBuilder();
            List<Student> studentModelList = importStudentModel.getStudentModelList();
            int importedCount = 0;
            for (Student student : studentModelList) {
                // Names already stored are skipped and reported; the match is by name only.
                if (!StudentService.isStudentExistByName(activity, student.getName())) {
                    // The student is saved before any transaction is built, and the transaction
                    // then reads its student id from the saved student object.
                    StudentService.saveStudent(activity, student, userProfile);
                    // A positive prior balance becomes an opening transaction with paid and due
                    // both equal to the balance, marked as opening balance and not editable, in
                    // cash against bank id 1. editIncomeToBank is then called for bank account 1
                    // with 0.0 and that balance.
                    if (student.getBalance() > 0.0) {
                        FeeTransaction feeTransaction = new FeeTransaction();
                        feeTransaction.setPaymentDate(new Date().getTime());
                        feeTransaction.setStudentId(student.getId());
                        feeTransaction.setPaidAmount(student.getBalance());
                        feeTransaction.setDueAmount(student.getBalance());
                        feeTransaction.setDescription(activity.getString(R.string.prior_balance));
                        feeTransaction.setStudentOpeningBalance(true);
                        feeTransaction.setAllowEdit(false);
                        feeTransaction.setPaymentMode(DatabaseConstants.CASH);
                        feeTransaction.setBankId(1L);
                        student.setBalance(feeTransaction.getPaidAmount());
                        BankAccountService.editIncomeToBank(activity, BankAccountService.getBankAccountById(activity, 1L), 0.0, student.getBalance(), userProfile);
                        FeeTransactionService.saveFeeTransaction(activity, student, feeTransaction, userProfile);
                        Utility.setDueAdded(activity);
                    } else if (student.getBalance() < 0.0) {
                        // A negative prior due becomes an opening transaction whose paid and due
                        // amounts are both the negative balance, for example -800. Today is set as
                        // the due date on both the transaction and the student, and no bank
                        // account is touched in this case.
                        FeeTransaction feeTransaction = new FeeTransaction();
                        feeTransaction.setPaymentDate(new Date().getTime());
                        feeTransaction.setStudentId(student.getId());
                        feeTransaction.setPaidAmount(student.getBalance());
                        feeTransaction.setDueAmount(student.getBalance());
                        feeTransaction.setDescription(activity.getString(R.string.prior_due));
                        feeTransaction.setStudentOpeningBalance(true);
                        feeTransaction.setAllowEdit(false);
                        feeTransaction.setDueDate(new Date().getTime());
                        student.setDueDate(new Date().getTime());
                        student.setBalance(feeTransaction.getDueAmount());
                        FeeTransactionService.saveFeeTransaction(activity, student, feeTransaction, userProfile);
                        Utility.setDueAdded(activity);
                    }
                    importedCount++;
                } else {
                    // The duplicate message is formatted from student_already_exist with the
                    // student term and the name; messages for several duplicates are concatenated
                    // in the order they occur.
                    String[] args = {Utility.replaceStudentCalledTerm(activity, null), student.getName()};
                    errorMsgBuilder.append(MessageFormat.format(activity.getString(R.string.student_already_exist), (Object[]) args));
                }
            }
            // Summary arguments are {0} the number of parsed students, {1} the number saved, and
            // {2} the student term. With 10 parsed and 3 already present, the message is filled
            // with 10 and 7.
            String[] args = {String.valueOf(studentModelList.size()), String.valueOf(importedCount), Utility.replaceStudentCalledTerm(activity, null)};
            String headerErrorMsg;
            // A separate message is used when every student was a duplicate and none was saved.
            if (importedCount == 0) {
                headerErrorMsg = MessageFormat.format(activity.getString(R.string.no_student_imported_final_msg), (Object[]) args);
            } else {
                headerErrorMsg = MessageFormat.format(activity.getString(R.string.student_imported_final_msg), (Object[]) args);
            }
            // Flag 0, together with headerErrorMsg and errorMsg, is the argument set
            // ImportErrorFragment receives for a result summary.
            bundle.putInt("flag", 0);
            bundle.putString("headerErrorMsg", headerErrorMsg);
            bundle.putString("errorMsg", errorMsgBuilder.toString());
            importErrorFragment.setArguments(bundle);
            activity.replaceFragment(importErrorFragment, "ImportErrorFragment");
        } else if (!importStudentModel.getErrorMsg().isEmpty()) {
            // Parsing errors are shown with a header of 0 and the collected messages. The students
            // that did parse are discarded, so a sheet is imported only when it has no errors at
            // all.
            bundle.putInt("flag", 0);
            bundle.putString("headerErrorMsg", " 0 ");
            bundle.putString("errorMsg", importStudentModel.getErrorMsg());
            importErrorFragment.setArguments(bundle);
            activity.replaceFragment(importErrorFragment, "ImportErrorFragment");
        } else if (importStudentModel.getStudentModelList() != null && !importStudentModel.getStudentModelList().isEmpty()) {
            bundle.putInt("flag", 1);
            bundle.putString("errorMsg", importStudentModel.toString());
            importErrorFragment.setArguments(bundle);
            activity.replaceFragment(importErrorFragment, "ImportErrorFragment");
        } else {
            // No error and no students means the sheet held no data rows.
            bundle.putInt("flag", 0);
            bundle.putString("headerErrorMsg", " 0 ");
            bundle.putString("errorMsg", Utility.replaceStudentCalledTerm(activity, activity.getString(R.string.no_student_to_import)));
            importErrorFragment.setArguments(bundle);
            activity.replaceFragment(importErrorFragment, "ImportErrorFragment");
        }
    }

    /**
     * First step of the import: reads the first sheet of the XLS file at excelPathString and
     * returns the validated students with any error text, writing nothing to the database. Row 0
     * must hold the headers, and every later row is validated column by column in header order. A
     * row joins the result only while the accumulated error text is still empty, so after the
     * first bad row no later rows are added, though their errors are still collected.
     */
    public static ImportStudentModel saveImportStudentExcelInDb(final Context context, final String excelPathString) {
        StringBuilder errorMsgBuilder = new StringBuilder();
        final List<Student> studentModelList = new ArrayList<>();
        List<ExcelHeader> excelHeaderList = new ArrayList<>();
        final ImportStudentModel importStudentModel;
        // Storage must be mounted and writable; otherwise an empty list with the text No Storage
        // is returned without opening the file.
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            FileInputStream fileInputStream = null;
            HSSFWorkbook wb = null;
            try {
                File file = new File(excelPathString);
                fileInputStream = new FileInputStream(file);
                POIFSFileSystem fs = new POIFSFileSystem(fileInputStream);
                // HSSFWorkbook reads only the older binary XLS format; an XLSX file fails here and
                // ends in the generic catch below.
                wb = new HSSFWorkbook(fs);
                HSSFSheet sheet = wb.getSheetAt(0);
                Iterator rowIterator = sheet.rowIterator();
                while (rowIterator.hasNext()) {
                    HSSFRow hssfRowItem = (HSSFRow) rowIterator.next();
                    final Iterator cellIterator = hssfRowItem.cellIterator();

                    // Stored students plus getLastRowNum, the zero-based index of the last row and
                    // so the count of data rows under a header, are compared with the subscription
                    // limit. With 45 stored, rows 0 to 5 and a limit of 50, 45 + 5 = 50 reaches
                    // the limit and fails. Nothing is saved during parsing, so the sum is the same
                    // for every row: either every row, header included, takes this branch and the
                    // result is just the limit message, or none does.
                    if ((StudentService.getAllStudents(context).size() + sheet.getLastRowNum()) >= SubscriptionUtil.getStudentLimit(context)) {
                        Object[] args = {SubscriptionUtil.getStudentLimit(context), Utility.replaceStudentsCalledTerms(context, null)};
                        errorMsgBuilder = new StringBuilder(MessageFormat.format(context.getString(R.string.student_limit_exceeded), args));

                    } else {
                        if (hssfRowItem.getRowNum() == 0) {
                            while (cellIterator.hasNext()) {
                                HSSFCell cell = (HSSFCell) cellIterator.next();
                                excelHeaderList.add(new ExcelHeader(cell.getColumnIndex(), cell.getStringCellValue(), 0, ""));
                                // getLastCellNum is one past the last cell index, so the mandatory
                                // check runs once, at the header's final cell: nine headers in
                                // columns 0 to 8 give 9, and the check fires at index 8.
                                if ((cell.getColumnIndex()) == (hssfRowItem.getLastCellNum() - 1)) {
                                    List<String> mandatoryColumnList = findMandatoryColumnForStudentImport(context, excelHeaderList);

                                    if (mandatoryColumnList.size() > 0) {
                                        if (mandatoryColumnList.size() == 1) {
                                            // A single missing column gives one numbered line;
                                            // several are quoted and joined with a space and comma
                                            // on one line.
                                            errorMsgBuilder = new StringBuilder("1.  " + "\"" + mandatoryColumnList.get(0) + "\"" + " " + context.getString(R.string.column_not_found) + "\n");
                                        } else {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (String columnName : mandatoryColumnList) {
                                                if (stringBuilder.length() == 0) {
                                                    stringBuilder.append(" " + "\"" + columnName + "\"");
                                                } else {
                                                    stringBuilder.append(" ," + "\"" + columnName + "\"");
                                                }
                                            }

                                            errorMsgBuilder = new StringBuilder("1.  " + "\"" + stringBuilder.toString() + "\"" + " " + context.getString(R.string.columns_not_found) + "\n");
                                        }
                                        // Missing mandatory columns end parsing at once. Returning
                                        // from inside try still runs finally, so the workbook and
                                        // stream are closed.
                                        return new ImportStudentModel(studentModelList, errorMsgBuilder.toString());
                                    }
                                }
                            }
                        } else {
                            // Each data row starts from a fresh Student, which the validator fills
                            // in place and hands back on success.
                            Student studentModel = new Student();
                            int errorCount = 0;
                            // prior balance/due are collected per row
                            dPriorBalance = 0.0d;
                            dPriorDue = 0.0d;

                            for (int j = 0; j < excelHeaderList.size(); j++) {
                                hssfRowItem.getCell(excelHeaderList.get(j).getColumnIndex());
                                // The validator takes a 1-based column number, column index plus
                                // one, fetches the cell at that number minus one, and prints the
                                // 1-based number in messages. errorCount is local to the row, so
                                // message numbering restarts at 1 on every row.
                                ExcelError excelErrorObject = validateStudentImportSheetColumnValues(context, errorCount, excelHeaderList.get(j).getName(), hssfRowItem, excelHeaderList.get(j).getColumnIndex() + 1, studentModel);
                                if (excelErrorObject.getErrorMsg() != null && (!excelErrorObject.getErrorMsg().isEmpty())) {
                                    errorMsgBuilder.append(excelErrorObject.getErrorMsg());
                                    errorCount = excelErrorObject.getErrorCount();
                                } else {
                                    studentModel = (Student) excelErrorObject.getObject();
                                }
                            }
                            // The check is on the whole builder, not on this row's errors, so a
                            // valid row after an invalid one is also left out.
                            if (errorMsgBuilder.toString().isEmpty()) {
                                studentModelList.add(studentModel);
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                // Any exception, including an unreadable file or a non-numeric amount from the
                // validator, appends upload_excel_req to the messages gathered so far. The
                // students parsed until then remain in the list, but the non-empty text keeps them
                // from being saved.
                e.printStackTrace();
                errorMsgBuilder.append(context.getString(R.string.upload_excel_req));
            } finally {
                try {
                    if (wb != null)
                        wb.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            importStudentModel = new ImportStudentModel(studentModelList, errorMsgBuilder.toString());

        } else {
            importStudentModel = new ImportStudentModel(studentModelList, "No Storage");
        }

        return importStudentModel;
    }

    /**
     * Validates one cell, chosen by its header, and stores its value on student. The cell is first
     * read as text: strings as they are, date-formatted numbers through Utility.getDateString,
     * other numbers as Double.toString plus a space, and anything else as empty. The header is
     * matched case-insensitively against the localized labels, and a header matching none is
     * ignored. The result carries the new error count and a message, or count 0, an empty message
     * and the student.
     */
    private static ExcelError validateStudentImportSheetColumnValues(final Context context, int errorCount, String columnName, HSSFRow hssfRowItem, int cellNo, Student student) {
        String row = context.getResources().getString(R.string.row) + " ";
        String column = context.getResources().getString(R.string.column) + " ";
        int index = hssfRowItem.getRowNum();
        String value = "";


        HSSFCell cell = hssfRowItem.getCell(cellNo - 1);
        if (cell != null) {
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    value = cell.getStringCellValue();
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                        value = Utility.getDateString(context, cell.getDateCellValue());
                    } else
                        value = cell.getNumericCellValue() + " ";
                    break;
                default:
                    value = "";

            }
        } else {
            value = "";
        }

        if (columnName.equalsIgnoreCase(studentNameLabel(context))) {
            if (value.trim().isEmpty()) {
                errorCount++;
                // Messages read as count, row and column: a blank name at zero-based row 3, column
                // 1, is reported as error 1 at row 4, since the row number is shown plus one.
                String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + Utility.replaceStudentCalledTerm(context, context.getResources().getString(R.string.student_name_missing));
                return new ExcelError(errorCount, errorMsg);
            } else {
                student.setName(value.trim());
                return new ExcelError(0, "", student);
            }

        } else if (columnName.equalsIgnoreCase(mobileNo(context))) {
            // An empty mobile cell is allowed and leaves the student unchanged through the final
            // return.
            if (!value.trim().isEmpty()) {
                if (!isValidMobile(value.trim())) {
                    errorCount++;
                    String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + context.getResources().getString(R.string.invalid_mobile_number);
                    return new ExcelError(errorCount, errorMsg);
                } else {
                    // The text is parsed as a number and printed without a fraction, so a numeric
                    // cell read as 9.87654321E9 becomes 9876543210, and the text +15550100 becomes
                    // 15550100. Text with spaces or dashes passes isValidMobile but makes
                    // Double.valueOf throw, which ends the whole import through the outer catch.
                    Double number = Double.valueOf(value.trim());
                    String mobileNo = Long.toString(new BigDecimal(number.toString()).longValue());
                    student.setMobno(mobileNo.trim());
                    return new ExcelError(0, "", student);
                }
            }
        } else if (columnName.equalsIgnoreCase(email(context))) {
            if (!value.trim().isEmpty()) {
                // An empty email is allowed; a present one must match isValidMail after trimming.
                if (!isValidMail(value.trim())) {
                    errorCount++;
                    String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + context.getResources().getString(R.string.invalid_email);
                    return new ExcelError(errorCount, errorMsg);
                } else {
                    student.setEmail(value.trim());
                    return new ExcelError(0, "", student);
                }
            }
        } else if (columnName.equalsIgnoreCase(Utility.replaceClassCalledTerm(context, context.getString(R.string.classs)))) {
            // Class is mandatory, and a blank cell is reported as missing.
            if (value.trim().isEmpty()) {
                errorCount++;
                String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + Utility.replaceClassCalledTerm(context, context.getResources().getString(R.string.class_missing));
                return new ExcelError(errorCount, errorMsg);
            } else {
                String className = value.trim();
                if (cell != null && cell.getCellType() == Cell.CELL_TYPE_NUMERIC && !HSSFDateUtil.isCellDateFormatted(cell)) {
                    // A numeric cell would otherwise read as 5.0 with a trailing space. BigDecimal
                    // with stripTrailingZeros and toPlainString turns 5.0 into 5 and 10.0 into 10,
                    // which matches classes named by whole numbers.
                    className = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                }
                // An unknown class name is an error; the import does not create classes.
                StudentClass studentClass = StudentClassService.getClassByName(context, className);
                if (studentClass != null) {
                    student.setClassId(studentClass.getId());
                    return new ExcelError(0, "", student);
                } else {
                    errorCount++;
                    String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + Utility.replaceClassCalledTerm(context, (context.getResources().getString(R.string.class_not_found)));
                    return new ExcelError(errorCount, errorMsg);
                }
            }
        } else if (columnName.equalsIgnoreCase(Utility.replaceSectionCalledTerm(context, context.getString(R.string.section)))) {

            Section section = SectionService.getSectionByName(context, value.trim());
            // When sections exist, the value must name one of them, and a blank cell counts as a
            // missing section. When no sections are defined at all, the cell is ignored and the
            // section id is set to 0.
            if (section != null && SectionService.getAllSections(context).size() > 0) {
                student.setSectionId(section.getId());
                return new ExcelError(0, "", student);
            } else if (section == null && SectionService.getAllSections(context).size() > 0) {

                errorCount++;
                String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + Utility.replaceSectionCalledTerm(context, context.getResources().getString(R.string.section_missing));
                return new ExcelError(errorCount, errorMsg);
            } else if (section == null && SectionService.getAllSections(context).size() <= 0) {
                student.setSectionId(0l);
                return new ExcelError(0, "", student);
            } else {
                errorCount++;
                String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + Utility.replaceSectionCalledTerm(context, context.getResources().getString(R.string.section_not_found) + " " + context.getResources().getString(R.string.add_section_error));
                return new ExcelError(errorCount, errorMsg);
            }

        } else if (columnName.equalsIgnoreCase(address(context))) {
            if (!value.trim().isEmpty()) {
                // The address is checked after trimming but stored with its original spacing.
                student.setAddress(value);
                return new ExcelError(0, "", student);
            }
        } else if (columnName.equalsIgnoreCase(admissionDate(context))) {

            try {
                // A date-formatted cell arrives here as the text produced by Utility.getDateString
                // and is parsed back with Utility.getDateFromString. A null result or an exception
                // is reported as an admission date error.
                Date date = Utility.getDateFromString(context, value.trim());

                if (date != null) {
                    student.setAdmissionDate(date.getTime());
                    return new ExcelError(0, "", student);

                } else {
                    errorCount++;
                    String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.admission_date_error) + "\n";
                    return new ExcelError(errorCount, errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = "";
                errorCount++;
                errorMsg += errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.admission_date_error) + "\n";
                return new ExcelError(errorCount, errorMsg);
            }
        } else if (columnName.equalsIgnoreCase(priorBalance(context)) || columnName.equalsIgnoreCase(priorDue(context))) {
            // A numeric cell arrives as text such as 1500.0 with a trailing space, which trims and
            // parses to 1500.0. Only amounts above zero are kept; zero or negative values leave
            // the scratch field at 0. Non-numeric text makes parseDouble throw outside any local
            // catch, which ends the import through the outer catch.
            if (columnName.equalsIgnoreCase(priorBalance(context))) {
                if (!value.trim().isEmpty()) {
                    double due = Double.parseDouble(value.trim());
                    if (due > 0) {
                        dPriorBalance = Double.parseDouble(value.trim());
                    }
                }

            } else if (columnName.equalsIgnoreCase(priorDue(context))) {
                if (!value.trim().isEmpty()) {
                    double due = Double.parseDouble(value.trim());
                    if (due > 0) {
                        dPriorDue = Double.parseDouble(value.trim());
                    }
                }


            }

            // Both amounts above zero is an error. It can trigger only at whichever of the two
            // columns is validated second, because the fields fill in header order.
            if (dPriorBalance > 0 && dPriorDue > 0) {
                errorCount++;
                String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.due_and_balance_error) + "\n";
                return new ExcelError(errorCount, errorMsg);
            }

            if (dPriorBalance > 0 && dPriorDue == 0.0) {
                try {
                    // A prior balance alone becomes a positive balance on the student.
                    student.setBalance(dPriorBalance);
                    return new ExcelError(0, "", student);

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        double amount = Utility.getAmountWithoutCurrency(context, value.trim());
                        if (amount != 0) {
                            student.setBalance(amount);
                            return new ExcelError(0, "", student);

                        } else {
                            errorCount++;
                            String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.amount_with_wrong_wrong_currency) + "\n";
                            return new ExcelError(errorCount, errorMsg);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        String errorMsg = "";
                        errorCount++;
                        errorMsg += errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.amount_should_be_number) + "\n";
                        return new ExcelError(errorCount, errorMsg);
                    }
                }
            } else if (dPriorBalance == 0.0 && dPriorDue > 0) {
                try {
                    // A prior due alone becomes a negative balance due today: a due of 800 gives
                    // -800.
                    student.setDueDate(new Date().getTime());
                    student.setBalance(0.0d - dPriorDue);
                    return new ExcelError(0, "", student);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        double amount = Utility.getAmountWithoutCurrency(context, value.trim());
                        if (amount != 0) {
                            student.setDueDate(new Date().getTime());
                            student.setBalance(0.0d - amount);
                            return new ExcelError(0, "", student);

                        } else {
                            errorCount++;
                            String errorMsg = errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.amount_with_wrong_wrong_currency) + "\n";
                            return new ExcelError(errorCount, errorMsg);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        String errorMsg = "";
                        errorCount++;
                        errorMsg += errorCount + ". " + row + (index + 1) + column + cellNo + " " + context.getResources().getString(R.string.amount_should_be_number) + "\n";
                        return new ExcelError(errorCount, errorMsg);
                    }
                }
            } else {
                // With neither amount above zero, the student is left as it is.
                return new ExcelError(0, "", student);
            }
        }
        return new ExcelError(0, "", student);
    }

    /**
     * Rejects only values made entirely of ASCII letters, such as abc. Anything containing a digit
     * or another character passes, so 12ab is accepted here.
     */
    private static boolean isValidMobile(String phone) {
        return !(Pattern.matches("[a-zA-Z]+", phone));

    }

    private static boolean isValidMail(String mail) {
        String ePattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(mail);
        return m.matches();
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable;
        // True only for the fully mounted state.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    public static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageReadOnly;
        // True only for a read-only mount; the import requires mounted and not read-only.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageReadOnly = true;
        } else {
            mExternalStorageReadOnly = false;
        }

        return mExternalStorageReadOnly;
    }

    /**
     * Returns the mandatory column labels that no header matches: student name, class and
     * admission date, compared case-insensitively. Each header removes the first label it matches.
     * The break right after the removal leaves the inner loop before its iterator can see the
     * changed list, which keeps the removal from throwing ConcurrentModificationException. An
     * empty result means every mandatory column is present.
     */
    private static List<String> findMandatoryColumnForStudentImport(final Context context, List<ExcelHeader> excelHeaderList) {
        List<String> mandatoryColumnList = new ArrayList<>();
        mandatoryColumnList.add(studentNameLabel(context));
        mandatoryColumnList.add(Utility.replaceClassCalledTerm(context, context.getString(R.string.classs)));
        mandatoryColumnList.add(admissionDate(context));

        for (ExcelHeader excelHeader : excelHeaderList) {
            for (String columnName : mandatoryColumnList) {
                if (excelHeader.getName().equalsIgnoreCase(columnName)) {
                    mandatoryColumnList.remove(columnName);
                    break;
                }
            }
        }
        return mandatoryColumnList;
    }

    /**
     * Attendance list report for staff, with one row per attendance record: the staff name, the
     * date, and the status. Codes 0, 1 and 2 print present, absent and leave in their own styles,
     * and any other code prints a dash. isSaved starts false and turns true only after the
     * document closes.
     */
    public static boolean saveAttendanceReportPDF(final String fileName, final Activity activity,
                                                  final PdfReportDTO pdfReportDTO,
                                                  final List<Attendance> staffAttendanceList,
                                                  final String type) {
        boolean isSaved = false;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, true, type);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] staffAttendanceReportColumnWidth = {4f, 2f, 2f};
            PdfPTable reportTable = new PdfPTable(staffAttendanceReportColumnWidth);
            reportTable.setWidthPercentage(90);


            reportTable.addCell(PDFPUtility.getTableHeaderCell(staffName(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(dateLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(statusLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.setHeaderRows(1);
            for (Attendance staffAttendance : staffAttendanceList) {
                // Each record's staff member is looked up by id, so the same name repeats on every
                // row of that person's records.
                final Staff staff = StaffService.getStaffById(activity, staffAttendance.getStaffOrStudentId());
                if (staff.getName() != null) {
                    reportTable.addCell(PDFPUtility.getCell(staff.getName(), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell("-");
                }


                // A date of zero or less prints a dash.
                if (staffAttendance.getDate() > 0L) {
                    reportTable.addCell(PDFPUtility.getCell(Utility.getDateString(activity, staffAttendance.getDate()), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell("-");
                }

                if (staffAttendance.getAttendanceStatus() == 0) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusPresentText(activity.getString(R.string.present), Paragraph.ALIGN_CENTER));
                } else if (staffAttendance.getAttendanceStatus() == 1) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusAbsentText(activity.getString(R.string.absent), Paragraph.ALIGN_CENTER));
                } else if (staffAttendance.getAttendanceStatus() == 2) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusLeaveText(activity.getString(R.string.leave), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell(PDFPUtility.getContentText("-", Paragraph.ALIGN_CENTER));
                }
            }

            document.add(reportTable);
            document.close();
            isSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Monthly staff attendance grid on a landscape page: a name column followed by one column per
     * day from Utility.getDaysColumnArray and getDaysArray, and one row per staff member with a
     * positive id. Each row adds the name and then one cell per attendance entry, so each list
     * must hold exactly one entry per day column; a shorter or longer list shifts cells into the
     * following row.
     */
    public static boolean saveAttendanceReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO, final List<Staff> staffList, final HashMap<Staff, List<Attendance>> attendanceByStaff, final String type) {
        boolean isSaved = false;
        ArrayList<Attendance> attendanceArrayList = new ArrayList<>();
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, type);
            Document document = getAttendanceReportDocumentPage();
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            PdfPTable reportTable = new PdfPTable(Utility.getDaysColumnArray(pdfReportDTO.getDate()));
            reportTable.setWidthPercentage(100);

            final Integer[] array = Utility.getDaysArray(pdfReportDTO.getDate());

            reportTable.addCell(PDFPUtility.getTableHeaderCell(staffName(activity), Paragraph.ALIGN_CENTER));
            for (Integer integer : array) {
                reportTable.addCell(PDFPUtility.getTableHeaderCell(String.valueOf(integer), Paragraph.ALIGN_CENTER));
            }
            reportTable.setHeaderRows(1);
            for (Staff staff : staffList) {
                if (staff.getId() > 0) {
                    // The lookup uses Staff's equals and hashCode, so the map keys must be equal
                    // to the objects in staffList. A missing key gives null, and iterating null
                    // throws.
                    final List<Attendance> attendances = attendanceByStaff.get(staff);
                    reportTable.addCell(PDFPUtility.getContentText(staff.getName(), Paragraph.ALIGN_CENTER));
                    for (Attendance attendance : attendances) {
                        // Status codes print as the single-letter p, a and l strings, which keeps
                        // day columns narrow; other codes print a dash.
                        if (attendance.getAttendanceStatus() == 0) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusPresentText(activity.getString(R.string.p), Paragraph.ALIGN_CENTER));
                        } else if (attendance.getAttendanceStatus() == 1) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusAbsentText(activity.getString(R.string.a), Paragraph.ALIGN_CENTER));
                        } else if (attendance.getAttendanceStatus() == 2) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusLeaveText(activity.getString(R.string.l), Paragraph.ALIGN_CENTER));
                        } else {
                            reportTable.addCell(PDFPUtility.getContentText("-", Paragraph.ALIGN_CENTER));
                        }
                    }
                }

            }

            document.add(reportTable);
            document.close();
            isSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }


    /**
     * Student version of the monthly grid, with the same rules: positive ids only, map lookup by
     * the Student objects of studentList, and exactly one attendance entry per day column.
     */
    public static boolean saveStudentAttendanceReportPDF(final String fileName, final Activity activity, final PdfReportDTO pdfReportDTO, final List<Student> studentList, final HashMap<Student, List<StudentAttendance>> attendanceByStudent, final String type) {
        boolean isSaved = false;
        ArrayList<StudentAttendance> attendanceArrayList = new ArrayList<>();
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, type);
            Document document = getAttendanceReportDocumentPage();
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            PdfPTable reportTable = new PdfPTable(Utility.getDaysColumnArray(pdfReportDTO.getDate()));
            reportTable.setWidthPercentage(100);

            final Integer[] array = Utility.getDaysArray(pdfReportDTO.getDate());

            reportTable.addCell(PDFPUtility.getTableHeaderCell(studentNameLabel(activity), Paragraph.ALIGN_CENTER));
            for (Integer integer : array) {
                reportTable.addCell(PDFPUtility.getTableHeaderCell(String.valueOf(integer), Paragraph.ALIGN_CENTER));
            }
            reportTable.setHeaderRows(1);
            for (Student student : studentList) {
                if (student.getId() > 0) {
                    final List<StudentAttendance> studentAttendanceList = attendanceByStudent.get(student);
                    reportTable.addCell(PDFPUtility.getContentText(student.getName(), Paragraph.ALIGN_CENTER));
                    for (StudentAttendance studentAttendance : studentAttendanceList) {
                        if (studentAttendance.getAttendanceStatus() == 0) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusPresentText(activity.getString(R.string.p), Paragraph.ALIGN_CENTER));
                        } else if (studentAttendance.getAttendanceStatus() == 1) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusAbsentText(activity.getString(R.string.a), Paragraph.ALIGN_CENTER));
                        } else if (studentAttendance.getAttendanceStatus() == 2) {
                            reportTable.addCell(PDFPUtility.getAttendanceStatusLeaveText(activity.getString(R.string.l), Paragraph.ALIGN_CENTER));
                        } else {
                            reportTable.addCell(PDFPUtility.getContentText("-", Paragraph.ALIGN_CENTER));
                        }
                    }
                }

            }

            document.add(reportTable);
            document.close();
            isSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Student version of the attendance list report: one row per record, with the student looked
     * up by id, the date or a dash, and status codes 0, 1 and 2 shown as present, absent and
     * leave.
     */
    public static boolean saveStudentAttendanceReportPDF(final String fileName, final Activity activity,
                                                         final PdfReportDTO pdfReportDTO,
                                                         final List<StudentAttendance> studentAttendanceList,
                                                         final String type) {
        boolean isSaved = false;
        String path = IMPORT_PATH + fileName;
        final String dir = IMPORT_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            HeaderFooterPageEvent event = new HeaderFooterPageEvent(activity, pdfReportDTO, true, true, type);
            Document document = getDocumentPage(activity, pdfReportDTO);
            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setPageEvent(event);
            document.open();

            float[] staffAttendanceReportColumnWidth = {4f, 2f, 2f};
            PdfPTable reportTable = new PdfPTable(staffAttendanceReportColumnWidth);
            reportTable.setWidthPercentage(90);


            reportTable.addCell(PDFPUtility.getTableHeaderCell(studentNameLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(dateLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.addCell(PDFPUtility.getTableHeaderCell(statusLabel(activity), Paragraph.ALIGN_CENTER));
            reportTable.setHeaderRows(1);
            for (StudentAttendance studentAttendance : studentAttendanceList) {
                final Student student = StudentService.getStudentById(activity, studentAttendance.getStudentId());
                if (student.getName() != null) {
                    reportTable.addCell(PDFPUtility.getCell(student.getName(), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell("-");
                }


                if (studentAttendance.getDate() > 0L) {
                    reportTable.addCell(PDFPUtility.getCell(Utility.getDateString(activity, studentAttendance.getDate()), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell("-");
                }

                if (studentAttendance.getAttendanceStatus() == 0) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusPresentText(activity.getString(R.string.present), Paragraph.ALIGN_CENTER));
                } else if (studentAttendance.getAttendanceStatus() == 1) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusAbsentText(activity.getString(R.string.absent), Paragraph.ALIGN_CENTER));
                } else if (studentAttendance.getAttendanceStatus() == 2) {
                    reportTable.addCell(PDFPUtility.getAttendanceStatusLeaveText(activity.getString(R.string.leave), Paragraph.ALIGN_CENTER));
                } else {
                    reportTable.addCell(PDFPUtility.getContentText("-", Paragraph.ALIGN_CENTER));
                }
            }

            document.add(reportTable);
            document.close();
            isSaved = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isSaved;
    }

    /**
     * Appends one line to PurchaseLog.txt under LOG_FILE_PATH: a timestamp from
     * Utility.getAutoLogDate, a space, and msg. The folder and file are created when needed. Write
     * failures are logged, never thrown.
     */
    public static void createOrAppendPurchaseLogFileInDevice(final String msg) {
        String path = LOG_FILE_PATH + LOG_FILE_NAME;
        final String dir = LOG_FILE_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        try {
            // Getting the file output stream
            FileOutputStream outputStream = new FileOutputStream(file, true);
            // The writer uses the platform default charset, which is UTF-8 on Android. Closing the
            // writer also closes outputStream, so the flush and close after it change nothing.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

            // Writing content in text file
            outputStreamWriter.append(Utility.getAutoLogDate(new Date())).append(" ").append(msg).append("\n");

            // Flushing and closing writer
            outputStreamWriter.close();

            // Flushing and closing stream
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            // Log if exception occurs
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Same as the one-argument version, but appends to logFileName in LOG_FILE_PATH. Only
     * LOG_FILE_PATH itself is created, so a name containing a slash points into a folder that may
     * not exist, and the resulting FileNotFoundException is logged like any other write failure.
     */
    public static void createOrAppendPurchaseLogFileInDevice(final String msg, final String logFileName) {
        String path = LOG_FILE_PATH + logFileName;
        final String dir = LOG_FILE_PATH;
        File directory = new File(dir);
        File file = new File(path);
        if (!directory.exists()) {
            new File(dir).mkdirs();
        }

        try {
            // Getting the file output stream
            FileOutputStream outputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

            // Writing content in text file
            outputStreamWriter.append(Utility.getAutoLogDate(new Date())).append(" ").append(msg).append("\n");

            // Flushing and closing writer
            outputStreamWriter.close();

            // Flushing and closing stream
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            // Log if exception occurs
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }
}
