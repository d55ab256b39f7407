package com.obletia.util;

import android.content.Context;

import com.obletia.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class to convert number to words.
 */
public class NumberToWordsConverter {

    /**
     * parse the decimal value and store it
     * @param num : actual number
     * @return Double
     */
    public static Double convertNumber(final double num) {
        // Rounds to at most two decimals with the US format, whatever the device's locale, then
        // strips grouping spaces and commas so that parseDouble can read the result. For example,
        // 1234.567 becomes "1,234.57" and then 1234.57.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        String newString = formatter.format(num);
        newString = newString.replaceAll("\\s+", "");
        newString = newString.replaceAll(",", "");

        return Double.parseDouble(newString);
    }

    /**
     * to return the number in words, inclusive of extension values as well
     * @param context : app context to fetch strings.xml
     * @param num : number
     * @param oneToNineteenStringArray : number to words array
     * @param tensStringArray : their tens words array
     * @return
     */
    public static String convert(final Context context, final double num, final String[] oneToNineteenStringArray,
                                  final String[] tensStringArray) {
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(2);
        String newString = formatter.format(num);
        newString = newString.replaceAll("\\s+", "");
        newString = newString.replaceAll(",", "");

        double newNum = Double.parseDouble(newString);
        // The cast drops the fraction toward zero. The paisa part is the rounded hundredths of
        // what is left, without its sign, so 1234.57 gives 1234 and 57, 1234.5 gives 50, while
        // 1234.0 gives 0 and only the rupee words.
        int integerPart = (int) newNum;

        int fractionPart = (int) Math.round(Math.abs(newNum - integerPart) * 100);

        if (fractionPart > 0) {
            String paisaString = toWords(context, fractionPart, oneToNineteenStringArray, tensStringArray);

            String rupeeString = toWords(context, integerPart, oneToNineteenStringArray, tensStringArray);

            return rupeeString + " " + context.getString(R.string.and) + " " + paisaString;
        } else {
            return toWords(context, integerPart, oneToNineteenStringArray, tensStringArray);
        }
    }

    /**
     * to check till which decimal area, the number has to be converted according to language
     * @param context : app context to fetch strings.xml
     * @param amount : number
     * @param oneToNineteenStringArray : number to words array
     * @param tensStringArray : their tens words array
     * @return
     */
    private static String toWords(final Context context, int amount, final String[] oneToNineteenStringArray,
                                  final String[] tensStringArray) {
        // Uses Indian grouping: thousand below 1,00,000, lac below 1,00,00,000, and crore above
        // that. For 12345678 this gives 1 crore, 23 lac, 45 thousand, then 6 hundred and 78. The
        // word arrays are indexed by digit value, so oneToNineteenStringArray needs 20 entries and
        // tensStringArray needs 10.
        String toReturn;

        // A negative amount gets the minus string in front and is then converted as a positive
        // number.
        if (amount < 0) {
            toReturn = context.getString(R.string.minus) + " " +
                    convert(context, -amount, oneToNineteenStringArray, tensStringArray);
        } else if (amount < 20) {
            toReturn = oneToNineteenStringArray[amount];
        } else if (amount < 100) {
            toReturn = tensStringArray[amount / 10] +
                    (((amount % 10 == 0) ? "" : " ") + oneToNineteenStringArray[amount % 10]);
        } else if (amount < 1000) {
            toReturn = oneToNineteenStringArray[amount / 100] + " " + context.getString(R.string.hundred)
                    + " " + (((amount % 100 == 0) ? "" : " ") + convert(context, amount % 100, oneToNineteenStringArray,
                    tensStringArray));
        } else if (amount < 100000) {
            toReturn = toWords(context, amount / 1000, oneToNineteenStringArray, tensStringArray) + " "
                    + context.getString(R.string.thousand) + " "
                    + (((amount % 1000 == 0) ? "" : " ") + convert(context, (amount % 1000),
                    oneToNineteenStringArray, tensStringArray));
        } else if (amount < 10000000) {
            toReturn = toWords(context, amount / 100000, oneToNineteenStringArray, tensStringArray) + " "
                    + context.getString(R.string.lac) + " "
                    + (((amount % 100000 == 0) ? "" : " ") + convert(context, (amount % 100000),
                    oneToNineteenStringArray, tensStringArray));
        } else {
            toReturn = toWords(context, amount / 10000000, oneToNineteenStringArray, tensStringArray) + " "
                    + context.getString(R.string.crore) + " "
                    + (((amount % 10000000 == 0) ? "" : " ") + convert(context, (amount % 10000000),
                    oneToNineteenStringArray, tensStringArray));
        }

        return toReturn;
    }
}
