/*
 * Decides, for one online exam id, whether the user goes straight to answering or is sent to the
 * prepare screen. afterCreate shows a loading dialog and starts three requests at once: access
 * action rules, exam detail and AI plugin config. Their combined result initialises AIManager and
 * then runs checkExam, unless ActionRuleUtil.handleAction returns true. checkExam sends ended,
 * enrolment-needing, not-yet-answerable or prepare-page exams to OnlinePrepareActivity; otherwise
 * it creates a new session or reuses the existing one and opens StandardResponseContainerActivity.
 * The onlineExamDetail field is written by the request callback and read later by checkExam,
 * createSession and goStandardResponse.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.utils.ActionRuleUtil;
import com.nd.ele.android.exp.core.utils.CommonErrorUtil;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.PluginConfig;
import com.nd.ele.android.exp.data.model.PluginConfigItem;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.zip.Zip3Container;
import com.nd.ele.android.exp.data.service.manager.ServiceManager;
import com.nd.ele.android.exp.period.common.model.OnlineExamStatusWrapper;
import com.nd.ele.android.exp.period.common.util.OnlineExamStatusUtil;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.online.util.OnlineExamConfig;
import com.nd.hy.ele.common.widget.dialog.LoadingDialog;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 跳过准备页直接进入答题；不满足条件时转到 {@link OnlinePrepareActivity}
 */
public class OnlineSkipPrepareActivity extends PeriodBaseCompatActivity {
    private String mOnlineExamId;

    private OnlineExamDetail onlineExamDetail;
    private LoadingDialog loadingDialog;

