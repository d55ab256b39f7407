package com.obletia.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;

/**
 * Utility to design {@link com.itextpdf.text.pdf.PdfPTable}
 */
public class PDFPUtility {

    /**
     * Light grey fill, used only by the three-argument getTableHeaderCell.
     */
    private static final BaseColor tableHeaderBackgroundColor = new BaseColor(233, 233, 233);
    /**
     * Sets the padding on the given cell and returns that same cell. A later setPadding call
     * replaces all four values, so only cells without one keep this uneven padding.
     */
    private static PdfPCell addCellStyling(final PdfPCell cell) {
        cell.setPaddingTop(0);
        cell.setPaddingLeft(5);
        cell.setPaddingRight(5);
        cell.setPaddingBottom(4);

        return cell;
    }

    public static PdfPCell getCell(final String string) {
        return addCellStyling(createElement(string, MultiLangFont.CONTENT_TYPE_DEFAULT));
    }

    /**
     * show header cell content
     * @param string
     * @return
     */
    public static PdfPCell getHeaderCell(final String string) {
        return getHeaderCell(string, MultiLangFont.CONTENT_TYPE_TABLE_HEADER, Element.ALIGN_LEFT);
    }

    /**
     * show header cell content
     * @param string
     * @return
     */
    public static PdfPCell getHeaderHeadCell(final String string) {
        // Uses the 23 pt heading font.
        return getHeaderCell(string, MultiLangFont.CONTENT_TYPE_TABLE_HEADER_HEAD, Element.ALIGN_LEFT);
    }

    /**
     * show page content with proper styling
     * @param string
     * @param alignment
     * @return
     */
    public static PdfPCell getHeaderCell(final String string, final int alignment) {
        return getHeaderCell(string, MultiLangFont.CONTENT_TYPE_TABLE_HEADER, alignment);
    }

    /**
     * show page content with proper styling
     * @param string
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getHeaderCell(final String string, final int contentType, final int alignment) {
        PdfPCell cell = createElement(string, contentType);
        // Header cells are borderless, while body cells from getCell keep the default border.
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(alignment);

        return addCellStyling(cell);
    }

    /**
     * show table content
     * @param string
     * @param alignment
     * @return
     */
    public static PdfPCell getCell(final String string, final int alignment) {
        PdfPCell cell = createElement(string, MultiLangFont.CONTENT_TYPE_DEFAULT);
        cell.setHorizontalAlignment(alignment);

        return addCellStyling(cell);
    }

    /**
     * show page content with proper styling, by default alignment applied on left
     * @param string
     * @return
     */
    public static PdfPCell getTableHeaderCell(final String string) {
        return getTableHeaderCell(string, Element.ALIGN_LEFT);
    }

    /**
     * show page content with proper styling
     * @param string
     * @param alignment
     * @return
     */
    public static PdfPCell getTableHeaderCell(final String string, final int alignment) {
        return getTableHeaderCell(string, MultiLangFont.CONTENT_TYPE_TABLE_HEADER, alignment);
    }

    /**
     * for attendance report : show content with default styling
     * @param string : content
     * @param alignment
     * @return
     */
    public static PdfPCell getContentText(final String string, final int alignment) {
        return getContentText(string, MultiLangFont.CONTENT_TYPE_DEFAULT, alignment);
    }

    /**
     * for attendance report : show status of Present with proper styling & marking
     * @param string : status
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusPresentText(final String string, final int alignment) {
        // Delegates with the matching status content type, which picks the font colour for that
        // status.
        return getAttendanceStatusPresentText(string, MultiLangFont.CONTENT_TYPE_ATTENDANCE_STATUS_PRESENT, alignment);
    }

    /**
     * for attendance report : show status of Absent with proper styling & marking
     * @param string : status
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusAbsentText(final String string, final int alignment) {
        return getAttendanceStatusAbsentText(string, MultiLangFont.CONTENT_TYPE_ATTENDANCE_STATUS_ABSENT, alignment);
    }

    /**
     * for attendance report : show status of Leave with proper styling & marking
     * @param string : status
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusLeaveText(final String string, final int alignment) {
        return getAttendanceStatusLeaveText(string, MultiLangFont.CONTENT_TYPE_ATTENDANCE_STATUS_LEAVE, alignment);
    }

    /**
     * for attendance report : show status of Present with proper styling & marking
     * @param string : status
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusPresentText(final String string, final int contentType,
                                                          final int alignment) {
        // Present
        PdfPCell cell = createElement(string, contentType);
        // Each status gets its colour from its font. The cell itself is white, with 1.5 padding
        // and a fixed 25 pt height, the same as getContentText.
        cell.setHorizontalAlignment(alignment);
        cell.setBackgroundColor(BaseColor.WHITE);
        cell = addCellStyling(cell);
        // This must follow addCellStyling, which would otherwise reset the top padding to 0 and
        // the bottom padding to 4.
        cell.setPadding(1.5f);
        // The fixed height keeps every row at 25 whatever the text size, so larger text may not
        // fit.
        cell.setFixedHeight(25);

        return cell;
    }

    /**
     * for attendance report : show status of Absent with proper styling & marking
     * @param string : status
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusAbsentText(final String string, final int contentType,
                                                          final int alignment) {
        // Absent
        PdfPCell cell = createElement(string, contentType);
        // Same layout as the Present cell. Only the content type, and so the font colour, differs.
        cell.setHorizontalAlignment(alignment);
        cell.setBackgroundColor(BaseColor.WHITE);
        cell = addCellStyling(cell);
        cell.setPadding(1.5f);
        cell.setFixedHeight(25);

        return cell;
    }

    /**
     * for attendance report : show status of Leave with proper styling & marking
     * @param string : status
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getAttendanceStatusLeaveText(final String string, final int contentType,
                                                         final int alignment) {
        // Leave
        PdfPCell cell = createElement(string, contentType);
        // Same layout as the Present cell. Only the content type, and so the font colour, differs.
        cell.setHorizontalAlignment(alignment);
        cell.setBackgroundColor(BaseColor.WHITE);
        cell = addCellStyling(cell);
        cell.setPadding(1.5f);
        cell.setFixedHeight(25);

        return cell;
    }

    /**
     * show page content with proper styling
     * @param string
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getContentText(final String string, final int contentType, final int alignment) {
        PdfPCell cell = createElement(string, contentType);
        cell.setHorizontalAlignment(alignment);
        cell.setBackgroundColor(BaseColor.WHITE);
        cell = addCellStyling(cell);
        cell.setPadding(1.5f);
        cell.setFixedHeight(25);

        return cell;
    }

    /**
     * show page content with proper styling
     * @param string
     * @param contentType : type of content like header, body etc.
     * @param alignment
     * @return
     */
    public static PdfPCell getTableHeaderCell(final String string, final int contentType, final int alignment) {
        PdfPCell cell = createElement(string, contentType);
        cell.setHorizontalAlignment(alignment);
        cell.setBackgroundColor(tableHeaderBackgroundColor);
        cell = addCellStyling(cell);
        // Applied after addCellStyling so that it overrides that padding. Together with the fixed
        // 30 pt height, this gives header rows a uniform size.
        cell.setPadding(5.0f);
        cell.setFixedHeight(30);

        return cell;
    }

