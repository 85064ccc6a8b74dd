/*
 * Hosts the analysis page for one answer session. launch stores the full config in
 * ExpConfigManager and passes only the session id in the Intent, and afterCreate reads the config
 * back by that id. afterCreate then creates a presenter that calls back to place the title bar and
 * paper player fragments. Bus events for player load success, load error and back press drive the
 * loading view, the first-load answer card, the timing end mark and exit. mExpCoreConfig is set
 * when the player fragment is shown and is read later by both back handlers.
 */
package com.nd.ele.android.exp.core.container.analyse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardDialogFragment;
import com.nd.ele.android.exp.core.extra.titlebar.AnalyseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;

/**
 * 标准的分析页Activity
 */
public final class StandardAnalyseContainerActivity extends BaseCoreCompatActivity implements StandardAnalyseContainerContract.View {

    public final static String TAG = "StandardAnalyseContainerActivity";

    /**
     * Ensures the answer card dialog opens only after the first successful player load, not after
     * later reloads or retries.
     */
    private boolean mIsFirstLoad = true;

    private StandardAnalyseContainerContract.Presenter mPresenter;
    private LoadingAndTipView mViewLoadingAndTip;

    private StandardAnalyseContainerConfig mContainerConfig;
    /**
     * Set only in showPaperPlayerFragment. The back handlers read its session id, so they depend
     * on the presenter having shown the player first.
     */
    private ExpCoreConfig mExpCoreConfig;

    public static void launch(final Context context, final StandardAnalyseContainerConfig analyseContainerConfig) {

        //体验日志：新老快捷跳转耗时统计，关键起始点
        ConsumeUtils.iStart("core_analyse");

        // A null config is logged and nothing is started, although the timing start mark has
        // already been recorded.
        if (analyseContainerConfig == null) {
            ExpLog.e("PeriodAnalyseContainerActivity#launch()", "analyseContainerConfig is null.");
            return;
        }

        // The config travels through the manager rather than the Intent. Only the session id is
        // put in the extras, and afterCreate uses it as the lookup key.
        ExpConfigManager.getInstance().setAnalyseConfig(analyseContainerConfig);

        Intent intent = new Intent(context, StandardAnalyseContainerActivity.class);
        intent.putExtra("SESSION_ID", analyseContainerConfig.getSessionId());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_container;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {

        String sessionId = getIntent().getStringExtra("SESSION_ID");
        // The lookup by session id can return null. In that case a load-failure message is shown
        // and the activity finishes before any view or presenter exists.
        mContainerConfig = ExpConfigManager.getInstance().getAnalyseConfig(sessionId);

        if (mContainerConfig == null) {
            showMessage(R.string.ele_exp_core_load_quiz_fail);
            finish();
            return;
        }

        // initView must run before initPresenter, because the presenter's start immediately calls
        // setLoadingIndicator, which uses mViewLoadingAndTip.
        initView();
        initPresenter();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        mPresenter = new StandardAnalyseContainerPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(), mContainerConfig, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null guard covers the early-finish path in afterCreate, where no presenter is
        // created.
        if (null != mPresenter) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * 分析页头Bar
     */
    @Override
    public void showTitleBarFragment() {
        // The title bar fragment is keyed by the same session id that came in through the Intent.
        Fragment fragment = AnalyseTitleBarFragment.getInstance(getIntent().getStringExtra("SESSION_ID"));
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(final ExpCoreConfig expCoreConfig) {

        this.mExpCoreConfig = expCoreConfig;

        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    /**
     * Uses replace, so a retry that calls presenter.start again swaps the fragment in each
     * container instead of stacking another one. commit is asynchronous.
     */
    private void addFragment(final Fragment fragment, @IdRes final int containerViewId) {
        final FragmentManager fm = getSupportFragmentManager();

        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(final Throwable throwable) {
        // Retry reruns presenter.start, which shows loading again and replaces both fragments.
        mViewLoadingAndTip.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.start();
            }
        });
    }

    /**
     * 处理返回键事件
     *
     * @param keyCode 按键代码
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean pressBack = true;
        // Back is handled here only when the event's action is ACTION_UP, and the method then
        // returns true. Every other key or action falls through to the superclass result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            handleBackPressed();
        } else {
            pressBack = super.onKeyDown(keyCode, event);
        }
        return pressBack;
    }

    /**
     * Also runs when the named bus event is posted. It finishes the activity, then reports the
     * return using mExpCoreConfig's session id.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void handleBackPressed() {
        finish();
        ExamPlayerAnalyticsUtil.analysisReturn(mExpCoreConfig.getSessionId());
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess() {

        //体验日志：新老快捷跳转耗时统计，关键结束点
        ConsumeUtils.iEnd("core_analyse");

        // The answer card opens at position 0 only on the first successful load, and only when the
        // container config asks for it.
        if (mIsFirstLoad && mContainerConfig.isShowAnswerCard()) {
            AnswerCardDialogFragment.showDialog(getSupportFragmentManager(), 0, false);
        }
        setLoadingIndicator(false);
        mIsFirstLoad = false;
        // Tells the title bar which position the located question has, as found by ExpPaperManager
        // from the location question id.
        EventBus.postEvent("ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR", ExpPaperManager.findLocationPosition(mExpCoreConfig.getLocationQuestionId()));
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR")
    private void onPaperPlayerLoadError(final ProblemErrorEntry errorEntry) {
        //体验日志：新老快捷跳转耗时统计，关键结束点
        ConsumeUtils.iEnd("core_analyse");

        Throwable throwable = null;
        // A null error entry passes a null throwable to showFail.
        if (errorEntry != null) {
            throwable = errorEntry.getThrowable();
        }
        showErrorIndicator(throwable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the default back behaviour first, then records the same return analytics as
        // handleBackPressed.
        ExamPlayerAnalyticsUtil.analysisReturn(mExpCoreConfig.getSessionId());
    }

}