    /**
     * Puts the exam id under the "ONLINE_EXAM_ID" extra, which afterCreate reads back; the two
     * keys must stay the same.
     */
    public static void launch(Context context, String onlineExamId) {
        Intent intent = new Intent(context, OnlineSkipPrepareActivity.class);
        if (!(context instanceof Activity)) {
            //Not in activity context, we have to add new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("ONLINE_EXAM_ID", onlineExamId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // No layout id is supplied; while the requests run, the user sees the loading dialog shown
        // in afterCreate.
        return 0;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mOnlineExamId = getIntent().getStringExtra("ONLINE_EXAM_ID");

        // The dialog is shown before the requests start, and the error callback or hideAndFinish
        // dismisses it.
        showLoading();
        getActionRulesAndDetail();
    }


    /**
     * Observable.zip waits until all three requests have emitted and then delivers them together
     * in a Zip3Container. If any request fails, the error callback hides the dialog, shows a toast
     * for the throwable and closes the activity.
     */
    private void getActionRulesAndDetail() {
        // Asks for the rules under the "online_exam_access" action key for this exam.
        Observable<ActionRules> actionRulesObservable = getDataLayer().getOnlineExamGatewayService().actionRules(mOnlineExamId, "online_exam_access");
        Observable<OnlineExamDetail> onlineExamDetailObservable = getDataLayer().getOnlineExamGatewayService().getOnlineExamDetail(mOnlineExamId);
        Observable<PluginConfig> aiConfigObservable = ServiceManager.getOnlineExamApi().getPluginConfig(mOnlineExamId, 0);

        Observable.zip(actionRulesObservable, onlineExamDetailObservable, aiConfigObservable, new Func3<ActionRules, OnlineExamDetail, PluginConfig, Zip3Container<ActionRules, OnlineExamDetail, PluginConfig>>() {
            @Override
            public Zip3Container<ActionRules, OnlineExamDetail, PluginConfig> call(ActionRules actionRules, OnlineExamDetail onlineExamDetail, PluginConfig pluginConfig) {
                return new Zip3Container<>(actionRules, onlineExamDetail, pluginConfig);
            }
        }).compose(this.<Zip3Container<ActionRules, OnlineExamDetail, PluginConfig>>applyIoSchedulers())
                .subscribe(new Action1<Zip3Container<ActionRules, OnlineExamDetail, PluginConfig>>() {
                    @Override
                    public void call(Zip3Container<ActionRules, OnlineExamDetail, PluginConfig> actionRulesOnlineExamDetailZip3Container) {
                        // A null container shows the default error toast and ends the callback
                        // before anything else runs.
                        if (actionRulesOnlineExamDetailZip3Container == null) {
                            CommonErrorUtil.showDefaultErrorToast();
                            return;
                        }
                        ActionRules actionRules = actionRulesOnlineExamDetailZip3Container.getF();
                        // The detail is kept in a field because checkExam, createSession and
                        // goStandardResponse all read it after this callback returns.
                        onlineExamDetail = actionRulesOnlineExamDetailZip3Container.getS();
                        // AIManager is initialised before any routing; it receives null when the
                        // plugin config is missing, disabled or has no items.
                        AIManager.getInstance().init(getAiConfigs(actionRulesOnlineExamDetailZip3Container.getT()));

                        // When handleAction returns true, the flow stops here; only a false result
                        // goes on to checkExam.
                        if (!ActionRuleUtil.handleAction(OnlineSkipPrepareActivity.this, actionRules)) {
                            checkExam();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        ErrorHandlerUtil.showErrorToast(throwable);
                        finish();
                    }
                });

    }


    /**
     * Creates the dialog lazily and skips show() if it is already on screen, so repeated calls do
     * not stack dialogs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The reference is cleared only after a visible dialog is dismissed, so the next showLoading
     * builds a new one.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The checks run in a fixed order and the first match decides the route. For example, an exam
     * that has ended and also wants its prepare page is sent to the prepare screen by the first
     * branch. A missing detail or missing online exam ends with the default error toast.
     */
    private void checkExam() {
        if (onlineExamDetail == null || onlineExamDetail.getOnlineExam() == null) {
            CommonErrorUtil.showDefaultErrorToast();
            hideAndFinish();
            return;
        }

        // Server time is seeded from the detail's serverTime, with a callback that asks the answer
        // service for the current server time. This happens before OnlineExamStatusUtil.get reads
        // the detail.
        ServerTimeUtils.init(this, TimeUtils.formatLong(onlineExamDetail.getServerTime()), new GetTimeable() {
            @Override
            public long queryTime() {
                return getDataLayer().getAnswerService().getServerTime();
            }
        });
        //已结束，已撤销报名，无权限答题 跳转至准备页
        if (onlineExamDetail.isExamEnd() || onlineExamDetail.isNeedEnroll()) {
            // finish() does not end this method, so the prepare screen is still launched with this
            // activity as context; it gets the detail already fetched so it need not load it
            // again.
            hideAndFinish();
            OnlinePrepareActivity.launch(this, new OnlinePrepareConfig.Builder()
                    .setOnlineExamId(mOnlineExamId)
                    .setType(OnlinePrepareConfig.Type.ONLINE)
                    .setOnlineExamDetail(onlineExamDetail)
                    .build());
            return;
        }

        // The wrapper computed from the detail decides whether answering is allowed right now; if
        // it is not, the user goes to the prepare screen.
        OnlineExamStatusWrapper onlineExamStatusWrapper = OnlineExamStatusUtil.get(onlineExamDetail);
        if (!onlineExamStatusWrapper.isEnableResponse()) {
            hideAndFinish();
            OnlinePrepareActivity.launch(this, new OnlinePrepareConfig.Builder()
                    .setOnlineExamId(mOnlineExamId)
                    .setType(OnlinePrepareConfig.Type.ONLINE)
                    .setOnlineExamDetail(onlineExamDetail)
                    .build());
            return;
        }

        // The exam itself can ask for the prepare page even when answering is allowed.
        if (onlineExamDetail.getOnlineExam().isShowPreparePage()) {
            hideAndFinish();
            OnlinePrepareActivity.launch(this, new OnlinePrepareConfig.Builder()
                    .setOnlineExamId(mOnlineExamId)
                    .setType(OnlinePrepareConfig.Type.ONLINE)
                    .setOnlineExamDetail(onlineExamDetail)
                    .build());
            return;
        }

        // A normal state starts a fresh session, while a continue state reuses the session already
        // carried in the detail.
        if (onlineExamDetail.isNormal()) {
            createSession();
        } else if (onlineExamDetail.isContinue()) {
            continueResponse(onlineExamDetail.getUserExamSession());
        }

    }

    /**
     * Returns the item list only when the config exists, is enabled and has at least one item;
     * otherwise it returns null, so AIManager.init receives either a non-empty list or null.
     */
    private List<PluginConfigItem> getAiConfigs(PluginConfig pluginConfig) {
        if (pluginConfig != null && pluginConfig.isEnable() && pluginConfig.getConfigItems() != null && !pluginConfig.getConfigItems().isEmpty()) {
            return pluginConfig.getConfigItems();
        }
        return null;
    }

    private void createSession() {
        // The session is created from the exam id of the detail; a null id ends with the default
        // error toast.
        String paperId = onlineExamDetail.getExamId();
        if (paperId == null) {
            CommonErrorUtil.showDefaultErrorToast();
            hideAndFinish();
            return;
        }

        getDataLayer().getExamService().createUserExamSession(paperId)
                .compose(this.<UserExamSession>applyIoSchedulers())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        if (userExamSession == null) {
                            CommonErrorUtil.showDefaultErrorToast();
                            hideAndFinish();
                            return;
                        }

                        goStandardResponse(userExamSession);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's own message is shown before the activity closes.
                        showMessage(throwable.getMessage());
                        hideAndFinish();
                    }
                });
    }


    /**
     * The loading screen is closed first, then the response container opens for this session id
     * and the fetched detail.
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        hideAndFinish();

        StandardResponseContainerConfig.Builder standardResponseBuilder = OnlineExamConfig.getStandardResponseBuilder(userExamSession.getUserExamSessionId(), onlineExamDetail, true);
        StandardResponseContainerActivity.launch(this, standardResponseBuilder.build());
    }

    /**
     * Used for the continue case; a missing session shows the status error string and closes
     * instead of opening the answer screen.
     */
    private void continueResponse(UserExamSession userExamSession) {
        if (userExamSession == null) {
            showMessage(R.string.ele_exp_ped_statue_error);
            hideAndFinish();
            return;
        }

        goStandardResponse(userExamSession);
    }

    private void hideAndFinish() {
        hideLoading();
        finish();
    }
}
