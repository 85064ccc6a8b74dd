package com.nd.sdp.im.common.utils.calendar2;

/**
 * A date of the Chinese lunar calendar: its month (1-12) and its day of the month (1-30).
 */
public final class LunarCalendar {

    private final int mMonth;
    private final int mDay;
    /**
     * True for a leap month, which carries the same number as the month before it.
     */
    private final boolean mLeapMonth;

    public LunarCalendar(int month, int day, boolean leapMonth) {
        mMonth = month;
        mDay = day;
        mLeapMonth = leapMonth;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public boolean isLeapMonth() {
        return mLeapMonth;
    }
}
