/*
 * Hosts the analysis view for a course exercise: an analysis title bar and a paper player, each
 * put in its own container view. After creation the fragment builds a presenter from the restored
 * config and starts it. The presenter drives the loading view and asks the fragment to add the
 * player. Event-bus handlers close the screen on back, switch off loading once the player loads,
 * and pass wrong-question actions (add, delete, edit reasons) to the presenter. The fragment keeps
 * no wrong-question state itself; it only forwards the event payloads.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.AddWrongSetInfo;
import com.nd.ele.android.exp.core.extra.titlebar.AnalyseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class ExCourseAnalyseContainerFragment extends ContainerBaseFragment
        implements ExCourseAnalyseContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private static final String CONTAINER_CONFIG = "container_config";

    /**
     * Presenter 声明
     */
    private ExCourseAnalyseContainerContract.Presenter mPresenter;

    /**
     * 框架配置信息
     */
    @Restore(CONTAINER_CONFIG)
    private ExCourseAnalyseContainerConfig mContainerConfig;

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
    public static ExCourseAnalyseContainerFragment newInstance(ExCourseAnalyseContainerConfig responseContainerConfig) {
        // Stores the config in the arguments so it survives recreation and fills mContainerConfig
        // via @Restore.
        return FragmentBuilder
                .create(new ExCourseAnalyseContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initPresenter, because the presenter's start may toggle the
        // loading view right away.
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        // The data layer comes from the base fragment's getDataLayer(), not from a global helper.
        mPresenter = new ExCourseAnalyseContainerPresenter(this, getDataLayer(),
                mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 显示TitleBar
     */
    private void showTitleBarFragment() {
        // The analysis title bar is built from the session id alone.
        Fragment fragment = AnalyseTitleBarFragment.getInstance(mContainerConfig.getSessionId());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        // Keeps the player config and places a new player fragment in its container.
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
        // replace() on the activity's fragment manager swaps out any fragment already in the
        // container, so a retry replaces the old player instead of adding a second one.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public void showToast(int msgId) {
        // Lets the presenter show a message by resource id through the base fragment's
        // showMessage.
        showMessage(msgId);
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Shows or hides the shared loading view depending on the flag.
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // On retry the presenter's start() runs again from the beginning.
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
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess() {
        // Marks the player as loaded, caches the problem context, hides loading, and tells the
        // analysis title bar to show, with 0 as the payload.
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        EventBus.postEvent("ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR", 0);
    }

    /**
     * 返回事件
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // In analysis mode there is nothing to submit, so back always closes the activity.
        getActivity().finish();
    }

    /**
     * 添加错题
     */
    @ReceiveEvents(name = "ele.exp.core.ON_ADD_WRONG_SET")
    private void addWrongSet(AddWrongSetInfo addWrongSetInfo) {
        // A null payload is ignored; otherwise only the question id is passed to the presenter.
        if (addWrongSetInfo == null) {
            return;
        }

        String questionId = addWrongSetInfo.getQuestionId();
        mPresenter.addWrongSet(questionId);
    }

    /**
     * 删除错题
     *
     * @param wrongQuestion 错题
     */
    @ReceiveEvents(name = "ele.exp.core.DELETE_WRONG_QUESTION")
    private void deleteWrongQuestion(WrongQuestion wrongQuestion) {
        // The wrong question is passed to the presenter as it is, with no null check here.
        mPresenter.deleteWrongQuestion(wrongQuestion);
    }

    /**
     * 编辑错题原因
     *
     */
    @ReceiveEvents(name = "ele.exp.core.EDIT_WRONG_REASONS")
    private void editWrongReasons(WrongQuestionInfo wrongQuestionInfo) {
        // The reason info is passed to the presenter unchanged.
        mPresenter.editWrongReasons(wrongQuestionInfo);
    }
}
