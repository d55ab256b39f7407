/*
 * Small working replacement for com.github.dewinjm.monthyearpicker's MonthYearPickerDialogFragment,
 * which is not served here: a DialogFragment showing a MonthYearPickerDialog. Without bounds the
 * years 1900 to 2100 can be picked.
 */
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "minDate";
    private static final String ARG_MAX_DATE = "maxDate";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MONTH_FORMAT = "monthFormat";

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, String title, MonthFormat monthFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1);
        long minDate = calendar.getTimeInMillis();
        calendar.set(2100, Calendar.DECEMBER, 31);
        return getInstance(month, year, minDate, calendar.getTimeInMillis(), title, monthFormat);
    }

    /** month is 0-based, as Calendar.MONTH; minDate and maxDate are epoch milliseconds. */
    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate, String title,
                                                            MonthFormat monthFormat) {
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN_DATE, minDate);
        args.putLong(ARG_MAX_DATE, maxDate);
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_MONTH_FORMAT, monthFormat);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new MonthYearPickerDialog(requireContext(), args.getInt(ARG_MONTH), args.getInt(ARG_YEAR),
                args.getLong(ARG_MIN_DATE), args.getLong(ARG_MAX_DATE), args.getString(ARG_TITLE),
                (MonthFormat) args.getSerializable(ARG_MONTH_FORMAT), (year, month) -> {
                    if (onDateSetListener != null) {
                        onDateSetListener.onDateSet(year, month);
                    }
                });
    }
}
