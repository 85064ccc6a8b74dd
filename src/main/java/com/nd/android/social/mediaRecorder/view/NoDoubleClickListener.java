package com.nd.android.social.mediaRecorder.view;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a second click coming within {@link #MIN_CLICK_DELAY_TIME} ms. */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * This starts one delay in the past, so the first click always passes, even right after boot.
     */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        // Uptime does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
