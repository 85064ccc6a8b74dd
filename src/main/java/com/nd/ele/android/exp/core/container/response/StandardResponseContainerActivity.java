/*
 * Hosts one exam answering session. launch stores the container config in ExpConfigManager and
 * passes only its session id in the Intent, and afterCreate reads the config back by that id. With
 * a config in hand, it fills PrepareDataCache, creates and starts the presenter, and adds the
 * title bar fragment; the presenter drives the loading view and calls showPaperPlayerFragment.
 * After that, control arrives through event-bus handlers for player load success or error, submit
 * success and exit, each updating the loading view, posting title-bar events or finishing. The
 * back key and the back-press event share one handler, and its outcome depends on whether the
 * paper player has reported a successful load.
 */
package com.nd.ele.android.exp.core.container.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.helper.ExpSdpEventHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.exit.ExitDialogFragment;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

public final class StandardResponseContainerActivity extends BaseCoreCompatActivity implements StandardResponseContainerContract.View {

    public static final String TAG = "StandardResponseContainerActivity";

    /**
     * Stays null unless afterCreate found a config, because initPresenter runs only on that
     * branch; onStop checks for null for this reason.
     */
    private StandardResponseContainerContract.Presenter mPresenter;

    private LoadingAndTipView mViewLoadingAndTip;
    /**
     * Taken from ExpCacheManager at the moment the paper player reports a successful load.
     */
    private ProblemContext mProblemContext;

    /**
     * Becomes true once the player reports a successful load; until then a back press finishes the
     * activity instead of submitting or asking to exit.
     */
    private boolean mPaperPlayerLoadSuccess;
    private StandardResponseContainerConfig mContainerConfig;

    /**
     * Kept from showPaperPlayerFragment so the exit dialog receives the same config the player was
     * built with; it is null until the presenter supplies it.
     */
    private ExpCoreConfig mExpCoreConfig;

