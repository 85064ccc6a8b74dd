package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The common loading spinner: {@link #startLoading()} shows it spinning,
 * {@link #finishLoading(boolean, Runnable)} takes it away and runs what was to follow (null for
 * nothing).
 */
public class NdLoading extends ProgressBar {

    public NdLoading(Context context) {
        super(context);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    /**
     * @param success    whether the loading ended well (this plain spinner shows no result)
     * @param onFinished run once the spinner is gone; may be null
     */
    public void finishLoading(boolean success, Runnable onFinished) {
        // Hidden before the callback runs, so the callback sees the spinner gone; success is not
        // used.
        setVisibility(GONE);
        if (onFinished != null) {
            // Runs at once, on the calling thread.
            onFinished.run();
        }
    }
}
