/*
 * Shows the result screen of one online periodic exam session. The screen builds its views, then
 * hands the Config to OnlineScorePresenter, which calls back through the OnlineScoreContract.View
 * methods implemented here. In normal mode refreshView shows the score of a session whose status
 * is 2, runs a 3-second ring countdown and then closes the screen; any other session closes it at
 * once. In AI mode refreshAIView adds a header, an analysis link and a retake button, and posts
 * AIManager events that compare this attempt's accuracy with the last one. Config travels in the
 * launching Intent under RESULT_CONFIG and is read back into mConfig through @Restore with the
 * same key.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.SpanUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.common.fragment.ExpResponseBtnFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.common.util.OnlineExamStatusUtil;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.online.result.autonomous.AutonomousResultActivity;
import com.nd.ele.android.exp.period.vp.online.util.ResultShowModeUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.io.Serializable;
import java.util.Map;

public class OnlineScoreActivity extends PeriodBaseCompatActivity implements OnlineScoreContract.View {

    private static final String TAG = "OnlineScoreResultActivity";

    /**
     * 未通过颜色
     */
    private static final int HINT_COLOR_FAIL = 0xFFCA1919;
    /**
     * 通过颜色
     */
    private static final int HINT_COLOR_PASSED = 0xFFDD8200;
    private static final String RESULT_CONFIG = "result_config";
    /**
     * 计时器倒计时时间3s
     */
    private static final int TIMER = 3000;

    /**
     * Read from the launch extras and used from afterCreate on with no null checks, so the screen
     * expects to be started through launch with a non-null Config.
     */
    @Restore(RESULT_CONFIG)
    private Config mConfig;

    private ImageView mIvMain;
    private ImageView mIvRain;
    private ImageView mIvScoreResultBackground;
    private RingProgressBar mRpbTimer;
    private RelativeLayout mRlScore;
    private TextView mTvWaitMark;
    private ExpComSkinHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;

    private TextView mTvScoreValue;
    private TextView mTvScoreUnit;
    private TextView mTvResultHint;
    private TextView mCorrectCount;
    private TextView mTvCurResult;
    private TextView mTvCostTime;
    private ExpResponseBtnFragment mResponseBtnFragment;

    private OnlineScorePresenter mPresenter;
    private LinearLayout mLlBottom;
    private TextView mTvAnalyse;
    /**
     * Set in onPause and cleared in onReadyResume, so a resume can tell whether it follows a
     * pause.
     */
    private boolean mIsOnPause;
    private CountDownTimer mCountDownTimer;
    /**
     * Starts at the full 3000 ms, so a skip before the first tick reports 3000; each tick
     * overwrites it and onFinish sets it to 0.
     */
    private long mMillisUntilFinished = TIMER;

    /**
     * Calls ConsumeUtils.iStart before the null check, under the same "online_score" key that
     * refreshView passes to ConsumeUtils.iEnd; a null config is logged and nothing is started.
     */
    public static void launch(Context context, Config config) {
        ConsumeUtils.iStart("online_score");
        if (config == null) {
            ExpLog.e(TAG, "config == null");
            return;
        }
        Intent intent = new Intent(context, OnlineScoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
        // The event is posted as sticky, so subscribers that register after this point still
        // receive it; AI mode skips it.
        if (!mConfig.isAIMode()) {
            EventBus.postEventSticky("ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT");
        }
    }

    private void initView() {
        mShHeader = findView(R.id.sh_header);
        mIvMain = findView(R.id.iv_main);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mRpbTimer = findView(R.id.rpb_timer);
        mIvRain = findView(R.id.iv_rain);
        mRlScore = findView(R.id.rl_score);
        mTvWaitMark = findView(R.id.tv_wait_for_mark);
        mIvScoreResultBackground = findView(R.id.iv_score_result_background);
        mTvScoreValue = findView(R.id.tv_score_value);
        mTvScoreUnit = findView(R.id.tv_score_unit);
        mTvResultHint = findView(R.id.tv_result_hint);
        mCorrectCount = findView(R.id.tv_correct_count);
        mTvCostTime = findView(R.id.tv_cost_time);
        mTvCurResult = findView(R.id.tv_current_result);
        mLlBottom = findView(R.id.ll_bottom_bar);
        mTvAnalyse = findView(R.id.tv_analyse);

        // Skip reports the milliseconds still left on the countdown and the session id to
        // analytics before closing the screen.
        findView(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamPlayerAnalyticsUtil.skipClick(mMillisUntilFinished, mConfig.getSessionId());
                finish();
            }
        });
    }

    /**
     * Runs after initView because presenter callbacks write into the views found there; start()
     * begins the load that ends in refreshView, refreshAIView or showErrorIndicator.
     */
    protected void initPresenter() {
        mPresenter = new OnlineScorePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // onStop unsubscribes the presenter, so a load that was cut off leaves the loading view
        // visible; in that case the load is restarted, and only when the resume follows a pause.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the presenter's running work while the screen is stopped; onReadyResume restarts
        // it if loading never finished.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a pending onFinish from calling finish or updating views after
        // the activity is destroyed.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In AI mode the assistant is cleared and dismissed before the screen is left with back.
        if (mConfig.isAIMode()) {
            AIManager.getInstance().clear();
            AIManager.getInstance().dismissAI();
        }
        super.onBackPressed();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // The retry button runs the whole presenter load again from start().
        mViewLoadingAndTip.showFail(throwable, new LoadingAndTipView.ClickRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.start();
            }
        });
    }

    @Override
    public void refreshView(PeriodicResultAndExam resultAndExam) {
        ConsumeUtils.iEnd("online_score");
        UserExamSession userExamSession = resultAndExam.getUserExamSession();
        if ((userExamSession != null && userExamSession.getStatus() == 2)) {
            showMainBg();
            mShHeader.setVisibility(View.GONE);
            showScore(userExamSession);
            startTimer();
            setLoadingIndicator(false);
        } else {
            finish();
        }
    }

    @Override
    public void gotoAutonomousResult(String title, String userPaperManualMarkId) {
        AutonomousResultActivity.launch(this, title, userPaperManualMarkId);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void refreshAIView(final PeriodicResultAndQuestionMark resultAndQuestionMark) {
        setLoadingIndicator(false);
        mShHeader.setVisibility(View.VISIBLE);
        mShHeader.setCenterText(resultAndQuestionMark.getPeriodicExamSession().getExam().getName());
        mShHeader.bindBackAction(this);
        mLlBottom.setVisibility(View.VISIBLE);
        // Creates the response fragment before setResponseBtn uses mResponseBtnFragment.
        showResponseBtnFragment();
        setResponseBtn(resultAndQuestionMark);

        // Analysis is enabled only when the result allows it and the config shows scores, so
        // hidden scores also hide the answers.
        mTvAnalyse.setEnabled(resultAndQuestionMark.isCanAnalysis() && mConfig.showScore());
        mTvAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtil, keyed by the view id, drops rapid repeated taps so the analysis
                // screen is not opened twice.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    goAnalysis(resultAndQuestionMark);
                }
            }
        });

        // Event 9 is posted when no previous attempt exists; with a previous attempt, judgeScore
        // posts 10, 11 or 12 instead, but only for a status-2 session.
        if (null == resultAndQuestionMark.getLastUserExamSession()) {
            AIManager.getInstance().postEvent(9);
        }

        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
        showMainBg();
        if (userExamSession != null && userExamSession.getStatus() == 2) {
            showScore(userExamSession);
            judgeScore(resultAndQuestionMark);
        } else {
            showWaitMark();
        }
    }

    /**
     * Checks run in order: an ended exam always shows a disabled "finished" button, even if
     * chances remain; otherwise remaining chances give an enabled retake button; otherwise a
     * disabled "chances ran out" button. Expects showResponseBtnFragment to have run first.
     */
    public void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        if (OnlineExamStatusUtil.isExamEnd(resultAndQuestionMark.getPeriodicExamUserStatus())) {
            mResponseBtnFragment.setContent(getString(R.string.ele_exp_ped_finished));
            mResponseBtnFragment.setEnabled(false);
        } else if (isHadChance(resultAndQuestionMark)) {
            int chance = resultAndQuestionMark.getPeriodicExamSession().getExam().getChance();
            String tipContent = null;
            String btnContent = getActivity().getString(R.string.ele_exp_ped_test_again);
            // -1 means unlimited chances, no remaining count shown
            if (chance != -1) {
                // The tip shows chances left, e.g. chance 3 with 1 session taken shows 2.
                tipContent = getActivity().getString(R.string.ele_exp_ped_chance_remain, chance - resultAndQuestionMark.getTotalSessionNumber());
            }
            setResponseBtnContent(btnContent, tipContent, true);
        } else {
            mResponseBtnFragment.setContent(getString(R.string.ele_exp_ped_chance_ran_out));
            mResponseBtnFragment.setEnabled(false);
        }
    }

    /**
     * Returns false when the session or exam is missing. Otherwise chance -1 counts as unlimited,
     * and any other chance needs chance minus sessions taken above 0: chance 2 with 2 sessions
     * gives 0, so no retake.
     */
    private boolean isHadChance(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        boolean isHadChance = false;
        PeriodicExamSession periodicExamSession = resultAndQuestionMark.getPeriodicExamSession();
        if (periodicExamSession != null) {
            PeriodicExamSession.Exam exam = periodicExamSession.getExam();
            if (exam != null && (exam.getChance() == -1
                    || exam.getChance() - resultAndQuestionMark.getTotalSessionNumber() > 0)) {
                isHadChance = true;
            }
        }
        return isHadChance;
    }

    /**
     * Ensures the fragment exists, sets the label, tip and enabled state, then clears its loading
     * state.
     */
    public void setResponseBtnContent(String btnContent, String tipContent, boolean enabled) {
        showResponseBtnFragment();
        mResponseBtnFragment.setContent(btnContent);
        mResponseBtnFragment.setTip(tipContent);
        mResponseBtnFragment.setEnabled(enabled);
        showResponseLoading(false);
    }

    /**
     * Adds the fragment into fl_redo only once, on the first call. Its click is forwarded to the
     * presenter's clickResponse, with fast double taps dropped under the fl_redo id.
     */
    public void showResponseBtnFragment() {
        if (mResponseBtnFragment == null) {
            mResponseBtnFragment = new ExpResponseBtnFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fl_redo, mResponseBtnFragment);
            beginTransaction.commit();

            mResponseBtnFragment.setOnClickListener(new ExpResponseBtnFragment.OnBtnClickListener() {
                @Override
                public void onBtnClick() {
                    if (!FastClickUtil.isFastDoubleClick(R.id.fl_redo)) {
                        mPresenter.clickResponse();
                    }
                }
            });
        }
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        // Expects mResponseBtnFragment to exist already, so showResponseBtnFragment must have run
        // first.
        mResponseBtnFragment.setIsLoading(isShow);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    public Context getActivity() {
        return this;
    }

    /**
     * Returns without any feedback if the result, either session or the exam is missing. The Q&A
     * float button and its parameters are added only when module setting type 1 is open. The
     * analysis screen opens on this attempt's session id, with PeriodDramaAnalyseDirector and the
     * result mode from ResultShowModeUtil.
     */
    private void goAnalysis(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        if (resultAndQuestionMark == null) {
            return;
        }
        PeriodicExamSession periodicExamSession = resultAndQuestionMark.getPeriodicExamSession();
        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
        if (periodicExamSession == null || userExamSession == null) {
            return;
        }
        PeriodicExamSession.Exam exam = periodicExamSession.getExam();
        if (exam == null) {
            return;
        }

        boolean isShowQa = ExpCoreUtil.isTypeStatusOpen(resultAndQuestionMark.getModuleSettings(), 1);
        ExpFloatBtnConfig.Builder builder = new ExpFloatBtnConfig.Builder()
                .setShowFeedback(true)
                .setShowMark(false)
                .setShowQa(isShowQa);
        if (isShowQa) {
            Map<String, String> qAParam = ExpCoreUtil.generateQaParams("online_exam", resultAndQuestionMark.getOnlineExamId(),
                    null, null, "exam3_biz_view", resultAndQuestionMark.getExamName(), resultAndQuestionMark.getOnlineExamId());
            builder.setQaParam(qAParam);
        }

        StandardAnalyseContainerActivity.launch(this, new StandardAnalyseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                .setFloatBtnConfig(builder.build())
                .setExamName(exam.getName())
                .setResultMode(ResultShowModeUtil.get(resultAndQuestionMark))
                .build());
    }

    /**
     * Pass models 1 and 2 show accuracy with "%", e.g. 85 becomes "85 %"; any other model shows
     * the score through NumberUtil.decimalFormatScore with the score unit. The correct count is
     * drawn as "correct/total", e.g. "8/10", as a colored span after its label.
     */
    private void showScore(UserExamSession userExamSession) {
        updateScoreView();
        int passModel = mPresenter.getPassModel();
        showPassStatus(passModel, userExamSession);
        mRlScore.setVisibility(View.VISIBLE);
        mTvWaitMark.setVisibility(View.GONE);
        if (passModel == 1 || passModel == 2) {
            mTvScoreValue.setText(String.valueOf(userExamSession.getAccuracy()));
            mTvScoreUnit.setText("%");
        } else {
            mTvScoreValue.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 1));
            mTvScoreUnit.setText(R.string.ele_exp_ped_score_unit);
        }
        String correctCount = userExamSession.getCorrectQuestionNumber() + "/" + userExamSession.getTotalQuestionNumber();
        SpannableString correctCountSpan = SpanUtils.getColorSpan(this, getString(R.string.ele_exp_ped_correct_count) + " ", correctCount, R.color.ele_exp_color7);
        mCorrectCount.setText(correctCountSpan);
        SpannableString costTimeSpan = SpanUtils.getColorSpan(this, getString(R.string.ele_exp_ped_duration_title) + " ", DateUtils.formatRemainTime(this, userExamSession.getFixCostTime()), R.color.ele_exp_color7);
        mTvCostTime.setText(costTimeSpan);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden score parts keep their layout space and the
     * other views do not move.
     */
    private void updateScoreView() {
        boolean showScore = mConfig.showScore();

        mIvRain.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
        mTvScoreValue.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
        mTvScoreUnit.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
        mTvCurResult.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
        mCorrectCount.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);

        mTvCostTime.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
    }

    private void showWaitMark() {
        mRlScore.setVisibility(View.GONE);
        mTvWaitMark.setVisibility(View.VISIBLE);
    }

    /**
     * Pass model 2 always counts as passed, whatever isPassed reports. When scores are hidden, the
     * neutral "not show" image and the white completion hint are used in place of pass or fail.
     */
    private void showPassStatus(int passModel, UserExamSession userExamSession) {
        if (userExamSession == null) {
            return;
        }
        boolean isPassed = userExamSession.isPassed();
        if (passModel == 2) {
            isPassed = true;
        }

        // inSampleSize 2 halves each side of the image, and RGB_565 uses 2 bytes per pixel, so a
        // decoded bitmap takes about an eighth of the memory of a full-size ARGB_8888 decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (mConfig.showScore()) {
            Bitmap decodeResourceRain = BitmapFactory.decodeResource(getResources(), R.drawable.ele_exp_ped_bg_score_result_passed, options);
            mIvRain.setImageBitmap(decodeResourceRain);
        }

        int statusDrawableId;
        if (mConfig.showScore()) {
            statusDrawableId = isPassed ? R.drawable.ele_exp_ped_score_result_passed : R.drawable.ele_exp_ped_socre_result_fail;
        } else {
            statusDrawableId = R.drawable.ele_exp_ped_score_result_not_show;
        }
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), statusDrawableId, options);
        mIvScoreResultBackground.setImageBitmap(decodeResource);

        if (mConfig.showScore()) {
            mTvResultHint.setText(isPassed ? R.string.ele_exp_ped_passed_hint : R.string.ele_exp_ped_fail_hint);
            mTvResultHint.setTextColor(isPassed ? HINT_COLOR_PASSED : HINT_COLOR_FAIL);
        } else {
            mTvResultHint.setText(R.string.ele_exp_ped_complete_hint);
            mTvResultHint.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Counts down 3000 ms with 200 ms ticks. onFinish forces full progress, because the last tick
     * can stop short of 0, then closes the screen.
     */
    private void startTimer() {
        mRpbTimer.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(TIMER, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimer(0);
                finish();
            }
        }.start();
    }

    /**
     * Progress is elapsed time over TIMER, e.g. 1800 ms left gives 1200/3000, about 40 % of the
     * ring.
     */
    private void updateTimer(long millisUntilFinished) {
        mMillisUntilFinished = millisUntilFinished;
        mRpbTimer.setProgress(TIMER - millisUntilFinished, TIMER);
    }

    /**
     * Does nothing without both a previous and a current session. Equal accuracy posts 12, lower
     * posts 11, and higher posts 10 with the gain, e.g. 60 then 75 posts 10 with 15.
     */
    private void judgeScore(PeriodicResultAndQuestionMark resultAndQuestionMark) {
        UserExamSession lastUserExamSession = resultAndQuestionMark.getLastUserExamSession();
        UserExamSession userExamSession = resultAndQuestionMark.getUserExamSession();
        if (null == lastUserExamSession || null == userExamSession) {
            return;
        }
        int lastAccuracy = lastUserExamSession.getAccuracy();
        int nowAccuracy = userExamSession.getAccuracy();
        if (lastAccuracy == nowAccuracy) {
            AIManager.getInstance().postEvent(12);
        } else if (lastAccuracy > nowAccuracy) {
            AIManager.getInstance().postEvent(11);
        } else {
            AIManager.getInstance().postEvent(10, nowAccuracy - lastAccuracy);
        }
    }

    /**
     * Decodes the shared result background at half size in RGB_565, like the status images.
     */
    private void showMainBg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap decodeResourceMain = BitmapFactory.decodeResource(getResources(), R.drawable.ele_exp_com_bg_result, options);
        mIvMain.setImageBitmap(decodeResourceMain);
    }

    /**
     * Serializable so it can be put into the Intent bundle in launch. mUserLatestAnswerTime is
     * read nowhere in this activity.
     */
    public static class Config implements Serializable {
        private String mSessionId;
        private Long mUserLatestAnswerTime;
        private boolean mIsAIMode;
        private boolean mShowScore;

        public String getSessionId() {
            return mSessionId;
        }

        public Long getUserLatestAnswerTime() {
            return mUserLatestAnswerTime;
        }

        public boolean isAIMode() {
            return mIsAIMode;
        }

        public boolean showScore() {
            return mShowScore;
        }

        public static class Builder {
            private String mSessionId;
            private Long mUserLatestAnswerTime;
            private boolean mIsAIMode;
            private boolean mShowScore;

            /**
             * Scores are shown unless turned off; AI mode is off and the session id and answer
             * time stay null unless set.
             */
            public Builder() {
                mShowScore = true;
            }

            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mUserLatestAnswerTime = mUserLatestAnswerTime;
                config.mIsAIMode = mIsAIMode;
                config.mShowScore = mShowScore;
                return config;
            }

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
                mUserLatestAnswerTime = userLatestAnswerTime;
                return this;
            }

            public Builder setAIMode(boolean isAIMode) {
                mIsAIMode = isAIMode;
                return this;
            }

            public Builder setShowScore(boolean showScore) {
                mShowScore = showScore;
                return this;
            }
        }
    }
}
