package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round spinner shown in a button while its request runs.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor when the bar is declared in XML.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
