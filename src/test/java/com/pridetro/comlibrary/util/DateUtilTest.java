/*
 * Checks that DateUtil.getPreetyTimeString prints half past midnight, local time, with hour 00.
 */
package com.pridetro.comlibrary.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void halfPastMidnightPrintsHourZero() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 4, 0, 30, 0);
        assertEquals("2026-03-04 00:30:00", DateUtil.getPreetyTimeString(time.getTimeInMillis()));
    }
}
