/*
 * Drives the PK challenge result screen. start shows a loading indicator and fetches the PK record
 * for the stored record id, waiting two seconds first when the parsed latest-answer time is
 * positive. The fetched record is kept in mPkRecords, which the share, return and challenge-again
 * actions read later, so those actions depend on start having delivered a record. Every Rx
 * subscription goes into one CompositeSubscription that unSubscribe clears. The four collectData
 * methods work out which side of the record belongs to the signed-in user and send a matching
 * analytics event.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.content.Context;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchConfig;
import com.nd.ele.android.exp.pk.vp.result.base.PkBaseResultPresenter;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * pk 挑战结果页面
 */
class PkChallengeResultPresenter extends PkBaseResultPresenter implements PkChallengeResultContract.Presenter {

    public static final String TAG = "PkResultPresenter";
    /**
     * Wait in milliseconds (2 * 1000 = 2000) before fetching the record when a positive
     * latest-answer time is present.
     */
    public static final int DELAY_TIME = 2 * 1000;

    private final PkChallengeResultContract.View mView;
    /**
     * One composite per presenter, created in the constructor, holding both the delay timer and
     * the fetch request.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Set only when a non-null record arrives while the fragment is added, and null until then;
     * the click handlers read it.
     */
    private PkRecord mPkRecords;
    private final String mRecordId;
    /**
     * Raw string, parsed in start by the inherited formatUserLatestAnswerTimeStr.
     */
    private final String mUserLatestAnswerTime;
    private PkShareLink mPkShareLink;

    PkChallengeResultPresenter(DataLayer dataLayer,
                               PkChallengeResultContract.View view,
                               BaseSchedulerProvider schedulerProvider,
                               String recordId,
                               String userLatestAnswerTime) {
        super(dataLayer, schedulerProvider);
        mView = view;
        mRecordId = recordId;
        mUserLatestAnswerTime = userLatestAnswerTime;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        // The parsed value may be null. A null or non-positive value goes straight to the fetch
        // and is passed on unchanged as the query argument.
        Long userLatestAnswerTime = formatUserLatestAnswerTimeStr(mUserLatestAnswerTime);

        // Example: a parsed value of 1500 takes the delayed path and the request starts about 2000
        // ms later, while 0 or null fetches at once.
        if (userLatestAnswerTime != null && userLatestAnswerTime > 0) {
            getPkRecordsDelay(userLatestAnswerTime, DELAY_TIME);
        } else {
            getPkRecords(userLatestAnswerTime);
        }
    }

