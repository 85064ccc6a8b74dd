package com.nd.hy.ele.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The ring that shows a percentage (e.g. the accuracy of a course's exercises), 0 to 100.
 */
public class CommonRingProgressBar extends ProgressBar {

    public CommonRingProgressBar(Context context) {
        this(context, null);
    }

    public CommonRingProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style gives a determinate bar. Max 100 makes progress a percentage, so
        // setProgress(75) fills three quarters.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
