package com.nd.sdp.android.ndvote.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per second, so a double tap opens a page once.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval back lets the first click through even just after boot, when
     * elapsedRealtime is still under 1000.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        // Uptime is used rather than wall time, so a clock change cannot block clicks.
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime >= MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
