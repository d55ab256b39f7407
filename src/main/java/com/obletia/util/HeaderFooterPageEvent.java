/*
 * Draws page headers and footers for PDFs built with iText by reacting to the writer's page
 * events: onStartPage picks a header and onEndPage picks a footer, each built as a PdfPTable and
 * written at fixed absolute coordinates on the page's direct content. The constructor chosen fixes
 * the layout. The two-argument one leaves fromReport false and gives the receipt header and footer
 * from a UserProfile, while the others select report layouts from a PdfReportDTO and the
 * reportType string. Header fields are skipped or blanked when null or empty, and footers show the
 * app icon, app name and link text, and a QR image loaded from drawables. A small template is made
 * when the document opens, and the page number is written into it when the document closes.
 */
package com.obletia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.obletia.R;
import com.obletia.entity.UserProfile;
import com.obletia.models.PdfReportDTO;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * iText calls these overrides once the instance is set as a writer's page event: onOpenDocument
 * once, onStartPage and onEndPage around each page, and onCloseDocument once at the end.
 */
public class HeaderFooterPageEvent extends PdfPageEventHelper {
    /**
     * Chooses between report layouts (true) and receipt layouts (false); it stays false with the
     * UserProfile constructor.
     */
    boolean fromReport = false;
    /**
     * Read only when reportType is an attendance type, to swap the two-column attendance header
     * for the three-column one with the logo.
     */
    boolean isSingleStaffReport = false;
    /** The template with the total number of pages. */
    private PdfTemplate t;
    int pagenumber;
    /**
     * Image wrapping template t, built in onOpenDocument and tagged as an artifact.
     */
    private Image total;
    /**
     * Compared with equals in the page events, so it must be non-null whenever fromReport is true;
     * the values acted on are attendance, student_attendance, expense, student, studentReport and
     * dues.
     */
    String reportType;
    /**
     * Used to resolve string and drawable resources while drawing.
     */
    Context context;
    /**
     * Set only by the first constructor and read by the receipt header.
     */
    UserProfile userProfile;
    /**
     * Set by the report constructors; the header methods accept null and then add no content.
     */
    PdfReportDTO pdfReportDTO;

    /**
     * Receipt mode: fromReport stays false, so every page gets addReceiptHeader and
     * addReceiptFooter.
     */
    public HeaderFooterPageEvent(Context context, UserProfile userProfile) {
        this.context = context;
        this.userProfile = userProfile;
    }

    /**
     * Report mode without the single-staff layout; isSingleStaffReport stays false.
     */
    public HeaderFooterPageEvent(Context context, PdfReportDTO pdfReportDTO,
                                 boolean fromReport, String reportType) {
        this.context = context;
        this.pdfReportDTO = pdfReportDTO;
        this.fromReport = fromReport;
        this.reportType = reportType;
    }

    /**
     * Report mode; isSingleStaffReport true gives attendance reports the logo header from
     * addSingleStaffAttendanceHeader.
     */
    public HeaderFooterPageEvent(Context context, PdfReportDTO pdfReportDTO,
                                 boolean fromReport, boolean isSingleStaffReport, String reportType) {
        this.context = context;
        this.pdfReportDTO = pdfReportDTO;
        this.fromReport = fromReport;
        this.reportType = reportType;
        this.isSingleStaffReport = isSingleStaffReport;
    }


