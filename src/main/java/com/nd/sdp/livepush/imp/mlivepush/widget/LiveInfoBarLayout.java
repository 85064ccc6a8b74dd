/*
 * Draws a horizontal bar with three text views: mode, elapsed time and audience count. Elapsed
 * time adds up over start and stop pairs on the monotonic elapsedRealtime clock, so paused
 * stretches never count. mCounted holds the finished runs, and mStartedAt marks the start of the
 * current run. A runnable that posts itself redraws the time about once a second while the timer
 * runs.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.Locale;

/**
 * The bar over the anchor's push: live or trial, how long it has run (counting each second while
 * the push runs) and how many watch.
 */
public class LiveInfoBarLayout extends LinearLayout {

    private final TextView tvMode;
    private final TextView tvDuration;
    private final TextView tvMembers;
    /**
     * Start of the current run; only meaningful while mRunning is true.
     */
    private long mStartedAt;
    /**
     * Milliseconds summed from all completed runs.
     */
    private long mCounted;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showDuration();
            if (mRunning) {
                // The tick reposts only while running, so the loop ends once stopTimer clears the
                // flag.
                postDelayed(this, 1000);
            }
        }
    };

    public LiveInfoBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvMode = new TextView(context);
        tvDuration = new TextView(context);
        tvMembers = new TextView(context);
        addView(tvMode);
        addView(tvDuration);
        addView(tvMembers);
        setDisplayMode(true);
        refreshMemberAccount(0);
        showDuration();
    }

    /** true: the broadcast is live; false: a trial push. */
    public void setDisplayMode(boolean live) {
        tvMode.setText(live ? R.string.sl_push_info_live : R.string.sl_push_info_trial);
    }

    public void refreshMemberAccount(int memberSize) {
        tvMembers.setText(getResources().getString(R.string.sl_push_info_members, memberSize));
    }

    public void startTimer() {
        // A second start is ignored, so the run's start time is not reset and a second tick loop
        // never begins.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartedAt = SystemClock.elapsedRealtime();
        post(mTick);
    }

    public void stopTimer() {
        if (!mRunning) {
            return;
        }
        // The current run is added to the total before the flag is cleared, because showDuration
        // adds live time only while mRunning is true.
        mCounted += SystemClock.elapsedRealtime() - mStartedAt;
        mRunning = false;
        removeCallbacks(mTick);
        showDuration();
    }

    private void showDuration() {
        long millis = mCounted + (mRunning ? SystemClock.elapsedRealtime() - mStartedAt : 0);
        long seconds = millis / 1000;
        // Example: 3,725,400 ms is 3725 s, shown as 01:02:05. Hours never wrap, so 100 hours shows
        // three digits.
        tvDuration.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