    public StandardResponseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both duration markers start before the null check, so they begin even when nothing is
     * launched. The config travels through ExpConfigManager, keyed by its session id, rather than
     * inside the Intent.
     */
    public static void launch(Context context , StandardResponseContainerConfig responseContainerConfig){
        //开启考试答卷全链路时长打点
        ConsumeUtils.iStart("core_response");
        ConsumeUtils.iStart("core_response_on_create");
        if(responseContainerConfig == null){
            ExpLog.e(TAG, "launch():responseContainerConfig is null.");
        }else{
            ExpConfigManager.getInstance().setResponseConfig(responseContainerConfig);
            Intent intent = new Intent(context, StandardResponseContainerActivity.class);
            intent.putExtra("SESSION_ID", responseContainerConfig.getSessionId());
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The session id is the only extra; when the lookup returns null, the failure branch below
        // runs.
        String sessionId = getIntent().getStringExtra("SESSION_ID");
        mContainerConfig = ExpConfigManager.getInstance().getResponseConfig(sessionId);

        // On this branch nothing is set up, so mPresenter and the loading view stay null while the
        // activity finishes.
        if(mContainerConfig == null) {
            showMessage(R.string.ele_exp_core_load_quiz_fail);
            finish();
        } else{
            // Order matters: PrepareDataCache is filled before the presenter starts, and the
            // loading view is found before start() so that setLoadingIndicator and
            // showErrorIndicator have a view to use if start calls back into them.
            initPrepareCache();
            initView();
            initPresenter();
            showTitleBarFragment();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mViewLoadingAndTip = ((LoadingAndTipView) findView(R.id.view_loading_and_tip));
    }

    /**
     * 初始化 Presenter
     */
    private void initPresenter() {

        mPresenter = new StandardResponseContainerPresenter(
                this,
                ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig,
                SchedulerProvider.getInstance());
        mPresenter.start();
    }

    /**
     * 答题页配置信息分发器初始化
     */
    private void initPrepareCache() {
        // init runs before the setters, and onDestroy pairs it with destroy.
        PrepareDataCache.init();
        PrepareDataCache.getInstance().setPrepare(mContainerConfig.getPrepare());
        PrepareDataCache.getInstance().setContinuePrepare(mContainerConfig.getContinuePrepare());
        // This only affects logging: when both prepare and continue-prepare are set, the prepare
        // branch is logged, though both values were stored above.
        if(mContainerConfig.getPrepare() != null) {
            ExpLog.iLocal(TAG, "action=goPrepareResponse");
        } else if(mContainerConfig.getContinuePrepare() != null) {
            ExpLog.iLocal(TAG, "action=goContinuePrepareResponse");
        } else {
            ExpLog.iLocal(TAG, "action=goStandardResponse");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the server time state and the prepare cache when the activity is destroyed.
        ServerTimeUtils.onDestroy();
        PrepareDataCache.destroy();
    }


    /**
     * 显示标题栏
     */
    private void showTitleBarFragment() {

        // The title bar receives only the session id from the container config.
        Fragment fragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig.Builder().setSessionId(mContainerConfig.getSessionId()).build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig, mContainerConfig.isOnlineExam());
        addFragment(fragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Uses replace rather than add, so a repeated call for the same container swaps the
        // fragment instead of stacking a second one.
        ft.replace(containerViewId, fragment);
        ft.commit();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            mViewLoadingAndTip.showLoadingView();
        }else{
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable e) {
        // Retry restarts the whole presenter via start() rather than repeating only the failed
        // step.
        mViewLoadingAndTip.showFail(e, new LoadingAndTipView.ClickRetryListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRetry() {
                mPresenter.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is always consumed here, so the system's default back handling never runs; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Runs for the hardware back key and for the ON_BACK_PRESS bus event. Before the player has
     * loaded it simply finishes; afterwards, press_back_is_submit chooses between an immediate
     * manual submit and the exit dialog, which gets the player config and the configured dialog
     * text.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void handleBackPressed(){
        if (mPaperPlayerLoadSuccess){

            if (mContainerConfig.isPressBackIsSubmit()){
                //如果该标识为true,则直接提交
                ExpExtraEventProvider.postManualSubmit();
            }else {
                ExitDialogFragment.showDialog(getSupportFragmentManager(),
                                              mExpCoreConfig,
                                              mContainerConfig.getExitDialogContent());
            }

        }else {
            finish();
        }
    }

    /**
     * 答卷播放器加载成功：关闭 Loading 状态，通知标题栏展示，并按配置启动计时器。
     *
     * @param startAnswerInfo 考试开始信息
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {

        //考试答卷全链路结束时长打点
        ConsumeUtils.iEnd("core_response");
        // Set before the title bar events, so any back press from here on goes through submit or
        // the exit dialog.
        mPaperPlayerLoadSuccess = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        //通知标题栏进行展示
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);

        // The timer start is a separate event, posted only when is_title_show_timer is set; the
        // title bar is shown either way.
        if (mContainerConfig.isTitleShowTimer()) {
            EventBus.postEvent("ele.exp.core.START_TITLE_BAR_TIMER", startAnswerInfo);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR")
    private void onPaperPlayerLoadError(ProblemErrorEntry errorEntry) {

        // A null entry, or one without a throwable, passes null to the fail view, which still
        // offers retry.
        Throwable throwable = null;
        if (errorEntry != null) {
            throwable = errorEntry.getThrowable();
        }
        showErrorIndicator(throwable);
    }

    /**
     * 提交成功事件处理
     *
     * @param userPaperAnswer 答卷结果
     */
    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // Both follow-ups are independent: an empty result component skips the result page, an
        // empty event name skips the callback, and the activity finishes in every case.
        if(!TextUtils.isEmpty(mContainerConfig.getResultCmp())){
            //跳转结果页
            ExpGoPageHelper.goResult(this,
                                     mContainerConfig.getResultCmp(),
                                     userPaperAnswer);
        }

        if(!TextUtils.isEmpty(mContainerConfig.getSubmitPaperSuccessSdpEvent())){
            //执行回调
            ExpSdpEventHelper.sendSubmitSuccess(this, mContainerConfig.getSubmitPaperSuccessSdpEvent(), mContainerConfig.getSessionId());
        }

        finish();
    }

    /**
     * 退出事件处理
     */
    @ReceiveEvents(name = "ele.exp.core.ON_EXIT")
    private void onExit(){
        // The exit event is sent only when an event name is configured; the activity finishes
        // regardless.
        if(!TextUtils.isEmpty(mContainerConfig.getExitSdpEvent())){
            ExpSdpEventHelper.sendExit(this, mContainerConfig.getExitSdpEvent(), mContainerConfig.getSessionId());
        }

        finish();
    }
}
