/*
 * Hosts the evaluation-series answering screen: a title bar above and a paper player below, each
 * placed in its own container view. After creation the fragment builds its presenter from the
 * restored config. The presenter shows the loading view and hands back an ExpCoreConfig, and the
 * fragment then adds the player. Event-bus handlers react to player events: load success, back
 * press, submit success and question marks. The load-success flag they share decides whether a
 * back press submits or just closes the activity.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 测评系列答题容器，显示标题栏和试卷播放器
 */
public class EvaSeriesContainerFragment extends ContainerBaseFragment
		implements EvaSeriesContainerContract.View {

	public static final String TAG = "ResponseContainerFragment";

	private static final String CONTAINER_CONFIG = "container_config";

	/**
	 * Presenter 声明
	 */
	private EvaSeriesContainerContract.Presenter mPresenter;

	/**
	 * 框架配置信息
	 */
	@Restore(CONTAINER_CONFIG)
	private EvaSeriesContainerConfig mContainerConfig;

	/**
	 * 加载及错误提示 View
	 */
	private LoadingAndTipView mViewLoadingAndTip;

	/**
	 * 试卷播放器配置信息
	 */
	private ExpCoreConfig mExpCoreConfig;

	private ProblemContext mProblemContext;

	/**
	 * 试卷播放器是否加载完成
	 */
	private boolean mPaperPlayerLoadFinish;

	/**
	 * 构造框架Fragment实例
	 */
	public static EvaSeriesContainerFragment newInstance(EvaSeriesContainerConfig responseContainerConfig) {
		// Puts the config into the fragment arguments, where the @Restore field reads it back
		// after creation or recreation.
		return FragmentBuilder
				.create(new EvaSeriesContainerFragment())
				.putSerializable(CONTAINER_CONFIG, responseContainerConfig)
				.build();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ele_exp_ctn_fragment_container;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// The loading view must be found before the presenter starts, because start() calls
		// setLoadingIndicator(true) at once.
		super.afterCreate(savedInstanceState);
		initView();
		initPresenter();
		showTitleBarFragment();
	}

	private void initView() {
		mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
	}

	private void initPresenter() {
		// The presenter gets this fragment as its view, the shared data layer, the restored config
		// and the scheduler provider.
		mPresenter = new EvaSeriesContainerPresenter(this, ExpDataLayerHelper.INSTANCE
				.getDataLayer(), mContainerConfig, SchedulerProvider.getInstance());
		mPresenter.start();
	}

	@Override
	public void onStop() {
		// Clears the presenter's subscriptions whenever the fragment stops; the presenter stays in
		// place, so start() can still run later on retry.
		super.onStop();
		if (mPresenter != null) {
			mPresenter.unSubscribe();
		}
	}

	/**
	 * 显示TitleBar
	 */
	private void showTitleBarFragment() {
		// The title bar gets only the session id from the container config.
		Fragment fragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder()
				.setSessionId(mContainerConfig.getSessionId())
				.build());
		addFragment(fragment, R.id.fl_title_bar);
	}

	@Override
	public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
		// The player config is kept here after the presenter decides it, and then passed unchanged
		// to the new PaperPlayerFragment.
		mExpCoreConfig = expCoreConfig;
		Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
		addFragment(fragment, R.id.fl_paper_player);
	}

	/**
	 * 将Fragment放入指定Id的容器
	 *
	 * @param fragment          Fragment
	 * @param containerViewId id
	 */
	private void addFragment(Fragment fragment, @IdRes int containerViewId) {
		// Uses the activity's fragment manager rather than the child manager. replace() removes
		// whatever fragment already sits in that container, so a second call, for example after a
		// retry, swaps the fragment instead of stacking it.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerViewId, fragment);
		ft.commit();
	}

	@Override
	public boolean isAddedFragment() {
		return isAdded();
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		// true shows the loading view, false hides it; the presenter turns it on and the
		// load-success handler turns it off.
		if (active) {
			mViewLoadingAndTip.showLoadingView();
		} else {
			mViewLoadingAndTip.dismissLoadingView();
		}
	}

	@Override
	public void showErrorIndicator(Throwable throwable) {
		// Retry re-runs presenter.start(), which shows loading again and adds a new player in
		// place of the old one.
		mViewLoadingAndTip.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
			@Override
			public void onRetry() {
				if (mPresenter != null) {
					mPresenter.start();
				}
			}
		});
	}

	/**
	 * 试卷播放器加载成功
	 *
	 * @param startAnswerInfo 开始答题信息
	 */
	@ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
	private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
		// Marks the player as ready, so from now on a back press requests a manual submit instead
		// of closing the activity. It also hides the loading view and passes the start info on to
		// the response title bar.
		mPaperPlayerLoadFinish = true;
		mProblemContext = ExpCacheManager.getInstance().getProblemContext();
		setLoadingIndicator(false);
		EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
	}

	/**
	 * 返回事件
	 */
	@ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
	private void onBackPressed() {
		// Before the player has loaded there is nothing to submit, so the activity just closes;
		// afterwards, leaving goes through the submit flow instead.
		if (mPaperPlayerLoadFinish) {
			ExpExtraEventProvider.postManualSubmit();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * 提交试卷成功之后
	 */
	@ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
	private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
		// A successful submit ends the activity; the submitted answer is not used here.
		getActivity().finish();
	}



	/**
     * 题目标记事件
     *
     * @param questionMarkInfo info
     */
	@ReceiveEvents(name = "ele.exp.core.ON_QUESTION_MARK")
	private void onQuestionMark(QuestionMarkInfo questionMarkInfo) {
		// A null event payload is logged and ignored.
		if (questionMarkInfo == null) {
			ExpLog.e("ResponseContainerFragment#onQuestionMark()", "questionMarkInfo is null");
			return;
		}
		// For every status other than 2, a submit request without confirmation is posted; status 2
		// posts nothing.
		if (questionMarkInfo.getStatus() != 2) {
			ExpExtraEventProvider.postNoConfirmSubmit();
		}
	}
}
