/*
 * Drives the screen that shows the result of a finished online exam. On start it fetches the
 * result, user session and question marks for the configured session, then fills the view, answer
 * card, share button and retake button. The loaded result is kept in mResultAndQuestionMark, and
 * the name, id and pass-model getters and the share and retake actions read from it, so they
 * return null or defaults until the first successful load. A retake creates a new user exam
 * session, launches the standard response container for it, posts a sticky bus event and finishes
 * this activity; if creation fails, the result is reloaded instead. All Rx subscriptions go into
 * one CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlineResultPresenter implements OnlineResultContract.Presenter {
    /**
     * Passed unchanged as the last argument of the gateway result query; nothing else in this
     * class reads it.
     */
    private static final int PAGE_SIZE = 11;
    public static final String TAG = "OnlineResultPresenter";

    private final DataLayer mDataLayer;
    private final OnlineResultContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final OnlineResultConfig mResultConfig;

    /**
     * Collects every subscription started here so unSubscribe can cancel pending fetches and
     * session creation together; clear leaves it reusable, so a later start can add new ones.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Last successfully loaded result, assigned only in the fetch success path after both null
     * checks pass; read by the getters, the share click and the retake launch.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestionMark;
    /**
     * Parts of the loaded paper, overwritten only when a response carries a paper, so a response
     * without one reuses the parts from an earlier load, or null if there were none.
     */
    private List<Paper.Part> mPaperParts;

    OnlineResultPresenter(DataLayer dataLayer, OnlineResultContract.View view,
                          BaseSchedulerProvider schedulerProvider, OnlineResultConfig resultConfig) {
        this.mDataLayer = dataLayer;
        this.mView = view;
        this.mSchedulerProvider = schedulerProvider;
        this.mResultConfig = resultConfig;
        this.mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        // Only the success path turns this indicator off; the error paths call showErrorIndicator
        // instead.
        mView.setLoadingIndicator(true);
        getResultAndQuestionMark();
    }

    @Override
    public void unSubscribe() {
        // Clearing cancels in-flight requests so their callbacks no longer reach the view.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 获取结果和题标
     */
    private void getResultAndQuestionMark() {
        // Runs the request on the io scheduler and delivers on the ui scheduler, so the callbacks
        // below can touch the view directly; session id and latest answer time both come from the
        // config.
        Subscription subscription = mDataLayer.getOnlineExamGatewayService().getResultAndQuestionMark(
                mResultConfig.getSessionId(),
                mResultConfig.getUserLatestAnswerTime(),
                PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndQuestionMark>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PeriodicResultAndQuestionMark resultAndQuestionMark) {
                        // A null payload is shown as a generic business error rather than failing
                        // on the getters below.
                        if (resultAndQuestionMark == null) {
                            mView.showErrorIndicator(new ExpBizException());
                            return;
                        }
                        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
                        // No user session, or a session status of 0, is shown as an error with a
                        // localized message and leaves the previous result in place, because
                        // mResultAndQuestionMark is assigned only further down.
                        if (userExamSession == null || userExamSession.getStatus() == 0) {
                            mView.showErrorIndicator(new ExpBizException(AppContextUtil.getString(R.string.ele_exp_ped_answering_no_result)));
                            return;
                        }
                        mView.setLoadingIndicator(false);
                        mResultAndQuestionMark = resultAndQuestionMark;
                        // Share handling runs before refreshView; the share button is only ever
                        // shown here, never hidden again.
                        handleShareSetting(resultAndQuestionMark.getModuleSettings());
                        mView.refreshView(resultAndQuestionMark);
                        if (resultAndQuestionMark.getPaper() != null) {
                            mPaperParts = resultAndQuestionMark.getPaper().getParts();
                        }
                        // Pairs the paper parts with the user's question marks; mPaperParts can
                        // still be null here if no response has carried a paper.
                        List<ResultAnswerCardInfo> resultAnswerCardInfos = ResultAnswerCardInfo
                                .generalAnswerCardInfos(mPaperParts, resultAndQuestionMark.getUserQuestionMarks());
                        mView.showAnswerCard(resultAnswerCardInfos);
                        // Uses the result just stored, so the retake button reflects the chance
                        // count of this load.
                        setResponseBtn(mResultAndQuestionMark);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Any fetch failure, network errors included, goes straight to the error
                        // indicator.
                        OnlineResultPresenter.this.mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 点击重答
     */
    @Override
    public void clickResponse() {
        // Only the success path in goStandardResponse turns this loading state off; the failure
        // paths show a toast and reload the result.
        mView.showResponseLoading(true);
        //先调用新建接口
        createSession();
    }


    /**
     * 新建session
     */
    private void createSession() {
        // getExamId reads the loaded result, so a click before the first successful load passes a
        // null exam id.
        Subscription subscription = mDataLayer.getExamService().createUserExamSession(getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session is treated as a status error: a toast is shown, then the
                        // result and retake button are fetched again.
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            refreshResultAndQuestionMark();
                            return;
                        }
                        goStandardResponse(userExamSession);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Shows the throwable's own message, which may be null, then reloads the
                        // same way as the null case.
                        mView.showToast(throwable.getMessage());
                        refreshResultAndQuestionMark();
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void refreshResultAndQuestionMark() {
        // Uses the refreshing indicator instead of the loading indicator that start shows.
        mView.setRefreshing(true);
        getResultAndQuestionMark();
    }

    /**
     * 跳转到容器答题页
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        // With isShowQa false, the float button config enables feedback only and no Q&A parameters
        // are built.
        boolean isShowQa = false;
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowFeedback(true)
                .setShowQa(isShowQa);
        if (isShowQa) {
            Map<String, String> qaParams = ExpCoreUtil.generateQaParams("online_exam",
                    mResultConfig.getOnlineExamId(),
                    null,
                    null,
                    "exam3_biz_view",
                    getExamName(),
                    mResultConfig.getOnlineExamId());
            builder.setQaParam(qaParams);
        }
        ExpFloatBtnConfig expFloatBtnConfig = builder.build();

        // Opens the container on the new session id; the description and exam name come from the
        // previously loaded result, and the score result cmp is passed as the result page.
        StandardResponseContainerActivity.launch(mView.getActivity(), new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                .setResponseDescribe(mResultAndQuestionMark.getPeriodicExamSession().getExam().getDescription())
                .setFloatBtnConfig(expFloatBtnConfig)
                .setDismissAnswerCard(expFloatBtnConfig.isDismissAnswerCard())
                .setExamName(getExamName())
                .setIsMarkCando(mResultConfig.isMarkCando())
                .build());
        // Button state is restored before the sticky event is posted and this activity finishes.
        mView.showResponseLoading(false);
        setResponseBtn(mResultAndQuestionMark);
        //Bus事件刷新PrepareFragment UI
        EventBus.postEventSticky("ele.exp.ped.refresh_prepare_fragment");
        // Finishing after the launch means going back from the new answering screen does not
        // return to this result screen.
        mView.finishActivity();
    }


    @Override
    public int getPassModel() {
        // Defaults to 0 when no result has loaded or the session or exam is missing; each level is
        // null-checked.
        int passModel = 0;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }
        return passModel;
    }

    /**
     * 重置重试按钮
     */
    @Override
    public void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {

        // Example: chance 3 with 1 total session shows the button with 2 in the formatted
        // remaining text; chance -1 shows the button with a null remaining text.
        if (isShowResponseBtn(resultAndQuestionMark)) {
            mView.setBottomBarVisibility(true);
            // The session and exam are non-null here because isShowResponseBtn returns true only
            // when both exist.
            int chance = resultAndQuestionMark.getPeriodicExamSession().getExam().getChance();
            String remainTime = null;
            String btnText = mView.getActivity().getString(R.string.ele_exp_ped_test_again);
            if (chance != -1) {
                String chanceFormatStr = mView.getActivity().getString(R.string.ele_exp_ped_chance_remain,
                        (chance - resultAndQuestionMark.getTotalSessionNumber()));
                remainTime = chanceFormatStr;
            }
            setResponseBtnContent(btnText, remainTime, true);
        } else {
            mView.setBottomBarVisibility(false);
        }
    }

    private boolean isShowResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        boolean isShow = false;
        PeriodicExamSession periodicExamSession = resultAndQuestionMark.getPeriodicExamSession();
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            // The button shows only when the config allows a restart, the exam exists, and some
            // chances remain. A chance of -1 means unlimited chances, so here it shows the
            // button.
            if (mResultConfig.isShowRestartBtn() && exam != null) {
                int chance = exam.getChance();
                // Example: chance 2 with 2 total sessions gives 0, so the button is hidden; more
                // sessions than chances gives a negative value, also hidden.
                int showChance = chance - resultAndQuestionMark.getTotalSessionNumber();
                if (chance == -1 || showChance > 0) {
                    isShow = true;
                }
            }
        }
        return isShow;
    }

    /**
     * 刷新重试按钮
     */
    private void setResponseBtnContent(String btnText, String remainTime, boolean isEnable) {
        mView.setResponseBtnContent(btnText, remainTime, isEnable);
    }

    /**
     * 处理分享设置
     */
    private void handleShareSetting(List<NewModuleSetting> newModuleSettings) {
        // Looks up the module setting of type 64; the share button also needs the share dependency
        // to be present.
        boolean isOpenShareSetting = isTypeStatusOpen(newModuleSettings, 64);
        if (isOpenShareSetting && ExamPlayerDependencyUtil.hasEleShareDependency()) {
            mView.showShareBtn();
        }
    }

    /**
     * 分享设置开放状态
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> moduleSettings, int type) {
        if (moduleSettings != null) {
            // The first entry with a matching type decides and later duplicates are ignored; a
            // null list or no match counts as closed.
            for (NewModuleSetting moduleSetting : moduleSettings) {
                if (moduleSetting.getType() == type) {
                    return moduleSetting.isStatusOpen();
                }
            }
        }
        return false;
    }

    /**
     * 点击分享按钮
     */
    @Override
    public void clickShareBtn(Context context) {
        // Analytics are recorded before the share event is triggered.
        collectDataShare(mResultAndQuestionMark);
        MapScriptable params = new MapScriptable<String, Object>();
        params.put("shareTitle", context.getString(R.string.ele_exp_ped_exam_share_info, getExamName()));
        params.put("shareImgURL", "");
        // Without a share link, only the title and image keys are sent.
        ShareLink shareLink = mResultAndQuestionMark.getShareLink();
        if (shareLink != null) {
            params.put("shareJumpWebURL", shareLink.getWebLink());
            params.put("shareJumpCmpURL", shareLink.getCmpLink());
        }
        // Delivers the params through AppFactory's event mechanism under the share event name.
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", params);
    }

    /**
     * 分享结果数据收集
     */
    private void collectDataShare(PeriodicResultAndQuestionMark mResultAndQuestionMark) {
        if (mResultAndQuestionMark != null) {
            // The score is reported as -1 when the result has no user session.
            float score = -1;
            UserExamSession userExamSession = mResultAndQuestionMark.getUserExamSession();
            if (userExamSession != null) {
                score = userExamSession.getScore();
            }
            ExamPlayerAnalyticsUtil.historicalDetailedShareClick(score, getExamId());
        }
    }

    /**
     * 考试名称
     */
    @Override
    public String getExamName() {
        // Null when no result is loaded or any level is missing; used for the share title, the Q&A
        // params and the container's exam name.
        String examName = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    examName = exam.getName();
                }
            }
        }
        return examName;
    }

    private String getExamId() {
        // Same null-checked walk as getExamName; the id feeds session creation and share
        // analytics.
        String examId = null;
        if (mResultAndQuestionMark != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestionMark.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam periodicExamSessionExam = periodicExamSession.getExam();
                if (periodicExamSessionExam != null) {
                    examId = periodicExamSessionExam.getId();
                }
            }
        }
        return examId;
    }

}