    /**
     * Localized label put before the colon in every address line, as label + " : " + the stored
     * address.
     */
    private static String address(Context context) {
        return context.getString(R.string.address);
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // A 20 by 6 point template is created here so that onCloseDocument can fill it once the
        // page number is known; content drawn earlier can reference a template before it is
        // filled.
        t = writer.getDirectContent().createTemplate(20f, 6f);
        try {
            total = Image.getInstance(t);
            // Tagging it as ARTIFACT keeps the page-number graphic out of the document's tagged
            // structure.
            total.setRole(PdfName.ARTIFACT);

        } catch (DocumentException e) {
            // ExceptionConverter is a runtime exception, so the checked DocumentException can
            // escape this override, which declares no throws clause.
            throw new ExceptionConverter(e);
        }
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        // Header choice: the receipt header unless fromReport is set. Among reports, attendance
        // and student_attendance get an attendance header (the single-staff variant when
        // isSingleStaffReport is set), and every other type gets addHeader with the DTO.
        if (fromReport) {
            if (reportType.equals("attendance") || reportType.equals("student_attendance")) {
                if (isSingleStaffReport)
                    addSingleStaffAttendanceHeader(writer, pdfReportDTO);
                else
                    addAttendanceHeader(writer, pdfReportDTO);
            } else {
                // Resolves to the PdfReportDTO overload of addHeader, because the argument is the
                // DTO field.
                addHeader(writer, pdfReportDTO);
            }
        } else {
            addReceiptHeader(writer, userProfile);
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // Footer choice mirrors onStartPage without the single-staff split: both attendance types
        // share addAttendanceFooter.
        if (fromReport) {
            if (reportType.equals("attendance") || reportType.equals("student_attendance")) {
                addAttendanceFooter(writer, pdfReportDTO);
            } else {
                addFooter(writer);
            }
        } else {
            addReceiptFooter(writer);
        }
    }

    /**
     * Builds a two-column footer of equal 402-point halves (804 split 5:5), with a nested
     * icon-and-text table on the left and the QR image on the right, drawn as an artifact with its
     * top edge at y 40.
     */
    private void addAttendanceFooter(PdfWriter writer, PdfReportDTO pdfReportDTO) {
        float[] tableWith = new float[]{5, 5};
        PdfPTable footer_table = new PdfPTable(tableWith);
        footer_table.setTotalWidth(804);
        footer_table.setLockedWidth(true);
        footer_table.setWidthPercentage(90);
        // Default-cell settings are copied into each cell as it is added, so the fixed 40-point
        // height and light gray top border reach both outer cells and form a rule across the
        // footer top.
        footer_table.getDefaultCell().setFixedHeight(40);
        footer_table.getDefaultCell().setBorder(PdfPCell.TOP);
        footer_table.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);

        PdfPTable footer_left_cell = new PdfPTable(new float[]{2, 12});
        footer_left_cell.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        footer_left_cell.addCell(getFooterImage(R.drawable.app_icon));
        // Padding is set after the icon is added, so only the text cell after it gets the 10-point
        // top padding.
        footer_left_cell.getDefaultCell().setPaddingTop(10);
        footer_left_cell.addCell(new Phrase(
                context.getString(R.string.app_name) + "\n" + context.getString(R.string.app_link),
                new Font(Font.FontFamily.HELVETICA, 8)));
        footer_table.addCell(footer_left_cell);
        // Set just before the QR image, so only that last cell is right-aligned.
        footer_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
        footer_table.addCell(getFooterImage(R.drawable.qr_code_fm));


        PdfContentByte cb = writer.getDirectContent();
        // The begin and end calls must stay paired around the write so that tagged-PDF readers
        // treat the footer as a pagination artifact.
        cb.beginMarkedContentSequence(PdfName.ARTIFACT);
        // Writes all rows with the table's top-left corner at x 20, y 40; with the 40-point cell
        // height the footer reaches down to y 0.
        footer_table.writeSelectedRows(0, -1, 20, 40, cb);
        cb.endMarkedContentSequence();
    }

