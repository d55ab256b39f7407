/*
 * Small working replacement for com.github.dewinjm.monthyearpicker's MonthFormat, which is not
 * served here: how the picker names months, short ("Jan") or long ("January"), in the default
 * locale.
 */
package com.github.dewinjm.monthyearpicker;

public enum MonthFormat {
    SHORT, LONG
}
