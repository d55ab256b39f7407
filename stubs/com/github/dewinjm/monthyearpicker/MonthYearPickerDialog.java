/*
 * Small working replacement for com.github.dewinjm.monthyearpicker's MonthYearPickerDialog, which
 * is not served here: a dialog with a month wheel and a year wheel, limited to the months between
 * the minimum and maximum dates. OK hands the year and the month (0-based, as Calendar.MONTH) to
 * the OnDateSetListener; Cancel hands nothing.
 */
package com.github.dewinjm.monthyearpicker;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final String[] monthNames;
    private final int minYear;
    private final int minMonth;
    private final int maxYear;
    private final int maxMonth;

    MonthYearPickerDialog(Context context, int month, int year, long minDate, long maxDate, String title,
                          MonthFormat monthFormat, OnDateSetListener listener) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minDate);
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(maxDate);
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        monthNames = Arrays.copyOf(monthFormat == MonthFormat.SHORT ? symbols.getShortMonths() : symbols.getMonths(), 12);

        // A starting month outside the bounds moves to the nearest bound.
        int start = Math.max(minYear * 12 + minMonth, Math.min(maxYear * 12 + maxMonth, year * 12 + month));

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(start / 12);
        monthPicker = new NumberPicker(context);
        updateMonthRange();
        monthPicker.setValue(start % 12);
        yearPicker.setOnValueChangedListener((picker, oldYear, newYear) -> updateMonthRange());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        setView(layout);
        if (title != null) {
            setTitle(title);
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onDateSet(yearPicker.getValue(), monthPicker.getValue()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> {
        });
    }

    /** In the first and last years only the months inside the bounds can be picked. */
    private void updateMonthRange() {
        int year = yearPicker.getValue();
        int from = year == minYear ? minMonth : Calendar.JANUARY;
        int to = year == maxYear ? maxMonth : Calendar.DECEMBER;
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(from);
        monthPicker.setMaxValue(to);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(monthNames, from, to + 1));
    }
}
