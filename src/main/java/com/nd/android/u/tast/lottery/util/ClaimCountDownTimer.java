package com.nd.android.u.tast.lottery.util;

import android.os.CountDownTimer;

/**
 * A count-down that can be started and stopped again: onTimerTick every interval (the first at
 * once), onTimerFinish when the time is up unless stopped before.
 */
public abstract class ClaimCountDownTimer {

    private final long mMillisInFuture;
    private final long mInterval;
    private CountDownTimer mTimer;

    public ClaimCountDownTimer(long millisInFuture, long interval) {
        mMillisInFuture = millisInFuture;
        mInterval = interval;
    }

    public abstract void onTimerTick(long millisUntilFinished);

    public abstract void onTimerFinish();

    public void startTimer() {
        // A running count-down is cancelled first, so two never tick at once.
        stopTimer();
        mTimer = new CountDownTimer(mMillisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the callback, so stopTimer afterwards does nothing and
                // onTimerFinish may start the timer again.
                mTimer = null;
                onTimerFinish();
            }
        };
        mTimer.start();
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
