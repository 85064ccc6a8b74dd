/*
 * Decides how the paper player is configured for the evaluation-series container and asks the view
 * to show it. start() turns on the loading indicator and builds an ExpCoreConfig right away,
 * without fetching data first. The session id and floating-button settings come from the container
 * config; the other player options are fixed values. unSubscribe() clears a subscription set that
 * none of the shown methods add to.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.subscriptions.CompositeSubscription;

class EvaSeriesContainerPresenter implements EvaSeriesContainerContract.Presenter {

	public static final String TAG = "ResponseContainerPresenter";

	private final EvaSeriesContainerContract.View mView;

	private final DataLayer mDataLayer;

	/**
	 * 框架配置信息
	 */
	private final EvaSeriesContainerConfig mContainerConfig;

	private final BaseSchedulerProvider mSchedulerProvider;

	/**
	 * Created in the constructor and only cleared, never replaced, so it can be cleared any number
	 * of times.
	 */
	private CompositeSubscription mSubscriptions;

	EvaSeriesContainerPresenter(EvaSeriesContainerContract.View view,
								DataLayer dataLayer,
								EvaSeriesContainerConfig containerConfig,
								BaseSchedulerProvider schedulerProvider) {
		mView = view;
		mDataLayer = dataLayer;
		mContainerConfig = containerConfig;
		mSchedulerProvider = schedulerProvider;
		mSubscriptions = new CompositeSubscription();
	}

	@Override
	public void start() {
		// Loading is turned on here and turned off by the fragment once the player posts its
		// load-success event.
		mView.setLoadingIndicator(true);
		showPaperPlayer();
	}

	/**
	 * 初始化试题播放器
	 */
	private void showPaperPlayer() {
		// Defaults to false when no float-button config is given. Otherwise the answer-card flag
		// is read from that config and also passed to the player separately.
		boolean dissmissAnswerCard = false;
		ExpFloatBtnConfig config = mContainerConfig.getFloatBtnConfig();
		if (config != null) {
			dissmissAnswerCard = config.isDismissAnswerCard();
		}

        // Submit settings are built with fixed arguments and are the same for every session.
        SubmitConfig submitConfig = new SubmitConfig(2,
                new MarkStrategy(1, 1));

        // Apart from the session id, the float-button config and the answer-card flag derived from
        // it, every option is a constant. Paging is off, undone quizzes may not be submitted, a
        // completed paper submits without confirmation, and the floating button is always shown.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(4)
                .setSubmitConfig(submitConfig)
                .setPagingEnable(false)
                .setNotAllowSubmitUndoQuiz(true)
                .setAllDoneSubmitNoConfirm(true)
                .setShowFloatingBtn(true)
                .setFloatBtnConfig(mContainerConfig.getFloatBtnConfig())
                .setDismissAnswerCard(dissmissAnswerCard)
                .setResultMode(-1)
                .setIsMarkCando(true)
                .build();

		// Runs synchronously inside start(), so each start or retry creates a new player fragment.
		mView.showPaperPlayerFragment(expCoreConfig);
	}

	@Override
	public void unSubscribe() {
		// Clears, not unsubscribes, the composite, so it can still be used after the fragment
		// stops.
		if (mSubscriptions != null) {
			mSubscriptions.clear();
		}
	}
}
