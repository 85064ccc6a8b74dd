/*
 * Joins the config's time frames into one line of start-end ranges, in list order. A null config
 * or a null frame list gives an empty string.
 */
package com.nd.ele.android.exp.period.common.util;

import android.content.Context;

import com.nd.ele.android.exp.data.model.period.PeriodConfig;

/**
 * The times of the day a periodic exam may be answered in: " 08:00-10:00, 14:00-16:00".
 */
public final class PeriodTimeUtils {

    private PeriodTimeUtils() {
    }

    public static String getExamTimePeriod(Context context, PeriodConfig periodConfig) {
        StringBuilder text = new StringBuilder();
        if (periodConfig != null && periodConfig.getTimeFrames() != null) {
            for (PeriodConfig.TimeFrame timeFrame : periodConfig.getTimeFrames()) {
                // An empty builder marks the first frame, so only that frame gets the leading
                // space and each later one gets ", ".
                text.append(text.length() == 0 ? " " : ", ")
                        .append(timeFrame.getStartTime()).append('-').append(timeFrame.getEndTime());
            }
        }
        return text.toString();
    }
}
