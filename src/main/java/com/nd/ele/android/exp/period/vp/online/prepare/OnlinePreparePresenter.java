/*
 * Drives the preparation page of an online exam: it loads the exam detail, sets up server time,
 * fills the response and enroll area, and starts the answer screen when the user taps the response
 * button. When the detail arrives and the exam is online, it prefetches the prepare data (normal
 * attempt) or continue-prepare data (resumed attempt) in the background and records progress in a
 * status field. A later click reads that status to reuse the result, to wait for it, or to go on
 * without it. Every Rx call fetches on the io scheduler, handles results on the ui scheduler, and
 * is added to one CompositeSubscription, so unSubscribe cancels all pending work together.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.EnrollUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.data.director.DramaResponsePrepareDirector;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.model.OnlineExamStatusWrapper;
import com.nd.ele.android.exp.period.common.type.PrepareStatus;
import com.nd.ele.android.exp.period.common.util.OnlineExamStatusUtil;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.ele.android.exp.period.vp.online.util.OnlineExamConfig;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlinePreparePresenter implements OnlinePrepareContract.Presenter {

    public static final String TAG = "OnlinePreparePresenter";
    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private final DataLayer.AnswerService mAnswerService;
    private final DataLayer.ExamService mExamService;
    private final OnlinePrepareContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final OnlinePrepareConfig mPrepareConfig;
    /**
     * Fixed at construction; it is used for fetching the detail and for the enroll pages, while
     * getExamId reads the id from the loaded detail instead.
     */
    private final String mOnlineExamId;
    /**
     * Starts as the detail preloaded in the config, possibly null, and is replaced by each
     * successful fetch; most callbacks dereference it without a null check, so it must be loaded
     * before they run.
     */
    private OnlineExamDetail mOnlineExamDetail;
    private CompositeSubscription mSubscriptions;
    private Prepare mPrepare;
    private ContinuePrepare mContinuePrepare;
    /**
     * Progress of the prefetch for a normal attempt; UN_START falls into the default branch of
     * normalResponse, which starts the prepare request itself.
     */
    private PrepareStatus mPrepareStatus = PrepareStatus.UN_START;
    /**
     * Same lifecycle as mPrepareStatus, for a resumed attempt, read by continueResponse.
     */
    private PrepareStatus mContinuePrepareStatus = PrepareStatus.UN_START;
    private MapScriptable mEnrollInfo;
    /**
     * When true, the prepare callback goes straight on to create the session instead of only
     * storing the result; a click during STARTING sets it so the pending request finishes the job.
     */
    private boolean mPrepareDirect;
    private boolean mContinuePrepareDirect;

    OnlinePreparePresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                           DataLayer.AnswerService answerService,
                           DataLayer.ExamService examService,
                           OnlinePrepareContract.View view,
                           BaseSchedulerProvider schedulerProvider,
                           OnlinePrepareConfig prepareConfig) {
        mOnlineExamGatewayService = onlineExamGatewayService;
        mAnswerService = answerService;
        mExamService = examService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPrepareConfig = prepareConfig;
        mOnlineExamId = prepareConfig.getOnlineExamId();
        mOnlineExamDetail = prepareConfig.getOnlineExamDetail();

        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Only a detail preloaded in the config is handled here; when there is none this method
     * fetches nothing and leaves the loading indicator on, and getOnlineExamDetail is the method
     * that fetches one.
     */
    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        mView.setLoadingIndicator(true);
        if (mOnlineExamDetail != null) {
            handleOnlineExamDetail(mOnlineExamDetail);
            collectDataEnterPage(mOnlineExamDetail);
        }
    }

    /**
     * clear unsubscribes every pending request but keeps the composite usable, so the presenter
     * can subscribe again after a later call.
     */
    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    private void collectDataEnterPage(OnlineExamDetail onlineExamDetail) {
        if (onlineExamDetail != null) {
            ExamPlayerAnalyticsUtil.enterHomepage(onlineExamDetail.getPeriodicExamUserStatus(), getExamId());
        }
    }

    /**
     * Disables the response button for the duration of the request; on success
     * handleOnlineExamDetail sets the button again through setResponseStatue or the finished
     * label, and on error the view shows the throwable.
     */
    @Override
    public void getOnlineExamDetail() {
        mView.setResponseBtnEnable(false);
        Subscription subscription = mOnlineExamGatewayService.getOnlineExamDetail(mOnlineExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineExamDetail>() {
                    @Override
                    public void call(OnlineExamDetail onlineExamDetail) {
                        handleOnlineExamDetail(onlineExamDetail);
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
     * A null detail shows the error view through a fresh ExpBizException, and the loading
     * indicator is not cleared in that case.
     */
    private void handleOnlineExamDetail(OnlineExamDetail onlineExamDetail) {
        if (onlineExamDetail == null) {
            showGetDataErrorView();
        } else {
            mView.setLoadingIndicator(false);
            mOnlineExamDetail = onlineExamDetail;
            ExamPlayerAnalyticsUtil.view(mOnlineExamId);
            // Seeds the shared server clock from the time in the detail and supplies the answer
            // service as the way to query the server time again.
            ServerTimeUtils.init(mView.getActivity(), TimeUtils.formatLong(onlineExamDetail.getServerTime()), new GetTimeable() {
                @Override
                public long queryTime() {
                    return mAnswerService.getServerTime();
                }
            });
            mView.refreshView(onlineExamDetail);
            // Prefetching happens only for online exams; a single-response exam marks both
            // statuses NEEDLESS, so a later click creates the session with no prepare data and
            // opens the standard screen.
            if (mPrepareConfig.isOnline()) {
                if (onlineExamDetail.isSingleResponse()) {
                    mPrepareStatus = PrepareStatus.NEEDLESS;
                    mContinuePrepareStatus = PrepareStatus.NEEDLESS;
                } else if (mOnlineExamDetail.isNormal()) {
                    prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), false);
                } else if (mOnlineExamDetail.isContinue()) {
                    continuePrepareExam(mOnlineExamDetail.getUserExamSession().getUserExamSessionId(), false);
                }
            }

            boolean showWrong = mPrepareConfig.isOnline() && mOnlineExamDetail.isShowWrongQuestion();
            mView.showWrongQuestionBtn(showWrong);

            // For status 6 the button shows the ele_exp_ped_finished label with false as its last
            // argument, and the enroll check and enroll info are skipped.
            if (mOnlineExamDetail.getPeriodicExamUserStatus() == 6) {
                mView.setResponseBtnContent(mView.getActivity().getString(R.string.ele_exp_ped_finished), null, false);
            } else {
                checkEnrollStatue(onlineExamDetail);
                // Reapplies the last enroll info given to refreshEnrollInfo so the pay and enroll
                // views match a reloaded detail.
                refreshEnrollInfo(mEnrollInfo);
            }

        }
    }

    /**
     * Example: a prefetch started with goDirect false stores the prepare and sets SUCCESS; if the
     * user clicked meanwhile, normalResponse has set mPrepareDirect to true, so this callback
     * calls createSession instead of waiting for another click.
     */
    private void prepareExam(String examSessionId, boolean goDirect) {
        mPrepareDirect = goDirect;
        mPrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getPrepare(examSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Prepare>() {
                    @Override
                    public void call(Prepare prepare) {
                        // A null prepare counts as an error; only a click-driven request tells the
                        // user, hides the loading state and restores the button, while a
                        // background prefetch fails silently.
                        if (prepare == null) {
                            mPrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "prepare is null!");
                            if (mPrepareDirect) {
                                mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                                mView.showResponseLoading(false);
                                setResponseStatue(mOnlineExamDetail);
                            }
                        } else {
                            mPrepare = prepare;
                            mPrepareStatus = PrepareStatus.SUCCESS;
                            if (mPrepareDirect) {
                                createSession(mPrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("prepare", prepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        // The status is set to ERROR after any user feedback, so a later click
                        // takes the ERROR branch and creates a session without prepare data.
                        if (mPrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                            setResponseStatue(mOnlineExamDetail);
                        }
                        mPrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Mirrors prepareExam for a resumed attempt; on success with the direct flag set it opens the
     * prepare screen with the existing user session and only the continue-prepare data, because no
     * new session is created.
     */
    private void continuePrepareExam(String userExamSessionId, boolean goDirect) {
        mContinuePrepareDirect = goDirect;
        mContinuePrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getContinuePrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ContinuePrepare>() {
                    @Override
                    public void call(ContinuePrepare continuePrepare) {
                        if (continuePrepare == null) {
                            mContinuePrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "continuePrepare is null!");
                            if (mContinuePrepareDirect) {
                                mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                                mView.showResponseLoading(false);
                                setResponseStatue(mOnlineExamDetail);
                            }
                        } else {
                            mContinuePrepare = continuePrepare;
                            mContinuePrepareStatus = PrepareStatus.SUCCESS;
                            if (mContinuePrepareDirect) {
                                goPrepareResponse(mOnlineExamDetail.getUserExamSession(), null, continuePrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("continuePrepare", continuePrepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        if (mContinuePrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                            setResponseStatue(mOnlineExamDetail);
                        }
                        mContinuePrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Starts two timers keyed by name; whichever screen is opened ends its own key (standard or
     * prepare) in goStandardResponse or goPrepareResponse. A detail that is neither normal nor
     * continue only records the analytics event.
     */
    private void handleResponseClick() {
        ConsumeUtils.iStart("online_standard_response");
        ConsumeUtils.iStart("online_prepare_response");
        ExamPlayerAnalyticsUtil.startExam(getExamId());
        if (mOnlineExamDetail.isNormal()) {
            normalResponse();
        } else if (mOnlineExamDetail.isContinue()) {
            continueResponse(mOnlineExamDetail.getUserExamSession());
        }
    }

    /**
     * Shows the loading state first; each branch either opens a screen, which hides it again, or
     * leaves it on until the pending prepare request finishes.
     */
    private void normalResponse() {
        mView.showResponseLoading(true);
        switch (mPrepareStatus) {
            case SUCCESS:
                createSession(mPrepare);
                break;
            case STARTING:
                mPrepareDirect = true;
                break;
            case ERROR:
            // NEEDLESS and ERROR both pass null, so createSession uses the overload without a
            // paper strategy.
            case NEEDLESS:
                createSession(null);
                break;
            default:
                prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), true);
                break;
        }
    }

    /**
     * A null session shows a toast and leaves the loading state off; ERROR and NEEDLESS open the
     * standard screen directly, since the session already exists.
     */
    private void continueResponse(UserExamSession userExamSession) {
        if (userExamSession == null) {
            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
        } else {
            mView.showResponseLoading(true);
            switch (mContinuePrepareStatus) {
                case SUCCESS:
                    goPrepareResponse(userExamSession, null, mContinuePrepare);
                    break;
                case STARTING:
                    mContinuePrepareDirect = true;
                    break;
                case ERROR:
                case NEEDLESS:
                    goStandardResponse(userExamSession);
                    break;
                default:
                    continuePrepareExam(userExamSession.getUserExamSessionId(), true);
                    break;
            }
        }
    }

    /**
     * Without an exam id the detail is reloaded instead of creating a session, which refreshes the
     * page state.
     */
    private void createSession(Prepare prepare) {
        final String examId = getExamId();
        if (examId == null) {
            refreshExamDetail();
        } else {
            Observable<UserExamSession> observableSession;
            if (prepare != null) {
                String paperId = null;
                Paper paper = prepare.getPaper();
                // A prepare without a paper still builds a strategy, with a null paper id.
                if (paper != null) {
                    paperId = prepare.getPaper().getId();
                }
                ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, paperId);
                observableSession = mExamService.createUserExamSession(examId, examPaperStrategy);
            } else {
                observableSession = mExamService.createUserExamSession(examId);
            }
            Subscription subscription = observableSession.subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<UserExamSession>() {
                        @Override
                        public void call(UserExamSession userExamSession) {
                            if (userExamSession == null) {
                                mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                                refreshExamDetail();
                            } else {
                                // The status is read when the session arrives, so a session
                                // created from an ERROR or NEEDLESS state opens the standard
                                // screen, and only a SUCCESS prefetch passes mPrepare to the
                                // prepare screen.
                                if (mPrepareStatus == PrepareStatus.SUCCESS) {
                                    goPrepareResponse(userExamSession, mPrepare, null);
                                } else {
                                    goStandardResponse(userExamSession);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.showToast(throwable.getMessage());
                            // Any failure in creating the session reloads the detail after the
                            // toast so the button reflects the current server state.
                            refreshExamDetail();
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Sets the view's refreshing state before fetching; getOnlineExamDetail then disables the
     * button until the new detail is handled.
     */
    private void refreshExamDetail() {
        mView.setRefreshing(true);
        getOnlineExamDetail();
    }

    /**
     * Launches the standard answer container built from the session id and detail, then hides the
     * loading state and resets the button for when the user returns.
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        ConsumeUtils.iEnd("online_standard_response");
        StandardResponseContainerConfig.Builder builder = OnlineExamConfig.getStandardResponseBuilder(userExamSession.getUserExamSessionId(), mOnlineExamDetail);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        mView.showResponseLoading(false);
        setResponseStatue(mOnlineExamDetail);
    }

    /**
     * Exactly one of prepare and continuePrepare is non-null at each call site here; the container
     * gets the prepare director class together with whichever data was prefetched.
     */
    private void goPrepareResponse(UserExamSession userExamSession, Prepare prepare, ContinuePrepare continuePrepare) {
        ConsumeUtils.iEnd("online_prepare_response");
        StandardResponseContainerConfig.Builder builder = OnlineExamConfig.getStandardResponseBuilder(userExamSession.getUserExamSessionId(), mOnlineExamDetail);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.setDramaDirectorClass(DramaResponsePrepareDirector.class)
                .setPrepare(prepare)
                .setContinuePrepare(continuePrepare)
                .build());
        mView.showResponseLoading(false);
        setResponseStatue(mOnlineExamDetail);
    }

    /**
     * Offline exams always get the offline label with the button disabled; online exams take the
     * label, tip and enabled flag that OnlineExamStatusUtil derives from the detail.
     */
    @Override
    public void setResponseStatue(OnlineExamDetail onlineExamDetail) {
        Context context = mView.getActivity();
        if (!mPrepareConfig.isOnline()) {
            mView.setResponseBtnContent(context.getString(R.string.ele_exp_ped_offline_exam), false);
        } else {
            OnlineExamStatusWrapper wrapper = OnlineExamStatusUtil.get(onlineExamDetail);
            mView.setResponseBtnContent(wrapper.getContent(), wrapper.getTip(), wrapper.isEnableResponse());
        }
    }

    @Override
    public void getQuestionMarkAndAnalysisStrategy(final String sessionId, final boolean isScored) {
        // The analyse button and the answer card are decided separately: the button also needs
        // isScored and permission to analyse, while the card needs a paper with parts; both need
        // showScore. Errors are only printed and leave the view as it was.
        Subscription subscription = mOnlineExamGatewayService.getQuestionMarkAndAnalysisStrategy(sessionId, 11)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineResultAndQuestionMark>() {
                    @Override
                    public void call(final OnlineResultAndQuestionMark onlineResultAndQuestionMark) {
                        if (isScored && onlineResultAndQuestionMark != null && onlineResultAndQuestionMark.isCanAnalysis() && mOnlineExamDetail.showScore()) {
                            mView.showAnalyseBtn(sessionId);
                        } else {
                            mView.dismissAnalyseBtn();
                        }

                        if (onlineResultAndQuestionMark != null && onlineResultAndQuestionMark.getPaper() != null && mOnlineExamDetail.showScore()) {
                            Paper paper = onlineResultAndQuestionMark.getPaper();
                            List<Paper.Part> parts = paper.getParts();
                            if (parts != null) {
                                // The card info is built from the paper parts paired with the
                                // user's question marks, and the view is told whether tapping into
                                // analysis is allowed.
                                List<ResultAnswerCardInfo> answerCardInfos = ResultAnswerCardInfo.generalAnswerCardInfos(parts, onlineResultAndQuestionMark.getUserQuestionMarks());
                                mView.showAnswerCard(answerCardInfos, onlineResultAndQuestionMark.isCanAnalysis());
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getAnalysisStrategy(final String sessionId) {
        // Like the analyse-button part of getQuestionMarkAndAnalysisStrategy, but it also requires
        // an online exam and draws no answer card.
        Subscription subscription = mOnlineExamGatewayService.getAnalysisStrategy(sessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineAnalysisStrategy>() {
                    @Override
                    public void call(final OnlineAnalysisStrategy onlineAnalysisStrategy) {
                        if (mPrepareConfig.isOnline() && onlineAnalysisStrategy != null && onlineAnalysisStrategy.isCanAnalysis() && mOnlineExamDetail.showScore()) {
                            mView.showAnalyseBtn(sessionId);
                        } else {
                            mView.dismissAnalyseBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * An exam that needs enrolling opens the enroll page instead of starting a response, so no
     * session is created until enrolling is done.
     */
    @Override
    public void clickResponseBtn() {
        if (isNeedEnroll()) {
            clickEnrollBtn();
        } else {
            mView.goResponse();
            handleResponseClick();
        }
    }

    @Override
    public String getExamId() {
        return mOnlineExamDetail == null ? null : mOnlineExamDetail.getExamId();
    }

    @Override
    public String getExamName() {
        return mOnlineExamDetail == null ? null : mOnlineExamDetail.getExamName();
    }

    /**
     * Walks detail, periodic session and exam, and returns 0 when any link in that chain is null.
     */
    @Override
    public int getPassModel() {
        PeriodicExamSession periodicExamSession;
        int passModel = 0;
        if (mOnlineExamDetail != null) {
            periodicExamSession = mOnlineExamDetail.getPeriodicExamSession();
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
     * 判断报名状态，决定作答按钮显示样式。
     */
    private void checkEnrollStatue(OnlineExamDetail examDetail) {
        // An exam that needs enrolling gets the enroll fragment in place of the response button,
        // so setResponseStatue is not applied in that branch.
        if (isNeedEnroll()) {
            int type = getEnrollModelType();
            Fragment fragment = getEnrollFragment(type);
            mView.setEnrollBtn(fragment);
        } else {
            mView.showResponseBtnFragment();
            setResponseStatue(examDetail);
        }
    }

    /**
     * 考试是否需要报名
     */
    private boolean isNeedEnroll() {
        return mOnlineExamDetail != null && mOnlineExamDetail.isNeedEnroll();
    }

    private void showGetDataErrorView() {
        mView.showErrorIndicator(new ExpBizException());
    }

    /**
     * The value returned here is sent as text to the enroll page and passed to getEnrollFragment.
     */
    private int getEnrollModelType() {
        return 0;
    }

    private void clickEnrollBtn() {
        // Tells the view that the page should refresh on resume, so returning from the enroll page
        // can reload the enroll state.
        mView.setIsRefreshByResume(true);
        GoPageHelper.goPageToEnroll(mView.getActivity(), mOnlineExamId, String.valueOf(getEnrollModelType()));
    }

    private Fragment getEnrollFragment(int type) {
        // The activity's hashCode serves as the key for this page's enroll button, and
        // refreEnrollBtn passes the same key to refresh it.
        return EnrollUtils.getEnrollNewWholeBtn(mView.getActivity(), mOnlineExamId, mView.getActivity().hashCode());
    }

    @Override
    public void refreEnrollBtn() {
        EnrollUtils.refreshEnrollBtn(mView.getActivity(), mOnlineExamId, mView.getActivity().hashCode());
    }

    /**
     * Stores the info even when enrolling is not needed, so handleOnlineExamDetail can reapply it
     * after a reload.
     */
    @Override
    public void refreshEnrollInfo(MapScriptable enrollInfo) {
        mEnrollInfo = enrollInfo;
        if (isNeedEnroll()) {
            // All pay views are hidden first, so they appear only when the info holds the
            // show-pay-info key and its value is true; the enroll info view shows in both cases.
            mView.showPriceInfoView(false);
            mView.showDiscountInfoView(false);
            mView.showVipInfoView(false);
            mView.showPayinfoDivider(false);

            if (enrollInfo != null && enrollInfo.containsKey("KEY_ELENROLL_IS_SHOW_PAY_INFO")) {
                boolean isShowPayInfo = (Boolean) enrollInfo.get("KEY_ELENROLL_IS_SHOW_PAY_INFO");
                if (isShowPayInfo) {
                    mView.showPriceInfoView(true);
                    mView.setPriceType(!isShowPayInfo);
                    mView.showDiscountInfoView(true);
                    mView.showVipInfoView(true);
                    mView.showPayinfoDivider(true);
                }
            }
            mView.showEnrollInfoView(true);
        } else {
            // Without enrolling, every pay and enroll view and the cart are hidden.
            mView.showPriceInfoView(false);
            mView.showDiscountInfoView(false);
            mView.showVipInfoView(false);
            mView.showEnrollInfoView(false);
            mView.showPayinfoDivider(false);
            mView.showCart(false);
        }

    }

}