    /**
     * Two-column header of 300 points split 1.5:7.5 (50 and 250 points), with the logo on the left
     * and the organization name over the address on the right, drawn with its top-left corner at x
     * 5, y 435.
     */
    private void addReceiptHeader(PdfWriter writer, UserProfile userProfile) {
        PdfPTable table = new PdfPTable(new float[]{1.5f, 7.5f});
        table.setTotalWidth(300);
        table.setLockedWidth(true);
        table.setWidthPercentage(90);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        // Fetched before the null check, because getHeaderImage returns null for a null profile.
        Image image = getHeaderImage(userProfile);
        if (userProfile != null) {
            PdfPTable headerLeft = new PdfPTable(1);
            headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerLeft.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            headerLeft.getDefaultCell().setFixedHeight(60);

            PdfPTable headerRight = new PdfPTable(1);
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            //  a cell with the name of the user
            if (!(userProfile.getOrganizationName() == null || userProfile.getOrganizationName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(userProfile.getOrganizationName()));
            }
            // Without an image headerLeft gets no cells, but it is still added as the left cell,
            // which keeps headerRight in the right column.
            if (image != null) {
                headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                headerLeft.addCell(image);
            }
            if (!(userProfile.getAddress() == null || userProfile.getAddress().trim().isEmpty())) {
                headerRight.addCell(
                        PDFPUtility.getHeaderCell(address(context) + " : " + userProfile.getAddress()));
            }
            // Left then right fills the one row of the two-column outer table; this order decides
            // which side each block lands on.
            table.addCell(headerLeft);
            table.addCell(headerRight);
        }
        table.writeSelectedRows(0, -2, 5, 435, writer.getDirectContent());
    }

    /**
     * Three columns of 527 points in the ratio .5:2:5, about 35, 141 and 351 points wide, holding
     * the logo, the institute details and the right-aligned report details; drawn at x 40, y 802,
     * and only when the DTO is non-null.
     */
    private void addSingleStaffAttendanceHeader(PdfWriter writer, PdfReportDTO pdfReportDTO) {
        PdfPTable table = new PdfPTable(new float[]{.5f, 2f, 5f});
        table.setTotalWidth(527);
        table.setLockedWidth(true);
        table.setWidthPercentage(90);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Image image = getHeaderImage(pdfReportDTO);
        if (pdfReportDTO != null) {
            PdfPTable headerLeft = new PdfPTable(1);
            headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerLeft.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            headerLeft.getDefaultCell().setFixedHeight(40);

            PdfPTable headerMiddle = new PdfPTable(1);
            headerMiddle.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerMiddle.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

            PdfPTable headerRight = new PdfPTable(1);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);

            //  a cell with the name of the user
            if (!(pdfReportDTO.getInstituteName() == null || pdfReportDTO.getInstituteName().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getInstituteName()));
            }

