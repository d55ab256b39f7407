package com.obletia.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Bar value labels for the dashboard chart: the value as a percentage with one decimal place and
 * grouped thousands, e.g. 1234.5 shows as "1,234.5 %".
 */
public class CustomPercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
