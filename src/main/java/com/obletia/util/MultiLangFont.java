package com.obletia.util;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;

/**
 * Utility class to support Hindi & other languages in PDF
 */
public class MultiLangFont {

    /**
     * Content type codes accepted by getFontByContentType. They select size, weight and colour,
     * never the typeface.
     */
    public static final int CONTENT_TYPE_DEFAULT = 1;
    public static final int CONTENT_TYPE_TABLE_DATA_BOLD = 2;
    public static final int CONTENT_TYPE_TABLE_HEADER = 3;
    public static final int CONTENT_TYPE_TABLE_HEADER_GREEN = 4;
    public static final int CONTENT_TYPE_TABLE_HEADER_RED = 5;
    public static final int CONTENT_TYPE_TABLE_HEADER_HEAD = 6;
    public static final int CONTENT_TYPE_ATTENDANCE_STATUS_PRESENT = 7;
    public static final int CONTENT_TYPE_ATTENDANCE_STATUS_ABSENT = 8;
    public static final int CONTENT_TYPE_ATTENDANCE_STATUS_LEAVE = 9;

    /**
     * Language codes. Every font getter treats any value above LANGUAGE_DEFAULT as needing an
     * embedded script font and anything else as Times Roman. A new language must therefore use a
     * value above 1 and get its own case in getLanguageBaseFont.
     */
    public static final int LANGUAGE_DEFAULT = 1;
    public static final int LANGUAGE_HINDI = 2;
    public static final int LANGUAGE_BENGALI = 3;
    public static final int LANGUAGE_KANNADA = 4;
    public static final int LANGUAGE_ORIYA = 5;
    public static final int LANGUAGE_PUNJABI = 6;
    public static final int LANGUAGE_MARATHI = 7;
    public static final int LANGUAGE_GUJARATI = 8;
    public static final int LANGUAGE_MALYALAM = 9;
    public static final int LANGUAGE_TAMIL = 10;
    public static final int LANGUAGE_TELUGU = 11;

    /**
     * Each font file is read from ImportExportUtility.FONT_PATH on every font request, so each
     * file must exist there, or that language gets a null base font. Marathi has no entry of its
     * own and reuses HINDI_FONT_PATH.
     */
    public static final String HINDI_FONT_PATH = ImportExportUtility.FONT_PATH + "kruti_dev_normal.ttf";
    public static final String BENGALI_FONT_PATH = ImportExportUtility.FONT_PATH + "mukti_narrow.ttf";
    public static final String KANNADA_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_kannada.ttf";
    public static final String ORIYA_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_oriya.ttf";
    public static final String PUNJABI_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_punjabi.ttf";
    public static final String GUJARATI_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_gujarati.ttf";
    public static final String MALYALAM_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_malayalam.ttf";
    public static final String TAMIL_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_tamil_classical.ttf";
    public static final String TELUGU_FONT_PATH = ImportExportUtility.FONT_PATH + "lohit_telugu.ttf";

    /**
     * method to return pdf font, based on the content type & language type
     * @param contentType : content type like header/body etc.
     * @param language : for which language, we need to return the font
     * @return
     */
    public static Font getFontByContentType(final int contentType, final int language) {
        // Each content type maps to one getter. CONTENT_TYPE_DEFAULT and any unlisted value share
        // the 12 pt table content font.
        switch (contentType) {
            case CONTENT_TYPE_ATTENDANCE_STATUS_PRESENT: {
                return MultiLangFont.getAttendanceStatusPresentFont(language);
            }
            case CONTENT_TYPE_ATTENDANCE_STATUS_ABSENT: {
                return MultiLangFont.getAttendanceStatusAbsentFont(language);
            }
            case CONTENT_TYPE_ATTENDANCE_STATUS_LEAVE: {
                return MultiLangFont.getAttendanceStatusLeaveFont(language);
            }
            case CONTENT_TYPE_TABLE_HEADER: {
                return MultiLangFont.getTableHeadingFont(language);
            }
            case CONTENT_TYPE_TABLE_HEADER_HEAD: {
                return MultiLangFont.getTableHeadingHeadFont(language);
            }
            case CONTENT_TYPE_TABLE_HEADER_GREEN: {
                return MultiLangFont.getTableHeadingGreenFont(language);
            }
            case CONTENT_TYPE_TABLE_HEADER_RED: {
                return MultiLangFont.getTableHeadingRedFont(language);
            }
            case CONTENT_TYPE_TABLE_DATA_BOLD: {
                return MultiLangFont.getTableContentFontBold(language);
            }
            case CONTENT_TYPE_DEFAULT:
            default: {
                return MultiLangFont.getTableContentFont(language);
            }
        }
    }