    /**
     * show page content with proper styling
     * @param string
     * @return
     */
    public static Phrase getPdfPhrase(final String string) {
        return createPhrase(string, MultiLangFont.CONTENT_TYPE_DEFAULT);
    }

    /**
     * show page content with proper styling
     * @param string
     * @param isBold
     * @return
     */
    public static Phrase getPdfPhrase(final String string, final boolean isBold) {
        // Bold text uses the 13 pt table header font, not the 9 pt CONTENT_TYPE_TABLE_DATA_BOLD
        // font.
        if (isBold) {
            return createPhrase(string, MultiLangFont.CONTENT_TYPE_TABLE_HEADER);
        } else {
            return createPhrase(string, MultiLangFont.CONTENT_TYPE_DEFAULT);
        }
    }

    /**
     * create a block phrase styled cell to be rendered in {@link com.itextpdf.text.pdf.PdfPTable}
     * @param string : content
     * @param contentType : type of content like header, body etc.
     * @return
     */
    private static PdfPCell createElement(final String string, final int contentType) {
        PdfPCell c1 = new PdfPCell();
        // The phrase is set on an otherwise empty cell, so each word keeps its own font instead of
        // a single cell font.
        c1.setPhrase(createPhrase(string, contentType));

        return c1;
    }

    /**
     * create a phrase which supports multiple languages font
     * @param string
     * @param contentType : type of content like header, body etc.
     * @return
     */
    public static Phrase createPhrase(String string, final int contentType) {
        // Splits on single spaces and picks a font for each word from its script, putting one
        // space back between words. Runs of spaces therefore survive as empty words, while
        // trailing spaces are dropped by split. A null string throws before the try block is
        // reached.
        int i = 0;
        String[] stringArray = string.split(" ");

        Phrase phrase = new Phrase();
        // we loop on the words
        try {
            while (i < stringArray.length) {
                // adding a space after i bigger than 0
                if (i > 0) {
                    phrase.add(" ");
                }

                // detect what language to apply
                switch (MultiLangFont.getLanguage(stringArray[i])) {
                    case MultiLangFont.LANGUAGE_HINDI:
                        // Hindi
                        phrase.add(new Phrase(UnicodeToKrutiDev.unicodeToKrutiDev(stringArray[i]),
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_HINDI)));
                        break;
                    case MultiLangFont.LANGUAGE_BENGALI:
                        // Bengali
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_BENGALI)));
                        break;
                    case MultiLangFont.LANGUAGE_PUNJABI:
                        // Punjabi
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_PUNJABI)));
                        break;
                    case MultiLangFont.LANGUAGE_GUJARATI:
                        // Gujarati
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_GUJARATI)));
                        break;
                    case MultiLangFont.LANGUAGE_ORIYA:
                        // Oriya
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_ORIYA)));
                        break;
                    case MultiLangFont.LANGUAGE_TAMIL:
                        // Tamil
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_TAMIL)));
                        break;
                    case MultiLangFont.LANGUAGE_TELUGU:
                        // Telugu
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_TELUGU)));
                        break;
                    case MultiLangFont.LANGUAGE_KANNADA:
                        // Kannada
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_KANNADA)));
                        break;
                    case MultiLangFont.LANGUAGE_MALYALAM:
                        // Malyalam
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_MALYALAM)));
                        break;
                    default:
                        // default language
                        phrase.add(new Phrase(stringArray[i],
                                MultiLangFont.getFontByContentType(contentType, MultiLangFont.LANGUAGE_DEFAULT)));
                        break;
                }

                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return phrase;
    }
}
