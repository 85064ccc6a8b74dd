package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A title bar of the answering with a countdown: the subclass gives its views, its timer view and
 * the start of the answering; at 0 the paper is handed in by "ele.exp.core.ON_AUTO_SUBMIT_PAPER".
 */
public abstract class BaseResponseTitleBarFragment extends BaseCoreFragment {

    protected TextView mTvTimer;
    protected long mCountDownTimeSec;
    private Subscription mTimerSubscription;

    protected abstract StartAnswerInfo getStartAnswerInfo();

    protected abstract TextView getTimerView();

    protected void initView() {
        mTvTimer = getTimerView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        startCountDown(getStartAnswerInfo());
    }

    /**
     * Counts the answer time left down on the timer view; nothing when the answering is not timed.
     */
    protected void startCountDown(final StartAnswerInfo startAnswerInfo) {
        // Any running timer is stopped first, so calling this again never leaves two timers.
        stopTimer();
        // Long.MAX_VALUE left means the answering is not timed, so nothing is counted.
        if (startAnswerInfo == null || startAnswerInfo.getSurplusAnswerTimeSec(getClass().getSimpleName()) == Long.MAX_VALUE) {
            return;
        }
        // Ticks at once and then every second. The time left is asked for again on each tick
        // instead of being decreased here.
        mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        mCountDownTimeSec = startAnswerInfo.getSurplusAnswerTimeSec("titleBarTimer");
                        // 125 s shows 02:05. Minutes are not capped at 59, so 3725 s shows 62:05.
                        mTvTimer.setText(String.format("%02d:%02d", mCountDownTimeSec / 60, mCountDownTimeSec % 60));
                        if (mCountDownTimeSec <= 0) {
                            // Stopped before the event, so the paper is handed in only once.
                            stopTimer();
                            EventBus.postEvent("ele.exp.core.ON_AUTO_SUBMIT_PAPER");
                        }
                    }
                });
    }

    private void stopTimer() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from writing into a view that is gone.
        stopTimer();
        super.onDestroyView();
    }
}
