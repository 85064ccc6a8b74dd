/*
 * Drives the online exam score screen: start picks one of two fetches by the config's AI flag.
 * Each fetch shows a loading state, waits 500 ms after the gateway emits, and hands the result to
 * the view on the UI scheduler. A response whose user session status is not 2 is fetched again,
 * with one retry counter shared across calls, until the status reaches 2 or three retries are
 * spent. The AI result is kept in a field so that a later clickResponse can create a new user exam
 * session for its exam and open the standard response container. All subscriptions go into one
 * composite, which unSubscribe clears.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.UserPaperManualMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.vp.online.util.OnlineExamConfig;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 成绩页中介
 */
class OnlineScorePresenter implements OnlineScoreContract.Presenter {

    public static final String TAG = "OnlineScorePresenter";

    /**
     * Milliseconds each fetch waits after the gateway emits, which also spaces out the repeated
     * status polls.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Upper bound on extra fetches: with 3, a session that never reaches status 2 is requested
     * four times in all and then shown as it is.
     */
    private static final int RETRY_TIMES = 3;

    private final DataLayer mDataLayer;
    private final OnlineScoreActivity.Config mConfig;
    private final OnlineScoreContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Holds every request started here so unSubscribe can cancel them together; clear() leaves the
     * composite usable, so later requests can still be added.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Last non-null normal-mode result, read by getPassModel.
     */
    private PeriodicResultAndExam mResultAndExam;
    /**
     * Last non-null AI result, read by getPassModel, getExamId and goStandardResponse, so
     * clickResponse only has an exam id once the AI fetch has delivered.
     */
    private PeriodicResultAndQuestionMark mResultAndQuestion;
    /**
     * Counts repeated fetches and is never reset, so the retry budget is spent once per presenter
     * instance.
     */
    private int mRetryTimes;

