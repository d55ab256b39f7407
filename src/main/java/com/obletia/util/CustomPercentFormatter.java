package com.obletia.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Bar value labels for the dashboard chart: a percent formatter's number format, one decimal
 * place and grouped thousands, without the percent sign, since the chart's bars are amounts;
 * e.g. 1234.5 shows as "1,234.5".
 */
public class CustomPercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
