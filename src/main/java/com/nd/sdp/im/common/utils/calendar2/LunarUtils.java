package com.nd.sdp.im.common.utils.calendar2;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * Converts dates of the Gregorian calendar to the Chinese lunar calendar (through the platform's
 * ICU Chinese calendar).
 */
public final class LunarUtils {

    private LunarUtils() {
    }

    public static LunarCalendar getLunarCalendar(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        // ICU counts months from 0, so ICU month 0 becomes month 1. IS_LEAP_MONTH reads 1 for a
        // leap month.
        return new LunarCalendar(calendar.get(ChineseCalendar.MONTH) + 1, calendar.get(ChineseCalendar.DAY_OF_MONTH),
                calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
    }
}
