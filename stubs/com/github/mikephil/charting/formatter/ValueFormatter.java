/*
 * Stand-in for the MPAndroidChart value formatter, which is not served here: turns a chart value
 * (a bar's height or an axis position) into the text shown for it.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
