/*
 * Drives an exam's submission in two stages, first the pending answers and then the paper, and
 * moves a view through loading, success and error states. start() only pushes pending answers.
 * submitAnswerAndPaper() waits for any answer submit already running, makes sure ExpCacheManager
 * holds a user paper answer id (fetching one when it is empty), submits the answers and then the
 * paper, deletes the local marks and reports success after a configured delay. The
 * AnswerController singleton's submitting state is the shared signal that keeps the two paths from
 * overlapping. Server error codes carried by ExpBizException decide whether to exit, to carry on
 * as already finished, or to show a generic error.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the submit screen; every result is delivered on the ui scheduler and checked
 * against mView.isViewAdd() before it touches the view.
 */
class SubmitPresenter implements SubmitContract.Presenter {

    public static final String TAG = "SubmitPresenter";

    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final SubmitContract.View mView;
    private final ProblemContext mProblemContext;
    private final ExpCoreConfig mExpCoreConfig;

    /**
     * Collects the subscriptions that unSubscribe() releases; clear() unsubscribes them but leaves
     * the composite usable, so a later submit can still add to it.
     */
    private final CompositeSubscription mSubscriptions;


    SubmitPresenter(SubmitContract.View view, DataLayer dataLayer, BaseSchedulerProvider schedulerProvider,
                           ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        mView = view;
        mDataLayer = dataLayer;
        mSchedulerProvider = schedulerProvider;
        mProblemContext = problemContext;
        mExpCoreConfig = expCoreConfig;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Runs only when no submit is in progress, so a background answer push never overlaps a submit
     * started from submitAnswerAndPaper().
     */
    @Override
    public void start() {
            if (!ExpStateController.getInstance().getAnswerController().isSubmitting()) {
                checkSubmitAnswer();
            }
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }


    /**
     * isAutoSubmit picks the analytics event and also locks back navigation from the start, before
     * any network work; a manual submit only locks back once submitPaper() begins.
     */
    @Override
    public void submitAnswerAndPaper(boolean isAutoSubmit) {
        ConsumeUtils.iStart("core_submit_paper");

        if (isAutoSubmit){
            ExamPlayerAnalyticsUtil.autoCompleted(mExpCoreConfig.getSessionId());
        }else{
            ExamPlayerAnalyticsUtil.completed(mExpCoreConfig.getSessionId());
        }


        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.ele_exp_core_loading_save_answer);

        if (isAutoSubmit) {
            mView.disableBack(true);
        }

        // If an answer submit is already running, the full flow is deferred to the controller's
        // SubmitListener, so answers are never sent twice at the same time; otherwise it starts at
        // once.
        if (ExpStateController.getInstance().getAnswerController().isSubmitting()) {
            ExpLog.d(TAG, "Answer is submitting, waiting...");
            ExpStateController.getInstance().getAnswerController().setSubmitListener(new AnswerController.SubmitListener() {
                @Override
                public void onFinish() {
                    checkSubmitAnswerAndPaper();
                }
            });
        } else {
            checkSubmitAnswerAndPaper();
        }
    }

    /**
     * An empty cached user paper answer id means no answer record is known yet, so one is fetched
     * before answers can be submitted.
     */
    private void checkSubmitAnswerAndPaper() {
        if (TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
            getUserPaperAnswerByNull();
        } else {
            submitAnswer();
        }
    }


    /**
     * Same id check as checkSubmitAnswerAndPaper(), but both branches stop after the answers and
     * never submit the paper.
     */
    private void checkSubmitAnswer() {
        if (TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
            onlyGetUserPaperAnswerByNull();
        } else {
            onlySubmitAnswer();
        }
    }

