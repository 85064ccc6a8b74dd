/*
 * Turns a time window ending at limitTime into a pair of GMT ISO 8601 strings, start first and end
 * second, with TimeRange supplying the window lengths in milliseconds.
 */
package com.nd.module_im.im.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import nd.sdp.android.im.contact.tool.ISO8601Format;

/**
 * 时间范围工具函数类
 *
 */

public final class DateRangeUtils {

    public DateRangeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param limitTime 最大限制的搜索时间，在此基础上减去days毫秒
     * @param days 搜索天数，这里是毫秒
     * @return 起止时间的GMT字符串，参数不大于0时返回null
     */
    public static String[] formatDateRange(long limitTime, long days) {
        // Non-positive input gives null, not an array. Example: limitTime 172,800,000 with ONE_DAY
        // (86,400,000) yields a start 86,400,000 ms and an end 172,800,000 ms after the epoch.
        if (limitTime <=0 || days <= 0) {
            return null;
        } else {
            // ALL holds Long.MAX_VALUE, so it is matched by value and mapped to the epoch instead
            // of being subtracted from limitTime.
            Date start = null;
            // 针对所有指定，做特殊处理
            if (TimeRange.ALL.getValue() == days) {
                // 不限制全部的话，源Date为0
                start = new Date(0);
            } else {
                start = new Date(limitTime - days);
            }

            Date end = new Date(limitTime);

            return new String[]{ISO8601Format.formatDateTimeGMT(start),
                                ISO8601Format.formatDateTimeGMT(end)};
        }
    }

    /**
     * 时间范围
     */
    public static enum TimeRange {
        /**
         * ONE_DAY is computed in int arithmetic (86,400,000 fits). The longer ranges multiply its
         * long value, with THREE_MONTH taken as 90 days and ONE_YEAR as 365.
         */
        ONE_DAY(1000 * 60 * 60 * 24),
        A_WEAK(ONE_DAY.getValue() * 7),
        THREE_MONTH(ONE_DAY.getValue() * 30 * 3),
        ONE_YEAR(ONE_DAY.getValue() * 365),
        // 全部的标志
        ALL(Long.MAX_VALUE);

        private long mValue;

        private TimeRange(long value) {
            this.mValue = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getValue() {
            return mValue;
        }
    }
}