    /**
     * {@link BaseFont} for Hindi
     * @return
     */
    private static BaseFont getHindiBaseFont() {
        try {
            // IDENTITY_H addresses glyphs by their index in the font, and passing true embeds the
            // font in the PDF, so a reader does not need a local copy.
            BaseFont baseFont = BaseFont.createFont(HINDI_FONT_PATH, BaseFont.IDENTITY_H, true);
            return baseFont;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when loading failed.
        return null;
    }

    /**
     * {@link BaseFont} according to language type
     * @param language
     * @return
     */
    private static BaseFont getLanguageBaseFont(int language) {
        try {
            // Marathi shares the Hindi font file. A language with no case here, such as
            // LANGUAGE_DEFAULT, falls through and returns null. A font that fails to load also
            // returns null, and its error is only printed.
            switch (language) {
                case LANGUAGE_BENGALI:
                    return BaseFont.createFont(BENGALI_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_KANNADA:
                    return BaseFont.createFont(KANNADA_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_HINDI:
                case LANGUAGE_MARATHI:
                    return BaseFont.createFont(HINDI_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_ORIYA:
                    return BaseFont.createFont(ORIYA_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_PUNJABI:
                    return BaseFont.createFont(PUNJABI_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_GUJARATI:
                    return BaseFont.createFont(GUJARATI_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_MALYALAM:
                    return BaseFont.createFont(MALYALAM_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_TAMIL:
                    return BaseFont.createFont(TAMIL_FONT_PATH, BaseFont.IDENTITY_H, true);
                case LANGUAGE_TELUGU:
                    return BaseFont.createFont(TELUGU_FONT_PATH, BaseFont.IDENTITY_H, true);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * to detect language based on the Unicode character, entered by the user
     * @param text
     * @return
     */
    public static int getLanguage(String text) {
        // Returns the language of the first character found in one of the listed Unicode script
        // blocks, so a word that mixes scripts is classed by its earliest such character. Text
        // with none of them, including an empty string, yields LANGUAGE_DEFAULT, and a null text
        // throws. Devanagari is reported as LANGUAGE_HINDI, so LANGUAGE_MARATHI is never returned
        // here.
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int cp = text.codePointAt(i);
            if(cp >= 0x0900 && cp <= 0x097F) {
                // Hindi
                return LANGUAGE_HINDI;
            } else if(cp >= 0x0980 && cp <= 0x09FF) {
                // Bengali
                return LANGUAGE_BENGALI;
            } else if(cp >= 0x0A00 && cp <= 0x0A7F) {
                // Punjabi
                return LANGUAGE_PUNJABI;
            } else if(cp >= 0x0A80 && cp <= 0x0AFF) {
                // Gujarati
                return LANGUAGE_GUJARATI;
            } else if(cp >= 0x0B00 && cp <= 0x0B7F) {
                // Oriya
                return LANGUAGE_ORIYA;
            } else if(cp >= 0x0B80 && cp <= 0x0BFF) {
                // Tamil
                return LANGUAGE_TAMIL;
            } else if(cp >= 0x0C00 && cp <= 0x0C7F) {
                // Telugu
                return LANGUAGE_TELUGU;
            } else if(cp >= 0x0C80 && cp <= 0x0CFF) {
                // Kannada
                return LANGUAGE_KANNADA;
            } else if(cp >= 0x0D00 && cp <= 0x0D7F) {
                // Malayalam
                return LANGUAGE_MALYALAM;
            }
        }

        // default
        return LANGUAGE_DEFAULT;
    }

    /**
     * to detect if the text has Hindi or not
     * @param text
     * @return
     */
    public static boolean isHindi(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int cp = text.codePointAt(i);
            if(cp >= 0x0900 && cp <= 0x097F) {
                // Hindi
                return true;
            }
        }

        return false;
    }

    /**
     * to return Table heading font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableHeadingFont(final int language) {
        // Only the typeface depends on language: size 13, bold and black are the same in both
        // branches. A null base font from getLanguageBaseFont is passed straight into the Font.
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, BaseColor.BLACK);
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, BaseColor.BLACK);
        }
    }

    /**
     * to return Table heading "Head" font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableHeadingHeadFont(final int language) {
        // Same rule as getTableHeadingFont at 23 pt, the largest size in this class.
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 23, Font.BOLD, BaseColor.BLACK);
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 23, Font.BOLD, BaseColor.BLACK);
        }
    }

    /**
     * to return Table content font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableContentFont(final int language) {
        // Body text at 12 pt regular. getFontByContentType also uses it for CONTENT_TYPE_DEFAULT
        // and for any unknown content type.
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 12, Font.NORMAL, BaseColor.BLACK);
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.BLACK);
        }
    }

    /**
     * to return Table content bold font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableContentFontBold(final int language) {
        // At 9 pt this bold data font is smaller than the regular 12 pt content font.
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 9, Font.BOLD, BaseColor.BLACK);
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD, BaseColor.BLACK);
        }
    }

    /**
     * to return Table heading font green in color, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableHeadingGreenFont(final int language) {
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, new BaseColor(52, 156, 52));
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, new BaseColor(52, 156, 52));
        }
    }

    /**
     * to return Table heading font in red, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getTableHeadingRedFont(final int language) {
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, new BaseColor(255, 0, 0));
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, new BaseColor(255, 0, 0));
        }
    }

    /**
     * to return Attendance report status of "Present" font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getAttendanceStatusPresentFont(final int language) {
        // The status fonts differ only in BaseColor. Their size and weight match the table heading
        // font.
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, new BaseColor(0, 169, 128));
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, new BaseColor(0, 169, 128));
        }
    }

    /**
     * to return Attendance report status of "Absent" font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getAttendanceStatusAbsentFont(final int language) {
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, new BaseColor(255, 102, 0));
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, new BaseColor(255, 102, 0));
        }
    }

    /**
     * to return Attendance report status of "Leave" font, according to the language required for the content
     * @param language
     * @return
     */
    private static Font getAttendanceStatusLeaveFont(final int language) {
        if (language > LANGUAGE_DEFAULT) {
            return new Font(getLanguageBaseFont(language), 13, Font.BOLD, new BaseColor(0, 138, 175));
        } else {
            return new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD, new BaseColor(0, 138, 175));
        }
    }
}
