/*
 * Drives the analysis container. start turns on loading, asks the view for the title bar, then
 * derives an ExpCoreConfig from the container config and hands it to the view to show the paper
 * player. The floating button is enabled only when the float config requests feedback or Q&A and
 * the matching component is installed. unSubscribe clears the shared subscription container when
 * the view stops.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.subscriptions.CompositeSubscription;

/**
 * 标准的分析页Presenter
 *
 */
class StandardAnalyseContainerPresenter implements StandardAnalyseContainerContract.Presenter {

    public final static String TAG = "StandardAnalyseContainerPresenter";

    private final DataLayer mDataLayer;

    private final StandardAnalyseContainerContract.View mView;

    private CompositeSubscription mSubscriptions;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final StandardAnalyseContainerConfig mContainerConfig;

    StandardAnalyseContainerPresenter(
            final StandardAnalyseContainerContract.View view,
            final DataLayer dataLayer,
            final StandardAnalyseContainerConfig containerConfig,
            final BaseSchedulerProvider schedulerProvider
    ) {
        this.mView = view;
        this.mDataLayer = dataLayer;
        this.mContainerConfig = containerConfig;
        this.mSchedulerProvider = schedulerProvider;

        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");

        // Loading is shown before any fragment is added. The activity hides it again when the
        // player reports load success.
        mView.setLoadingIndicator(true);
        mView.showTitleBarFragment();// 显示标题

        showPaperPlayer();
    }

    /**
     * 展示分析组件
     *
     */
    private void showPaperPlayer() {

        // 反馈
        boolean isShowFeedback = false;
        // With no float config, feedback, Q&A and answer-card dismissal all stay false. Feedback
        // requested while its component is missing stays false; if Q&A is requested and its
        // component exists, the floating button still shows.
        if (mContainerConfig.getFloatBtnConfig() != null) {
            isShowFeedback = mContainerConfig.getFloatBtnConfig().isShowFeedback() && ComponentHelper.isFeedbackComponentExist();

        }
        // 答疑
        boolean isShowQa = false;
        if (mContainerConfig.getFloatBtnConfig() != null) {
            isShowQa = mContainerConfig.getFloatBtnConfig().isShowQa() && ComponentHelper.isQaComponentExist();

        }

        boolean dismissAnswerCard = false;
        ExpFloatBtnConfig btnConfig = mContainerConfig.getFloatBtnConfig();
        if (btnConfig != null) {
            dismissAnswerCard = btnConfig.isDismissAnswerCard();
        }
        // Forwards the container fields unchanged. The floating button is on if either feedback or
        // Q&A passed its check, and the mark-can-do flag is always true.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(mContainerConfig.getProblemType())
                .setDramaDirectorClass(mContainerConfig.getDramaDirectorClass())
                .setLocationQuestionId(mContainerConfig.getLocationQuestionId())
                .setShowFloatingBtn(isShowFeedback || isShowQa)
                .setFloatBtnConfig(mContainerConfig.getFloatBtnConfig())
                .setExamName(mContainerConfig.getExamName())
                .setResultMode(mContainerConfig.getResultMode())
                .setIsMarkCando(true)
                .setDismissAnswerCard(dismissAnswerCard)
                .build();

        mView.showPaperPlayerFragment(expCoreConfig);
    }


    /**
     * 用户退出此界面
     */
    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear unsubscribes the current entries but leaves the composite usable, so a later
            // start after onStop can still add to it.
            mSubscriptions.clear();
        }
    }
}