            if (!(pdfReportDTO.getReportName() == null || pdfReportDTO.getReportName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getReportName(), Element.ALIGN_RIGHT));
            }
            if (!(pdfReportDTO.getClassName() == null || pdfReportDTO.getClassName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getClassName(), Element.ALIGN_RIGHT));
            }
            if (!(pdfReportDTO.getMobileNo() == null || pdfReportDTO.getMobileNo().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getMobileNo()));
            }
            // The date is formatted by Utility.getMonthWithYear and right-aligned under the class
            // line.
            if (pdfReportDTO.getDate() != null) {
                headerRight.addCell(PDFPUtility.getHeaderCell(Utility.getMonthWithYear(pdfReportDTO.getDate()), Element.ALIGN_RIGHT));
            }

            if (!(pdfReportDTO.getAddress() == null || pdfReportDTO.getAddress().trim().isEmpty())) {
                headerMiddle.addCell(
                        PDFPUtility.getHeaderCell(address(context) + " : " + pdfReportDTO.getAddress()));
            }
            if (image != null) {
                headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                headerLeft.addCell(image);
            }
            table.addCell(headerLeft);
            table.addCell(headerMiddle);
            table.addCell(headerRight);
            // Here the write sits inside the null check, so a null DTO draws nothing.
            table.writeSelectedRows(0, -2, 40, 802, writer.getDirectContent());
        }
    }

    /**
     * Two equal 401-point columns (802 split 1:1) with no logo: institute, mobile and address on
     * the left, and report name, class and month-year on the right. Drawn at x 20, y 575, so the
     * right edge falls at x 822.
     */
    private void addAttendanceHeader(PdfWriter writer, PdfReportDTO pdfReportDTO) {
        PdfPTable table = new PdfPTable(new float[]{1, 1});
        table.setTotalWidth(802);
        table.setLockedWidth(true);
        table.setWidthPercentage(90);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        if (pdfReportDTO != null) {
            PdfPTable headerLeft = new PdfPTable(1);
            headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerLeft.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

            PdfPTable headerRight = new PdfPTable(1);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);

            //  a cell with the name of the user
            if (!(pdfReportDTO.getInstituteName() == null || pdfReportDTO.getInstituteName().trim().isEmpty())) {
                headerLeft.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getInstituteName()));
            }

            if (!(pdfReportDTO.getReportName() == null || pdfReportDTO.getReportName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getReportName(), Element.ALIGN_RIGHT));
            }
            if (!(pdfReportDTO.getClassName() == null || pdfReportDTO.getClassName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getClassName(), Element.ALIGN_RIGHT));
            }
            if (!(pdfReportDTO.getMobileNo() == null || pdfReportDTO.getMobileNo().trim().isEmpty())) {
                headerLeft.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getMobileNo()));
            }
            if (pdfReportDTO.getDate() != null) {
                headerRight.addCell(PDFPUtility.getHeaderCell(Utility.getMonthWithYear(pdfReportDTO.getDate()), Element.ALIGN_RIGHT));
            }

            if (!(pdfReportDTO.getAddress() == null || pdfReportDTO.getAddress().trim().isEmpty())) {
                headerLeft.addCell(
                        PDFPUtility.getHeaderCell(address(context) + " : " + pdfReportDTO.getAddress()));
            }
            table.addCell(headerLeft);
            table.addCell(headerRight);
        }
        table.writeSelectedRows(0, -2, 20, 575, writer.getDirectContent());
    }

    /**
     * Logo and three profile lines in a 300-point table split 1.5:10 (about 39 and 261 points),
     * drawn at x 5, y 235.
     */
    private void addHeader(PdfWriter writer, UserProfile userProfile) {
        PdfPTable table = new PdfPTable(new float[]{1.5f, 10});
        table.setTotalWidth(300);
        table.setLockedWidth(true);
        table.getDefaultCell().setFixedHeight(60);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setBorder(Color.GRAY);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Image image = getHeaderImage(userProfile);
        // With an image, the first column holds it and headerRight follows into the second column.
        if (image != null) {
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.addCell(image);
        }
        if (userProfile != null) {
            PdfPTable headerRight = new PdfPTable(new float[]{1});
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerRight.getDefaultCell().setBorder(Color.GRAY);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            //  a cell with the name of the user
            if (userProfile.getOrganizationName() != null && !userProfile.getOrganizationName().isEmpty()) {
                headerRight.addCell(PDFPUtility.getTableHeaderCell(userProfile.getOrganizationName()));
            } else {
                headerRight.addCell("");
            }

            if (userProfile.getMobileNumber() != null && !userProfile.getMobileNumber().isEmpty()) {
                headerRight.addCell(PDFPUtility.getTableHeaderCell(userProfile.getMobileNumber()));
            } else {
                headerRight.addCell("");
            }

            if (userProfile.getAddress() != null && !userProfile.getAddress().isEmpty()) {
                headerRight.addCell(PDFPUtility.getTableHeaderCell(userProfile.getAddress()));
            } else {
                headerRight.addCell("");
            }
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.addCell(headerRight);
        }
        table.writeSelectedRows(0, -1, 5, 235, writer.getDirectContent());
    }

    /**
     * Default report header, split .5:2:5 over 527 points like the single-staff header: logo,
     * institute block, and a right block whose class and date lines depend on reportType. It is
     * written at x 40, y 802 even when the DTO is null, in which case the table is empty.
     */
    private void addHeader(PdfWriter writer, PdfReportDTO pdfReportDTO) {
        PdfPTable table = new PdfPTable(new float[]{.5f, 2, 5});
        table.setTotalWidth(527);
        table.setLockedWidth(true);
        table.setWidthPercentage(90);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Image image = getHeaderImage(pdfReportDTO);
        if (pdfReportDTO != null) {
            PdfPTable headerLeft = new PdfPTable(1);
            headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerLeft.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            headerLeft.getDefaultCell().setFixedHeight(40);

            PdfPTable headerMiddle = new PdfPTable(1);
            headerMiddle.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerMiddle.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

            PdfPTable headerRight = new PdfPTable(1);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            //  a cell with the name of the user
            if (!(pdfReportDTO.getInstituteName() == null || pdfReportDTO.getInstituteName().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getInstituteName()));
            }

            if (!(pdfReportDTO.getReportName() == null || pdfReportDTO.getReportName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getReportName(), Element.ALIGN_RIGHT));
            }

            if (!(pdfReportDTO.getMobileNo() == null || pdfReportDTO.getMobileNo().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getMobileNo()));
            }
            // Class line rules: expense reports get none, and a blank class name gives the
            // all-class label. Otherwise the student label precedes the name for student reports
            // and the class label for all others; each label first passes through
            // Utility.replaceStudentCalledTerm or replaceClassCalledTerm.
            if (!reportType.equals("expense")) {
                if (pdfReportDTO.getClassName() == null || pdfReportDTO.getClassName().trim().isEmpty()) {
                    headerRight.addCell(PDFPUtility.getHeaderCell(Utility.replaceClassCalledTerm(context,context.getString(R.string.all_class)), Element.ALIGN_RIGHT));
                } else {
                    if (reportType.equals("student"))
                        headerRight.addCell(PDFPUtility.getHeaderCell(Utility.replaceStudentCalledTerm(context,context.getString(R.string.student_label)) + pdfReportDTO.getClassName(), Element.ALIGN_RIGHT));
                    else
                        headerRight.addCell(PDFPUtility.getHeaderCell(Utility.replaceClassCalledTerm(context,context.getString(R.string.class_label)) + pdfReportDTO.getClassName(), Element.ALIGN_RIGHT));
                }
            }
            if (image != null) {
                headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                headerLeft.addCell(image);
            }
            // Date line rules: studentReport shows the till label and today's date, dues shows
            // today's date alone, and any other type shows start and end joined as start - end.
            // Today comes from new Date() each time a page starts.
            if (reportType.equals("studentReport")) {
                headerRight.addCell(PDFPUtility.getHeaderCell(context.getString(R.string.till) + " " + Utility.getDateString(context, new Date().getTime()), Element.ALIGN_RIGHT));
            } else {
                if (reportType.equals("dues")) {
                    headerRight.addCell(PDFPUtility.getHeaderCell(Utility.getDateString(context, new Date().getTime()), Element.ALIGN_RIGHT));
                } else {
                    headerRight.addCell(
                            PDFPUtility.getHeaderCell(
                                    pdfReportDTO.getStartDate() + " - " + pdfReportDTO.getEndDate(), Element.ALIGN_RIGHT));
                }
            }
            // The address is added last, so the middle block reads institute, mobile, address.
            if (!(pdfReportDTO.getAddress() == null || pdfReportDTO.getAddress().trim().isEmpty())) {
                headerMiddle.addCell(
                        PDFPUtility.getHeaderCell(address(context) + " : " + pdfReportDTO.getAddress()));
            }
            table.addCell(headerLeft);
            table.addCell(headerMiddle);
            table.addCell(headerRight);
        }
        table.writeSelectedRows(0, -2, 40, 802, writer.getDirectContent());
    }
    /**
     * Like the DTO addHeader, but with columns .5:2:2 of 527 points (about 59, 234 and 234) and a
     * fixed right block: report name, class line, then the till label with today's date.
     */
    private void addClassHeader(PdfWriter writer, PdfReportDTO pdfReportDTO) {
        PdfPTable table = new PdfPTable(new float[]{.5f, 2, 2});
        table.setTotalWidth(527);
        table.setLockedWidth(true);
        table.setWidthPercentage(100);
        table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        Image image = getHeaderImage(pdfReportDTO);
        if (pdfReportDTO != null) {
            PdfPTable headerLeft = new PdfPTable(1);
            headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerLeft.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
            headerLeft.getDefaultCell().setFixedHeight(40);

            PdfPTable headerMiddle = new PdfPTable(1);
            headerMiddle.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            headerMiddle.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

            PdfPTable headerRight = new PdfPTable(1);
            headerRight.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerRight.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            //  a cell with the name of the user
            if (!(pdfReportDTO.getInstituteName() == null || pdfReportDTO.getInstituteName().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getInstituteName()));
            }

            if (!(pdfReportDTO.getReportName() == null || pdfReportDTO.getReportName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getReportName(), Element.ALIGN_RIGHT));
            }

            if (!(pdfReportDTO.getMobileNo() == null || pdfReportDTO.getMobileNo().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(pdfReportDTO.getMobileNo()));
            }

            if (!(pdfReportDTO.getClassName() == null || pdfReportDTO.getClassName().trim().isEmpty())) {
                headerRight.addCell(PDFPUtility.getHeaderCell(Utility.replaceClassCalledTerm(context,context.getString(R.string.class_label)) +pdfReportDTO.getClassName(), Element.ALIGN_RIGHT));
            } else {
                // A single space holds the class line's place, so the date line keeps its position
                // even without a class name.
                headerRight.addCell(" ");
            }
            if (image != null) {
                headerLeft.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                headerLeft.addCell(image);
            }
                headerRight.addCell(PDFPUtility.getHeaderCell(context.getString(R.string.till) + " " + Utility.getDateString(context, new Date().getTime()),
                                Element.ALIGN_RIGHT));

            if (!(pdfReportDTO.getAddress() == null || pdfReportDTO.getAddress().trim().isEmpty())) {
                headerMiddle.addCell(PDFPUtility.getHeaderCell(address(context) + " : " + pdfReportDTO.getAddress()));
            }
            table.addCell(headerLeft);
            table.addCell(headerMiddle);
            table.addCell(headerRight);
        }
        table.writeSelectedRows(0, -2, 40, 802, writer.getDirectContent());
    }

    /**
     * Three-column receipt footer of 290 points split 3:10:3 (about 54, 181 and 54 points): icon,
     * centered receipt text and QR image, drawn as an artifact at x 5 with its top at y 40.
     */
    private void addReceiptFooter(PdfWriter writer) {
        float[] tableWith = new float[]{3, 10, 3};
        PdfPTable footer_table = new PdfPTable(tableWith);
        footer_table.setTotalWidth(290);
        footer_table.setWidthPercentage(90);
        footer_table.getDefaultCell().setFixedHeight(40);
        footer_table.getDefaultCell().setBorder(PdfPCell.TOP);
        footer_table.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
        footer_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
        footer_table.addCell(getFooterImage(R.drawable.app_icon));
        PdfPTable logoTable = new PdfPTable(new float[]{1});
        // Padding is set before the text cell is added, so that cell gets the 10-point top
        // padding.
        logoTable.getDefaultCell().setPaddingTop(10);
        logoTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        logoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        // The digital_receipt string is joined directly to the app name, with the app link on a
        // second line.
        logoTable.addCell(new Phrase(
                context.getString(R.string.digital_receipt) + context.getString(R.string.app_name) + "\n" +
                        context.getString(R.string.app_link), new Font(Font.FontFamily.HELVETICA, 8)));
        footer_table.addCell(logoTable);
        // Changing alignment here affects only the QR cell added next; the icon cell stays
        // left-aligned.
        footer_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
        footer_table.addCell(getFooterImage(R.drawable.qr_code_fm));
        PdfContentByte cb = writer.getDirectContent();
        cb.beginMarkedContentSequence(PdfName.ARTIFACT);
        footer_table.writeSelectedRows(0, -1, 5, 40, cb);
        cb.endMarkedContentSequence();
    }

    /**
     * Report footer for non-attendance types: 527 points split 5:5, with a 4:12 icon-and-text
     * block on the left and the QR image on the right, drawn at x 34 so the right edge sits at x
     * 561.
     */
    private void addFooter(PdfWriter writer) {
        // onEndPage calls this only inside its fromReport branch, so from there the check always
        // passes.
        if (fromReport) {
            float[] tableWith = new float[]{5, 5};
            PdfPTable footer_table = new PdfPTable(tableWith);
            footer_table.setTotalWidth(527);
            footer_table.setLockedWidth(true);
            footer_table.getDefaultCell().setFixedHeight(40);
            footer_table.getDefaultCell().setBorder(PdfPCell.TOP);
            footer_table.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);

            PdfPTable footer_left_cell = new PdfPTable(new float[]{4, 12});
            footer_left_cell.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            footer_left_cell.addCell(getFooterImage(R.drawable.app_icon));
            // As in addAttendanceFooter, padding set after the icon reaches only the text cell.
            footer_left_cell.getDefaultCell().setPaddingTop(10);
            footer_left_cell.addCell(new Phrase(
                    context.getString(R.string.app_name) + "\n" + context.getString(R.string.app_link),
                    new Font(Font.FontFamily.HELVETICA, 8)));
            footer_table.addCell(footer_left_cell);
            footer_table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            footer_table.addCell(getFooterImage(R.drawable.qr_code_fm));


            PdfContentByte cb = writer.getDirectContent();
            cb.beginMarkedContentSequence(PdfName.ARTIFACT);
            footer_table.writeSelectedRows(0, -1, 34, 40, cb);
            cb.endMarkedContentSequence();
        }
    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        // The number is writer.getPageNumber() at close time, drawn into template t in Helvetica
        // 8. The x grows with the digit count, so 12 gives 2 digits and x 10, where the
        // right-aligned text ends; the baseline is at y 6 with no rotation.
        int totalLength = String.valueOf(writer.getPageNumber()).length();
        int totalWidth = totalLength * 5;
        ColumnText.showTextAligned(t, Element.ALIGN_RIGHT,
                new Phrase(String.valueOf(writer.getPageNumber()),
                        new Font(Font.FontFamily.HELVETICA, 8)),
                totalWidth, 6, 0);
    }

    /**
     * Loads the profile's image from its stored path through Image.getInstance. It returns null
     * when the profile or path is missing or empty, and also when loading fails after the stack
     * trace is printed, so callers simply omit the logo.
     */
    private Image getHeaderImage(UserProfile userProfile) {
        try { // instance of image
            if (userProfile != null && userProfile.getUserImagePath() != null && !userProfile.getUserImagePath().isEmpty()) {
                return Image.getInstance(userProfile.getUserImagePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the profile overload, but reads getUserImage from the report DTO.
     */
    private Image getHeaderImage(PdfReportDTO pdfReportDTO) {
        try { // instance of image
            if (pdfReportDTO != null && pdfReportDTO.getUserImage() != null && !pdfReportDTO.getUserImage().isEmpty()) {
                return Image.getInstance(pdfReportDTO.getUserImage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a drawable resource into an iText image by PNG-encoding its bitmap into memory; the
     * parameter qr_code_fm receives any drawable id, and callers pass both R.drawable.app_icon and
     * R.drawable.qr_code_fm.
     */
    private Image getFooterImage(int qr_code_fm) {
        try {// instance of image
            // The cast requires a bitmap drawable; any other drawable type throws
            // ClassCastException, which neither catch block handles.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)ContextCompat.getDrawable(context,qr_code_fm) ;
            Bitmap bitmap = null;
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so quality 100 does not change the bytes; the encoded array is what
            // Image.getInstance parses.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            return Image.getInstance(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