    OnlineScorePresenter(DataLayer dataLayer, OnlineScoreContract.View view,
                         BaseSchedulerProvider provider, OnlineScoreActivity.Config config) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = provider;
        mConfig = config;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // 当前是ai模式，则请求ai成绩
        if (mConfig.isAIMode()) {
            getResultAndQuestionMark();
        } else {
            getResultAndExam();
        }
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void getResultAndExam() {
        mView.setLoadingIndicator(true);
        // The request runs on the io scheduler and its delayed result is observed on the ui
        // scheduler, so every view call in the callbacks happens on the UI thread.
        Subscription subscription = mDataLayer.getOnlineExamGatewayService().getResultAndExam(mConfig.getSessionId(), mConfig
                .getUserLatestAnswerTime())
                .delay(DELAY_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                    @Override
                    public void call(PeriodicResultAndExam resultAndExam) {
                        // A null result is reported as a business error and stops here without
                        // retrying.
                        if (resultAndExam == null) {
                            mView.showErrorIndicator(new ExpBizException());
                            return;
                        }
                        // Analytics run before any branch, so they fire once for every non-null
                        // response, retries included.
                        collectDataHandInPaper(resultAndExam);

                        mResultAndExam = resultAndExam;
                        PeriodicExamSession.Exam exam = resultAndExam.getExam();
                        UserExamSession userExamSession = resultAndExam.getUserExamSession();

                        // The autonomous-marking check needs both the exam and the user session;
                        // if either is missing, the flow falls through to the status check.
                        if (exam != null && userExamSession != null) {
                            MarkStrategy markStrategy = exam.getMarkStrategy();
                            // 是否是自主阅卷, 满足三个条件，有自主阅卷策略，不存在主观题分数，存在自主阅卷记录，优先跳转自主阅卷结果页
                            if (markStrategy != null && markStrategy
                                    .getSubjectiveMarkStrategy() == 2
                                    && userExamSession.getSubjectiveScore() == null) {
                                UserPaperManualMark userPaperManualMark = resultAndExam.getUserPaperManualMark();
                                // Without a manual mark record the screen does not redirect and
                                // continues to the status check below.
                                if (userPaperManualMark != null) {
                                    mView.gotoAutonomousResult(exam.getName(), userPaperManualMark.getId());
                                    return;
                                }
                            }
                        }

                        // Status 2 ends polling; any other status on the first response raises the
                        // counter to 1 and fetches again, up to a count of 3. A null session skips
                        // polling and is shown at once.
                        if (userExamSession != null &&
                                userExamSession.getStatus() != 2 &&
                                mRetryTimes < RETRY_TIMES) {
                            mRetryTimes++;
                            ExpLog.iLocal("OnlineScorePresenter", "action=getResultAndExam; mRetryTimes=" + mRetryTimes + "; " +
                                    "userExamSession.getStatus()=" + userExamSession.getStatus());
                            // The new request's subscription is added to the composite beside the
                            // current one, so unSubscribe also cancels a pending retry.
                            getResultAndExam();
                        } else {
                            // Reached after status 2, after the third retry, or when the session
                            // is absent, so the view may receive a session still in another
                            // status.
                            mView.refreshView(resultAndExam);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors skip the retry loop and go straight to the error view.
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getResultAndQuestionMark() {
        mView.setLoadingIndicator(true);
        // Same flow as getResultAndExam but without analytics or the autonomous-marking redirect;
        // the trailing 0 is passed to the gateway as it stands.
        Subscription subscription = mDataLayer.getOnlineExamGatewayService().getOnlineResultAndQuestionMark(mConfig
                .getSessionId(), mConfig.getUserLatestAnswerTime(), 0)
                .delay(DELAY_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndQuestionMark>() {
                    @Override
                    public void call(PeriodicResultAndQuestionMark detail) {
                        if (detail == null) {
                            mView.showErrorIndicator(new ExpBizException());
                            return;
                        }

                        // Stored before the status check, so even a response that triggers a retry
                        // is available to clickResponse and getPassModel.
                        mResultAndQuestion = detail;
                        UserExamSession userExamSession = detail.getUserExamSession();
                        if (userExamSession != null &&
                                userExamSession.getStatus() != 2 &&
                                mRetryTimes < RETRY_TIMES) {
                            mRetryTimes++;
                            ExpLog.iLocal("OnlineScorePresenter", "action=getResultAndExam; mRetryTimes=" + mRetryTimes + "; " +
                                    "userExamSession.getStatus()=" + userExamSession.getStatus());
                            getResultAndQuestionMark();
                        } else {
                            mView.refreshAIView(detail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shows the response loading state; createSession hides it on failure, and goStandardResponse
     * hides it after launching.
     */
    public void clickResponse() {
        mView.showResponseLoading(true);
        createSession();
    }

    private void createSession() {
        // getExamId returns null when no AI result has arrived, and the exam service receives that
        // value as it is.
        Subscription subscription = mDataLayer.getExamService().createUserExamSession(getExamId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session shows the status error toast and ends the loading state
                        // so the user can press again.
                        if (null == userExamSession) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            mView.showResponseLoading(false);
                        } else {
                            goStandardResponse(userExamSession);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure shows the exception's message and ends the loading state.
                        mView.showToast(throwable.getMessage());
                        mView.showResponseLoading(false);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void goStandardResponse(UserExamSession userExamSession) {
        // The builder is filled from the stored AI result, whose overload always marks the
        // response as an AI result.
        StandardResponseContainerConfig.Builder builder = OnlineExamConfig.getStandardResponseBuilder(
                userExamSession.getUserExamSessionId(), mResultAndQuestion);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        mView.showResponseLoading(false);

        // The score screen closes after the response container is launched, so it is no longer in
        // the back stack.
        mView.finish();
    }

    /**
     * Walks from the AI result to its periodic session and exam, returning null at the first
     * missing link; the normal-mode result is never consulted.
     */
    private String getExamId() {
        String examId = null;
        if (mResultAndQuestion != null) {
            PeriodicExamSession periodicExamSession = mResultAndQuestion.getPeriodicExamSession();
            if (periodicExamSession != null) {
                PeriodicExamSession.Exam exam = periodicExamSession.getExam();
                if (exam != null) {
                    examId = exam.getId();
                }
            }
        }
        return examId;
    }

    /**
     * 收集已答题数据，计算已答题数据，上报
     */
    private void collectDataHandInPaper(PeriodicResultAndExam resultAndExam) {
        // Reports the session's exam id, score and fixed cost time; nothing is sent when the
        // result or its session is null.
        if (resultAndExam != null) {
            UserExamSession userExamSession = resultAndExam.getUserExamSession();
            if (userExamSession != null) {
                ExamPlayerAnalyticsUtil.handinpaperClick(userExamSession.getExamId(), userExamSession.getScore(),
                        userExamSession.getFixCostTime());
            }
        }
    }

    /**
     * 获取过关模式
     *
     * @return {@link PeriodicExamSession.Exam#getPassModel()}
     */
    @Override
    public int getPassModel() {
        // 0 is the fallback: if the needed result, session or exam is still null, the chained
        // getters throw, the exception is dropped and 0 is returned.
        int passModel = 0;
        try {
            passModel = mConfig.isAIMode() ?
                    mResultAndQuestion.getPeriodicExamSession().getExam().getPassModel() :
                    mResultAndExam.getExam().getPassModel();
        } catch (Exception e) {
        }
        return passModel;
    }

}
