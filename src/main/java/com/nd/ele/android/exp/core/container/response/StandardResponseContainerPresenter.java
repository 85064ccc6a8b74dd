/*
 * Presenter of the answering screen. start shows the loading indicator, copies the container
 * config into an ExpCoreConfig through its Builder, and hands that to the view to show the paper
 * player. It subscribes to nothing.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;

/**
 * Turns the settings the answering was opened with into the paper player's settings and shows it.
 * The paper player loads the paper, the user's answers and the quizzes itself.
 */
class StandardResponseContainerPresenter implements StandardResponseContainerContract.Presenter {

    public static final String TAG = "StandardResponseContainerPresenter";

    private final StandardResponseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final StandardResponseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    StandardResponseContainerPresenter(StandardResponseContainerContract.View view, DataLayer dataLayer,
                                       StandardResponseContainerConfig containerConfig,
                                       BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mContainerConfig = containerConfig;
        mSchedulerProvider = schedulerProvider;
    }

    @Override
    public void start() {
        // Logs locally with the session id, which helps tie the player's later logs to this start.
        ExpLog.iLocal(TAG, "action=start; sessionId=" + mContainerConfig.getSessionId());
        // Shown before the player is handed over; the paper player takes over the loading from
        // here.
        mView.setLoadingIndicator(true);
        // Apart from setStartRemoteTimer, which is always true, every value comes straight from
        // the container config, so a new setting must be added both there and here.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(mContainerConfig.getProblemType())
                .setDramaDirectorClass(mContainerConfig.getDramaDirectorClass())
                .setPagingEnable(mContainerConfig.getPagingEnable())
                .setStartRemoteTimer(true)
                .setAllDoneSubmitNoConfirm(mContainerConfig.isAllDoneSubmitNoConfirm())
                .setOpenAnswerDispatcher(mContainerConfig.isOpenAnswerDispatcher())
                .setShowFloatingBtn(mContainerConfig.isShowFloatingBtn())
                .setFloatBtnConfig(mContainerConfig.getFloatBtnConfig())
                .setResponseDescribe(mContainerConfig.getResponseDescribe())
                .setExamName(mContainerConfig.getExamName())
                .setCanAutoChangePage(mContainerConfig.getIsCanAutoChangePage())
                .setIsShowNextBtn(mContainerConfig.isShowNextBtn())
                .setIsMarkCando(mContainerConfig.isMarkCando())
                .setDismissAnswerCard(mContainerConfig.isDismissAnswerCard())
                .setResultMode(mContainerConfig.getResultShowMode())
                .setSubmitConfig(mContainerConfig.getSubmitConfig())
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
    }
}
