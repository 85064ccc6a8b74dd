/*
 * Turns a millisecond timestamp into a relative label by choosing a bucket based on elapsed time.
 * Each label's format pattern comes from a string resource.
 */
package com.nd.schoollife.common.util;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.Calendar;

/**
 * 时间格式化工具
 */
public final class TimeFormatUtils {
    /**
     * 返回相对时间格式
     *
     * @param context 上下文
     * @param time    时间毫秒数
     * @return 返回相对时间字符串
     */
    public static String getRelativeTime(Context context, long time) {
        long curTime = System.currentTimeMillis();
        // Positive for past times and negative for future ones.
        long period = curTime - time;
        String target;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1–12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The same Calendar is reused for the current time, and curYear and curDay are read from
        // it.
        calendar.setTimeInMillis(curTime);
        int curYear = calendar.get(Calendar.YEAR);

        // A time more than 5 s in the future shows a full date. Up to 5 s ahead still counts as
        // "just now", because the negative period is also below one minute.
        if (period < -5000) {
            //未来时间，显示年月日
            String strTime = context.getString(R.string.forum_time_year_month_day);
            target = String.format(strTime, year, month, day);
        } else if (period < 1000 * 60) {
            //刚刚回复
            target = context.getString(R.string.forum_just_minute);
        } else if (period < 1000 * 60 * 60) {
            //多少分钟前
            String strTime = context.getString(R.string.forum_time_minute);
            // Integer division rounds down: 150000 ms gives 2 minutes.
            target = String.format(strTime, period / (1000 * 60));
        } else if (period < 1000 * 60 * 60 * 24) {
            //多少小时前
            String strTime = context.getString(R.string.forum_time_hour);
            target = String.format(strTime, period / (1000 * 60 * 60));
        } else if (period < 1000 * 60 * 60 * 24 * 2) {
            // Covers 24 to 48 hours ago. For example, current day 10 and post day 9 give a
            // difference of 1, so the label is "yesterday"; post day 8 gives 2, so the label is
            // "before yesterday".
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);

            if (curDay - day < 2) {
                String strTime = context.getString(R.string.forum_time_hour_minute_yesterday);
                target = String.format(strTime, hour, minute);
            } else {
                String strTime = context.getString(R.string.forum_time_hour_minute_before_yesterday);
                target = String.format(strTime, hour, minute);
            }
        } else if (year != curYear) {
            String strTime = context.getString(R.string.forum_time_year_month_day);
            target = String.format(strTime, year, month, day);
        } else {
            String strTime = context.getString(R.string.forum_time_month_day);
            target = String.format(strTime, month, day);
        }
        return target;
    }
}
