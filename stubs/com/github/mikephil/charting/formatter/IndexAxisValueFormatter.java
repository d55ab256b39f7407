/*
 * Stand-in for the MPAndroidChart index label formatter, which is not served here: axis position
 * i shows the i-th label, and a position without a label shows nothing.
 */
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] labels;

    public IndexAxisValueFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
