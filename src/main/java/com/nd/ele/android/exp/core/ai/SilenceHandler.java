/*
 * Shows a hint after the learner stays idle. Showing a question, changing an answer or finishing a
 * quiz load restarts a countdown of the configured times in seconds. Hiding the fragment,
 * submitting a question or submitting the paper cancels it. On expiry the handler posts the param
 * on EventBus instead of calling showAI directly.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.core.ai.model.AIEventParam;
import com.nd.ele.android.exp.data.model.PluginConfigItem;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SilenceHandler extends AbsAIHandler {

    /**
     * Static, so all instances share it; nothing here resets it.
     */
    public static boolean isFromAIActivity = false;// 静默倒计时结束、发出AI提示时置为true

    private Subscription mSilenceSubscription;

    public SilenceHandler(PluginConfigItem config) {
        super(config);
    }

    @Override
    public boolean onReceiveEvent(final int event, Object object) {
        switch (event) {
            case AIConfig.EVENT_FRAGMENT_VISIBLE:
            case AIConfig.EVENT_ANSWER_CHANGE:
            case AIConfig.EVENT_LOAD_QUIZ_FINISHED:
                // An event without an AIEventParam payload leaves any running countdown untouched.
                if (object instanceof AIEventParam) {
                    startCountDown((AIEventParam) object);
                }
                break;
            case AIConfig.EVENT_FRAGMENT_INVISIBLE:
            case AIConfig.EVENT_SUBMIT_SINGLE:
            case AIConfig.EVENT_SUBMIT_PAPER:
                stopCountDown();
                break;
            default:
                break;
        }

        return false;
    }

    private void startCountDown(final AIEventParam param) {
        // Cancelling first keeps at most one pending countdown, so each triggering event restarts
        // the full delay.
        stopCountDown();

        mSilenceSubscription = Observable.timer(mConfig.getTimes(), TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Runs on RxJava's timer scheduler, off the main thread by default. It
                        // overwrites param.notice with the configured notice before posting.
                        isFromAIActivity = true;
                        param.notice = mConfig.getNotice();
                        EventBus.postEvent("ele.exp.core.SHOW_AI_HINT", param);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void stopCountDown() {
        if (mSilenceSubscription != null && !mSilenceSubscription.isUnsubscribed()) {
            mSilenceSubscription.unsubscribe();
            mSilenceSubscription = null;
        }
    }
}
