/*
 * Checks NumberToWordsConverter.convert with word tables the test supplies, collapsing runs of
 * whitespace so spacing inside the result is not compared. Amounts are read under the default
 * locale and then under Locale.GERMANY, whose decimal comma must change neither the words nor
 * convertNumber's rounding; the finally block restores the locale for later tests.
 */
package com.obletia.util;

import com.obletia.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Amounts in words: crores, one-digit paisa, and a device locale with a decimal comma. */
@RunWith(RobolectricTestRunner.class)
public class NumberToWordsConverterTest {

    private static final String[] ONES = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};

    private static String words(double amount) {
        return NumberToWordsConverter.convert(AppTestSupport.app(), amount, ONES, TENS).replaceAll("\\s+", " ").trim();
    }

    @Test
    public void amountsReadTheSameInAnyLocale() {
        assertEquals("two crore", words(20000000));
        // 12.5 reads its paisa as fifty, so a single decimal digit counts as tens.
        assertEquals("twelve and fifty", words(12.5));
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1234.567 rounds to two decimals, .57, read as fifty seven.
            assertEquals("one thousand two hundred thirty four and fifty seven", words(1234.567));
            assertEquals(1234.57, NumberToWordsConverter.convertNumber(1234.567), 0);
        } finally {
            Locale.setDefault(before);
        }
    }
}
