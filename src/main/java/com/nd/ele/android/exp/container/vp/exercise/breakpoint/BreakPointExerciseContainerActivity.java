/*
 * Hosts a breakpoint exercise. After the view is set up, it shows a loading state and a title bar,
 * then fires a synchronous app event asking for a session. The session-result event swaps in a
 * config with the new session id, creates the presenter and lets it place the paper player. Player
 * load events clear the loading state or show an error with retry. Back presses and submit and
 * result events decide whether to ask for confirmation, submit, report completion or finish.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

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
import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.helper.UserAnswerHelper;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.util.SdpEventMapUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class BreakPointExerciseContainerActivity extends ContainerBaseCompatActivity implements BreakPointExerciseContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private static final String CONTAINER_CONFIG = "container_config";

    private LoadingAndTipView mViewLoadingAndTip;

    private BreakPointExerciseContainerContract.Presenter mPresenter;
    /**
     * 作答容器配置信息
     */
    @Restore(CONTAINER_CONFIG)
    private BreakPointExerciseContainerConfig mContainerConfig;

    private ExpCoreConfig mExpCoreConfig;
    /**
     * Filled from the cache when the player finishes loading, then read on back press to count
     * unanswered questions.
     */
    private ProblemContext mProblemContext;
    /**
     * False until the player load-success event arrives; until then a back press simply closes the
     * activity.
     */
    private boolean mPaperPlayerLoadSuccess;

    public BreakPointExerciseContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 跳转页面
     */
    public static void launch(Context context, BreakPointExerciseContainerConfig breakPointContainerConfig) {
        // A null config is logged and no activity is started.
        if (breakPointContainerConfig == null) {
            ExpLog.e("StandardBrushContainerActivity#launch()", "brushContainerConfig is null.");
            return;
        }
        Intent intent = new Intent(context, BreakPointExerciseContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTAINER_CONFIG, breakPointContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The view must be bound first, since initContainer immediately shows the loading view
        // through mViewLoadingAndTip.
        initView();
        initContainer();
    }

    private void initContainer() {

        setLoadingIndicator(true);
        // A title bar with no back text is shown while the session is pending, built from the
        // launch config's session id.
        showTitleBarFragment(null);

        // The answer comes back asynchronously as the
        // businesscourse_breakpoint_exercise_session_result event handled below.
        AppFactory.instance().getIApfEvent().triggerEventSync(this, "businesscourse_breakpoint_exercise_create_session", null);
    }

    private void showTitleAndPaper() {
        // The presenter is built only here, after the config carries the created session id; the
        // later title bar replaces the placeholder one.
        initPresenter();
        mPresenter.start();
        showTitleBarFragment(getString(R.string.ele_exp_cnt_exercise_finish));
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

    }

    private void initPresenter() {
        mPresenter = new BreakPointExerciseContainerPresenter(
                this,
                ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig,
                SchedulerProvider.getInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is null if the session result never arrived, so the check avoids a crash
        // on early stop.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void showTitleBarFragment(String backBtnText) {
        Fragment fragment = ResponseTitleBarFragment.newInstance(new ResponseTitleBarConfig
                .Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setBackBtnText(backBtnText)
                .build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replacing keeps at most one fragment per container, so the second title bar swaps out
        // the first; commit runs asynchronously.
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
    public void showErrorIndicator(Throwable throwable) {
        mViewLoadingAndTip.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRetry() {
                // Retry restarts from session creation, even when the failure came from the player
                // load.
                initContainer();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the system never closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @ReceiveEvents(name = "businesscourse_breakpoint_exercise_session_result")
    private void handleStartExercise(MapScriptable mapScriptable) {
        boolean isSuccess = SdpEventMapUtils.readBoolean(mapScriptable, "is_success");
        if (isSuccess) {
            // Only the session id and the last-time-passed flag are carried into the new config;
            // the builder supplies the other settings.
            mContainerConfig = new BreakPointExerciseContainerConfig
                    .Builder()
                    .setSessionId(SdpEventMapUtils.readString(mapScriptable, "session_id"))
                    .setLastTimePassed(mContainerConfig.isLastTimePassed())
                    .build();
            showTitleAndPaper();
        } else {
            String errorMessage = SdpEventMapUtils.readString(mapScriptable, "error_message");
            // A missing message falls back to a generic unknown-error string so the fail view
            // always has text.
            if (errorMessage == null) {
                errorMessage = getString(R.string.ele_exp_data_unknown_error);
            }
            showErrorIndicator(new ExpBizException(errorMessage));
        }
    }

    @ReceiveEvents(name = "businesscourse_breakpoint_exercise_result")
    private void handleBreakPointExerciseResult(final MapScriptable mapScriptable) {
        if (mapScriptable == null) {
            finish();
        }
        int result = SdpEventMapUtils.readInteger(mapScriptable, "result");
        String message = SdpEventMapUtils.readString(mapScriptable, "message");
        ExpLog.d(TAG, "result = " + result + "; message = " + message);

        // Results 1 and 4 close the activity at once; any other value, for example 2, opens the
        // confirm dialog with the received message and code.
        switch (result) {
            case 1:
            case 4:
                finish();
                break;
            default:
                FinishConfirmDialogFragment.showDialog(getSupportFragmentManager(), message, result);
                break;
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void handleBackPressed() {

        // If the last attempt did not pass and, say, 3 questions are unanswered, a confirm dialog
        // opens with code 2. If it passed or none remain, the paper is submitted without
        // confirmation.
        if (mPaperPlayerLoadSuccess) {
            if (!mContainerConfig.isLastTimePassed() && UserAnswerHelper.getPaperUndoCount(mProblemContext) > 0) {
                FinishConfirmDialogFragment.showDialog(getSupportFragmentManager(), null, 2);
            } else {
                ExpExtraEventProvider.postNoConfirmSubmit();
            }
        } else {
            finish();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo startAnswerInfo) {
        mPaperPlayerLoadSuccess = true;
        // The problem context is read from the cache at load time, when the player has populated
        // it.
        mProblemContext = ExpCacheManager
                .getInstance()
                .getProblemContext();

        setLoadingIndicator(false);
        // The answer info is forwarded so the title bar can show its response state.
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", startAnswerInfo);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_ERROR")
    private void onPaperPlayerLoadError(ProblemErrorEntry errorEntry) {
        // A null entry leaves the throwable null, which is passed on to the fail view as is.
        Throwable throwable = null;
        if (errorEntry != null) {
            throwable = errorEntry.getThrowable();
        }
        showErrorIndicator(throwable);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userAnswer) {
        // When the last attempt had passed, a successful submit closes the activity. Otherwise the
        // latest answer time is reported through the finish event, and a null answer does nothing.
        if (mContainerConfig.isLastTimePassed()) {
            finish();
        } else if (userAnswer != null) {
            MapScriptable mapScriptable = new MapScriptable();
            mapScriptable.put("user_latest_answer_time", userAnswer.getFinialLatestAnswerTimeStr());
            AppFactory.instance().getIApfEvent().triggerEvent(this, "businesscourse_breakpoint_exercise_finish", mapScriptable);
        }
    }
}