    /**
     * Logs the current time and delay, then schedules getPkRecords with the same time argument.
     */
    private void getPkRecordsDelay(final Long userLatestAnswerTime, int delay) {
        ExpLog.d(TAG + "#getPkRecords()", "currentTime=" + System.currentTimeMillis()
                + "; delay=" + delay);

        // Emits a single true after the delay and runs the fetch on the ui scheduler. An error
        // here is only logged, so the loading indicator stays on.
        Subscription subscription = Observable
                .just(true)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ExpLog.d(TAG + "#getPkRecords()", "startTime=" + System.currentTimeMillis());

                        getPkRecords(userLatestAnswerTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG + "#getPkRecords()", throwable.getMessage());
                    }
                });

        // Kept in the composite so unSubscribe cancels a pending delay before it fires.
        mSubscriptions.add(subscription);
    }

    private void getPkRecords(Long userLatestAnswerTime) {
        // Requests the record by id and latest-answer time on the io scheduler and handles the
        // result on the ui scheduler.
        Subscription subscription = mPkGatewayService
                .getPkRecords(mRecordId, userLatestAnswerTime)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkRecord>() {
                    @Override
                    public void call(PkRecord pkRecord) {
                        // Results arriving after the fragment is detached are dropped before they
                        // touch the view.
                        if (!mView.isAddedFragment()){
                            ExpLog.e(TAG + "#getPkRecords()", "fragment isn't add!");
                            return;
                        }

                        // A null record is only logged: the loading indicator stays visible and
                        // mPkRecords keeps its old value.
                        if (null == pkRecord) {
                            ExpLog.e(TAG + "#getPkRecords()", "pkRecord is null!");
                            return;
                        }

                        //获取答案
                        boolean isMeChallenger = false;
                        // Same test as isMeChallenger. A missing challenger counts as not me, so
                        // the defender's answer is used.
                        UcUserDisplay challenger = pkRecord.getChallenger();
                        if (null != challenger){
                            //是我挑战
                            isMeChallenger = String.valueOf(challenger.getUserId()).equals(UcManagerUtil.getUserId());
                        }
                        PkAnswer pkAnswer = isMeChallenger ? pkRecord.getChallengerPkAnswer()
                                : pkRecord.getDefenderPkAnswer();
                        // Sends the hand-in analytics event for the chosen answer before the view
                        // updates.
                        collectResultData(pkAnswer);

                        mView.setLoadingIndicator(false);
                        // Stored before getShareSetting and refreshView so that later clicks see
                        // this record.
                        mPkRecords = pkRecord;
                        // Looks up the share setting for the record's PK id through the base
                        // presenter.
                        getShareSetting(mPkRecords.getPkId());
                        mView.refreshView(pkRecord);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors after detachment are ignored; otherwise the view shows the error.
                        if (!mView.isAddedFragment()){
                            ExpLog.e(TAG + "#getPkRecords()", "fragment isn't add!");
                            return;
                        }

                        mView.showErrorIndicator(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Does nothing when the answer or its exam session is missing. Otherwise it reports the PK id,
     * the score and the number of answered questions.
     */
    private void collectResultData(PkAnswer pkAnswer){
        if(null != pkAnswer){
            UserExamSession userExamSession = pkAnswer.getUserExamSession();
            if(null != userExamSession){
                ExamPlayerAnalyticsUtil.pkHandinpaperClick(pkAnswer.getPkId(), userExamSession.getScore(), userExamSession.getAnswerQuestionNumber());
            }
        }
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() cancels pending work but leaves the composite usable, so a later start can
            // add to it again.
            mSubscriptions.clear();
        }
    }

    @Override
    public void clickShareBtn(Context context) {
        // Reads mPkRecords directly for the PK id and name, so it expects a record to have been
        // loaded. The analytics call before it skips a null record on its own.
        collectDataShare(mPkRecords);
        handleClickShareBtn(context, mPkRecords.getPkId(), mPkRecords.getName());
    }

    @Override
    public void onPkReturn() {
        // Only records the return analytics event, and a null record sends nothing.
        collectDataReturn(mPkRecords);
    }

    @Override
    protected void showShareBtn() {
        mView.showShareBtn();
    }

    @Override
    public void goChallenge(boolean changeOpponent) {
        // The screen is left and the sticky close event posted before the record check, so both
        // happen even when no record was loaded. The follow-up page opens only when a record
        // exists.
        mView.getActivity().onBackPressed();
        EventBus.postEventSticky("CLOSE_RECORD_EVENT");
        if (null == mPkRecords){
            return;
        }

        // true launches random matching for the same PK id; false replays against the opponent in
        // this record.
        if (changeOpponent){
            collectDataChangeOpponent(mPkRecords);
            //换个对手
            PkRandomMatchActivity.launch(mView.getContext(), new PkRandomMatchConfig.Builder()
                                                                        .setPkId(mPkRecords.getPkId())
                                                                        .build());
        } else {
            collectDataRetraining(mPkRecords);
            //再练一次
            UcUserDisplay ucUserDisplay;
            // The opponent is taken from the other side of the record: the defender when the
            // current user challenged, the challenger otherwise.
            boolean isCurrentUserChallenge = PkUserUtils
                    .isCurrentUserChallenger(mPkRecords.getChallenger());
            if (isCurrentUserChallenge) {//防守方
                ucUserDisplay = mPkRecords.getDefender();
            } else {//挑战方
                ucUserDisplay = mPkRecords.getChallenger();
            }

            // Without an opponent user the error is logged and no page opens.
            if (null == ucUserDisplay){
                ExpLog.e(TAG, "ucUserDisplay is null.");
            } else {
                PkGoPageHelper.goPagePkMatch(mView.getContext(), mPkRecords.getPkId(),
                        String.valueOf(ucUserDisplay.getUserId()));
            }
        }
    }

    /**
     * Builds the change-opponent analytics event from the signed-in user's side: own and opponent
     * answers, own PK points and a status value.
     */
    private void collectDataChangeOpponent(PkRecord pkRecord){
        if(null == pkRecord){
            return;
        }

        PkAnswer myAnswer;
        PkAnswer opponentAnswer;
        int pkPoint;
        // challengeResult starts as the raw status, and the challenger branch keeps it as is.
        int challengeResult = pkRecord.getStatus();
        if (isMeChallenger(pkRecord)) {
            myAnswer = pkRecord.getChallengerPkAnswer();
            opponentAnswer = pkRecord.getDefenderPkAnswer();
            challengeResult = pkRecord.getStatus();
            pkPoint = pkRecord.getChallengerPkPoint();
        } else {
            myAnswer = pkRecord.getDefenderPkAnswer();
            opponentAnswer = pkRecord.getChallengerPkAnswer();
            // For the defender, status 2 and 3 swap and other values pass through; for example,
            // status 3 is reported as 2.
            switch (challengeResult) {
                case 2:
                    challengeResult = 3;
                    break;
                case 3:
                    challengeResult = 2;
                    break;
                default:
                    break;
            }
            // Points come from the same side as myAnswer.
            pkPoint = pkRecord.getDefenderPkPoint();
        }

        UserExamSession myUserExamSession = null;
        if (null != myAnswer){
            myUserExamSession = myAnswer.getUserExamSession();
        }

        UserExamSession opponentUserExamSession = null;
        if (null != opponentAnswer){
            opponentUserExamSession = opponentAnswer.getUserExamSession();
        }

        // The event is sent only when both exam sessions exist; otherwise nothing is reported.
        if (null != myUserExamSession && null != opponentUserExamSession){
            ExamPlayerAnalyticsUtil.pkChangeOpponentClick(pkRecord.getPkId(), challengeResult, pkPoint,
                    myUserExamSession.getScore(), myUserExamSession.getCostTime(), myUserExamSession.getAccuracy(),
                    opponentUserExamSession.getScore(), opponentUserExamSession.getCostTime(),
                    opponentUserExamSession.getAccuracy());
        }
    }

    /**
     * Same steps as collectDataChangeOpponent, including the 2/3 swap for the defender, but it
     * sends the retraining event.
     */
    private void collectDataRetraining(PkRecord pkRecord){
        if(null == pkRecord){
            return;
        }

        PkAnswer myAnswer;
        PkAnswer opponentAnswer;
        int pkPoint;
        int challengeResult = pkRecord.getStatus();
        if (isMeChallenger(pkRecord)) {
            myAnswer = pkRecord.getChallengerPkAnswer();
            opponentAnswer = pkRecord.getDefenderPkAnswer();
            challengeResult = pkRecord.getStatus();
            pkPoint = pkRecord.getChallengerPkPoint();
        } else {
            myAnswer = pkRecord.getDefenderPkAnswer();
            opponentAnswer = pkRecord.getChallengerPkAnswer();
            switch (challengeResult) {
                case 2:
                    challengeResult = 3;
                    break;
                case 3:
                    challengeResult = 2;
                    break;
                default:
                    break;
            }

            pkPoint = pkRecord.getDefenderPkPoint();
        }

        UserExamSession myUserExamSession = null;
        if (null != myAnswer){
            myUserExamSession = myAnswer.getUserExamSession();
        }

        UserExamSession opponentUserExamSession = null;
        if (null != opponentAnswer){
            opponentUserExamSession = opponentAnswer.getUserExamSession();
        }

        if (null != myUserExamSession && null != opponentUserExamSession){
            ExamPlayerAnalyticsUtil.pkRetrainingClick(pkRecord.getPkId(), challengeResult, pkPoint,
                    myUserExamSession.getScore(), myUserExamSession.getCostTime(), myUserExamSession.getAccuracy(),
                    opponentUserExamSession.getScore(), opponentUserExamSession.getCostTime(),
                    opponentUserExamSession.getAccuracy());
        }
    }

    /**
     * Same steps as collectDataChangeOpponent, but it sends the share event, and a null record
     * returns before anything is read.
     */
    private void collectDataShare(PkRecord pkRecord){
        if(null == pkRecord){
            return;
        }

        PkAnswer myAnswer;
        PkAnswer opponentAnswer;
        int pkPoint;
        int challengeResult = pkRecord.getStatus();
        if (isMeChallenger(pkRecord)) {
            myAnswer = pkRecord.getChallengerPkAnswer();
            opponentAnswer = pkRecord.getDefenderPkAnswer();
            challengeResult = pkRecord.getStatus();
            pkPoint = pkRecord.getChallengerPkPoint();
        } else {
            myAnswer = pkRecord.getDefenderPkAnswer();
            opponentAnswer = pkRecord.getChallengerPkAnswer();
            switch (challengeResult) {
                case 2:
                    challengeResult = 3;
                    break;
                case 3:
                    challengeResult = 2;
                    break;
                default:
                    break;
            }

            pkPoint = pkRecord.getDefenderPkPoint();
        }

        UserExamSession myUserExamSession = null;
        if (null != myAnswer){
            myUserExamSession = myAnswer.getUserExamSession();
        }

        UserExamSession opponentUserExamSession = null;
        if (null != opponentAnswer){
            opponentUserExamSession = opponentAnswer.getUserExamSession();
        }

        if (null != myUserExamSession && null != opponentUserExamSession){
            ExamPlayerAnalyticsUtil.pkShareClick(pkRecord.getPkId(), challengeResult, pkPoint,
                    myUserExamSession.getScore(), myUserExamSession.getCostTime(), myUserExamSession.getAccuracy(),
                    opponentUserExamSession.getScore(), opponentUserExamSession.getCostTime(),
                    opponentUserExamSession.getAccuracy());
        }
    }

    /**
     * Same steps as collectDataChangeOpponent, but it sends the return event when both sessions
     * are present.
     */
    private void collectDataReturn(PkRecord pkRecord){
        if(null == pkRecord){
            return;
        }

        PkAnswer myAnswer;
        PkAnswer opponentAnswer;
        int pkPoint;
        int challengeResult = pkRecord.getStatus();
        if (isMeChallenger(pkRecord)) {
            myAnswer = pkRecord.getChallengerPkAnswer();
            opponentAnswer = pkRecord.getDefenderPkAnswer();
            challengeResult = pkRecord.getStatus();
            pkPoint = pkRecord.getChallengerPkPoint();
        } else {
            myAnswer = pkRecord.getDefenderPkAnswer();
            opponentAnswer = pkRecord.getChallengerPkAnswer();
            switch (challengeResult) {
                case 2:
                    challengeResult = 3;
                    break;
                case 3:
                    challengeResult = 2;
                    break;
                default:
                    break;
            }

            pkPoint = pkRecord.getDefenderPkPoint();
        }

        UserExamSession myUserExamSession = null;
        if (null != myAnswer){
            myUserExamSession = myAnswer.getUserExamSession();
        }

        UserExamSession opponentUserExamSession = null;
        if (null != opponentAnswer){
            opponentUserExamSession = opponentAnswer.getUserExamSession();
        }

        if (null != myUserExamSession && null != opponentUserExamSession){
            ExamPlayerAnalyticsUtil.pkReturnClick(pkRecord.getPkId(), challengeResult, pkPoint,
                    myUserExamSession.getScore(), myUserExamSession.getCostTime(), myUserExamSession.getAccuracy(),
                    opponentUserExamSession.getScore(), opponentUserExamSession.getCostTime(),
                    opponentUserExamSession.getAccuracy());
        }
    }

    /**
     * Compares the challenger's user id, turned into a string, with UcManagerUtil.getUserId(). No
     * challenger yields false, which every caller treats as the user being the defender.
     */
    private boolean isMeChallenger(PkRecord pkRecord){
        boolean isMeChallenger = false;
        UcUserDisplay challenger = pkRecord.getChallenger();
        if (null != challenger){
            //是我挑战
            isMeChallenger = String.valueOf(challenger.getUserId()).equals(UcManagerUtil.getUserId());
        }

        return isMeChallenger;
    }
}