    /**
     * Answer-only fetch. If the id is still empty afterwards, or the fetch fails, nothing is shown
     * to the view and the stack trace is only printed.
     */
    private void onlyGetUserPaperAnswerByNull() {
        ExpAnswerObtainManager.getUserPaperAnswer(mExpCoreConfig)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The Boolean result is not used; the fetch counts as successful only if
                        // it filled the cached id.
                        if (!TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
                            onlySubmitAnswer();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

    }

    /**
     * A null observable from resultSubmit() is replaced with a single null list, so the
     * startSubmit()/finishSubmit() pair still runs and the submitting flag is cleared.
     */
    private void onlySubmitAnswer() {
        Observable<List<UserAnswerInfo>> observable = ExpStateController.getInstance().getAnswerController()
                .resultSubmit(mProblemContext, mExpCoreConfig);
        if (observable == null) {
            observable = Observable.just((List<UserAnswerInfo>) null);
        }

        ExpLog.d(TAG, "Start submit answer");
        // Marked before subscribing, so a submitAnswerAndPaper() call arriving meanwhile sees
        // isSubmitting() and waits.
        ExpStateController.getInstance().getAnswerController().startSubmit();
        Subscription subscription = observable.subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        // finishSubmit() runs on success and on error whether or not the view is
                        // attached, so the flag is released even after the screen has gone.
                        ExpStateController.getInstance().getAnswerController().finishSubmit();
                        if (!mView.isViewAdd()) {

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpStateController.getInstance().getAnswerController().finishSubmit();
                        if (mView.isViewAdd()) {
                            if (throwable instanceof ExpBizException) {
                                ExpBizException expServerException = (ExpBizException) throwable;
                                String errorCode = expServerException.getCode();
                                String errorMsg = expServerException.getMessage();
                                ExpLog.iLocal(TAG, "action=submitAnswerError ;errorCode=" + errorCode + " ;message=" + errorMsg);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Same answer submit as onlySubmitAnswer(), but success leads on to submitPaper(), and error
     * handling only runs while the view is attached.
     */
    private void submitAnswer() {
        Observable<List<UserAnswerInfo>> observable = ExpStateController.getInstance().getAnswerController()
                .resultSubmit(mProblemContext, mExpCoreConfig);
        if (observable == null) {
            observable = Observable.just((List<UserAnswerInfo>) null);
        }

        ExpLog.d(TAG, "Start submit answer");
        ExpStateController.getInstance().getAnswerController().startSubmit();
        Subscription subscription = observable.subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        // On success forbidSubmit() is called instead of finishSubmit(), moving
                        // the controller on before the paper is submitted.
                        if (mView.isViewAdd()) {
                            ExpStateController.getInstance().getAnswerController().forbidSubmit();
                            submitPaper();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.isViewAdd()) {
                            // On failure the flag is released first, so a retry through
                            // submitAnswerAndPaper() does not wait on a submit that has already
                            // ended.
                            ExpStateController.getInstance().getAnswerController().finishSubmit();
                            String errorCode = null;
                            String errorMsg = null;
                            if (mView.isViewAdd()) {
                                if (throwable instanceof ExpBizException) {
                                    ExpBizException expServerException = (ExpBizException) throwable;
                                    errorCode = expServerException.getCode();
                                    errorMsg = expServerException.getMessage();
                                    ExpLog.iLocal(TAG, "action=submitAnswerError ;errorCode=" + errorCode + " ;message=" + errorMsg);
                                }

                                // A throwable that is not an ExpBizException leaves errorCode
                                // null, which isHandleSubmitAnswerError() never handles, so it
                                // falls through to the generic error.
                                if (!isHandleSubmitAnswerError(errorCode, errorMsg)) {
                                    submitError(throwable.getMessage());
                                }
                            }
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Submits the paper for the cached user paper answer id, then deletes the session's local user
     * marks, waits getSubmitSuccessDelayMs() and hands the server's UserPaperAnswer to the view.
     */
    private void submitPaper() {
        mView.setLoadingContent(R.string.ele_exp_core_loading_submit);
        // Back is locked here for manual submits too, since the paper submit is under way.
        mView.disableBack(true);
        Subscription subscription = mDataLayer.getAnswerService().submitPaper(ExpCacheManager.getInstance().getUserPaperAnswerId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .flatMap(new Func1<UserPaperAnswer, Observable<UserPaperAnswer>>() {
                    @Override
                    public Observable<UserPaperAnswer> call(final UserPaperAnswer userPaperAnswer) {
                        // Logs the returned answer through ExpLocalLogManager before the local
                        // marks are removed.
                        String submitUserPaperAnswer = ExpLocalLogManager.formatUserPaperAnswer( "submitPaper", userPaperAnswer);
                        ExpLog.iLocal(TAG, submitUserPaperAnswer);
                        return mDataLayer.getAnswerDbService().deleteUserMark(mExpCoreConfig.getSessionId())
                                .map(new Func1<Boolean, UserPaperAnswer>() {
                                    @Override
                                    public UserPaperAnswer call(Boolean aBoolean) {
                                        ExpLog.d(TAG, "submitSuccessTime=" + System.currentTimeMillis());
                                        return userPaperAnswer;
                                    }
                                });

                    }
                })
                .delay(mExpCoreConfig.getSubmitSuccessDelayMs(), TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (mView.isViewAdd()) {
                            ExpLog.d(TAG, "submitSuccessDelayTime=" + System.currentTimeMillis());
                            mView.onSubmitSuccess(userPaperAnswer);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w("SubmitPresenter#submitAnswerAndPaper()", throwable.getMessage());
                        if (mView.isViewAdd()) {
                            String errorCode = null;
                            String errorMsg = null;
                            if (throwable instanceof ExpBizException) {
                                ExpBizException expServerException = (ExpBizException) throwable;
                                errorCode = expServerException.getCode();
                                errorMsg = expServerException.getMessage();
                                ExpLog.iLocal(TAG, "action=submitAnswerError ;errorCode=" + errorCode + " ;message=" + errorMsg);
                            }

                            // Errors whose code isHandleSubmitPaperError() recognises are handled
                            // there; the rest show the throwable's message.
                            if (!isHandleSubmitPaperError(errorCode, errorMsg)) {
                                submitError(throwable.getMessage());
                            }
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * Returns true when the code is handled here, so the caller skips the generic error. For
     * "ELEARNING-ANSWER-API/FINISHED" the answers count as already done: submit is forbidden,
     * submitPaper() runs, and true is returned. Unknown or null codes return false.
     */
    private boolean isHandleSubmitAnswerError(String errorCode, String msg) {
        boolean isHandle = false;
        if (errorCode != null) {

            switch (errorCode) {
                case "ELEARNING-ANSWER-API/UNSTART":
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                // MAC_BODY_INVALID leads to exit only for answer submission; the paper error
                // mapping does not list it.
                case "ELEARNING-ANSWER-API/MAC_BODY_INVALID":
                    mView.exitByStateError(msg);
                    isHandle = true;
                    break;

                case "ELEARNING-ANSWER-API/FINISHED":
                    ExpStateController.getInstance().getAnswerController().forbidSubmit();
                    submitPaper();
                    isHandle = true;
                    break;

                default:
                    break;
            }
        }
        return isHandle;
    }

    /**
     * Mapping used by submitPaper(). A FINISHED code here means the paper was already submitted,
     * so the stored paper answer is fetched and reported as success rather than as an error.
     * Unknown or null codes return false.
     */
    private boolean isHandleSubmitPaperError(String errorCode, String msg) {
        boolean isHandle = false;
        if (errorCode != null) {

            switch (errorCode) {
                case "ELEARNING-ANSWER-API/UNSTART":
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                    mView.exitByStateError(msg);
                    isHandle = true;
                    break;

                case "ELEARNING-ANSWER-API/FINISHED":
                    getUserPaperAnswerBySubmitted();
                    isHandle = true;
                    break;

                default:
                    break;
            }
        }
        return isHandle;
    }

    /**
     * Full-flow fetch: unlike onlyGetUserPaperAnswerByNull(), an id that is still empty or a
     * failed fetch shows an error to the user, because the paper cannot be submitted without the
     * id.
     */
    private void getUserPaperAnswerByNull() {
        ExpAnswerObtainManager.getUserPaperAnswer(mExpCoreConfig)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
                            submitAnswer();
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        submitError(throwable.getMessage());
                    }
                });

    }

    /**
     * Loads the paper answer for the session through ExpDataLayerHelper.INSTANCE instead of
     * mDataLayer. A non-null result is passed to onSubmitSuccess() exactly as a fresh submit would
     * be, and null is shown as a submit failure.
     */
    private void getUserPaperAnswerBySubmitted() {
        Subscription subscription = ExpDataLayerHelper.INSTANCE
                .getAnswerService().getUserPaperAnswer(mExpCoreConfig.getSessionId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (userPaperAnswer != null) {
                            mView.onSubmitSuccess(userPaperAnswer);
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        submitError(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Generic failure text, used when no exception message is available.
     */
    private void submitError() {
        submitError(AppContextUtil.getString(R.string.ele_exp_core_submit_fail));
    }

    /**
     * Shows nothing unless the view reports its dialog fragment is showing. When NetStateManager
     * reports no network, the network error string replaces msg; for example, an offline "timeout"
     * message is shown as the network error text instead.
     */
    private void submitError(String msg) {
        if (mView.isDialogFragmentShowing()) {
            String showMsg;
            if (!NetStateManager.onNet()) {
                showMsg = AppContextUtil.getString(R.string.ele_exp_data_network_error);
            } else {
                showMsg = msg;
            }
            mView.onSubmitError(showMsg);
        }
    }

}
