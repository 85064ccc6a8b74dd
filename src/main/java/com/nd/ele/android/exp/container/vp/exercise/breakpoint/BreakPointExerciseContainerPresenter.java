/*
 * Builds the fixed paper-player configuration for a breakpoint exercise and hands it to the view
 * when started. Only the session id and the mark flag come from the container config, whose
 * session id the activity has already replaced with the created session. The composite
 * subscription is created with the presenter and cleared by unSubscribe.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

class BreakPointExerciseContainerPresenter implements BreakPointExerciseContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final BreakPointExerciseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final BreakPointExerciseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    private CompositeSubscription mSubscriptions;

    BreakPointExerciseContainerPresenter(BreakPointExerciseContainerContract.View view,
                                         DataLayer dataLayer,
                                         BreakPointExerciseContainerConfig containerConfig,
                                         BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mContainerConfig = containerConfig;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        showPaperPlayer();
    }

    private void showPaperPlayer() {
        // The submit config is built from fixed literal arguments and does not depend on the
        // container config.
        SubmitConfig submitConfig = new SubmitConfig(1, new MarkStrategy
                (1, 1));
        // Paging is enabled but automatic page change is off and the next-quiz delay is 0 ms. The
        // floating button is shown with its submit-paper action dismissed.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(3)
                .setNextQuizDelayMs(0L)
                .setSubmitConfig(submitConfig)
                .setBlankRightResultAndAutoNext(true)
                .setShowFloatingBtn(true)
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setDismissSubmitPaper(true)
                        .build())
                .setIsMarkCando(mContainerConfig.isMarkCando())
                .setResultMode(0)
                .setCanAutoChangePage(false)
                .setPagingEnable(true)
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        // The null check guards unSubscribe, which the activity calls on every stop.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
