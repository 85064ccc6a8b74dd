/*
 * Shows one quiz, chosen by its position, inside the experience player, together with a bottom bar
 * of action buttons. newInstance stores the core config in the shared ExpConfigManager, and
 * afterCreate later reads it back by session id along with the cached ProblemContext. The
 * presenter is started from afterCreate and again from onPrepareQuizReady; through the View
 * contract it leads to loadQuizPlayer, which picks an adapter for the quiz type and puts its view
 * in the container. Event-bus handlers react only to events whose position equals mQuizPosition.
 * Time spent on the quiz is tracked from visibility changes, and AI events are posted only while
 * the fragment is visible.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.ai.model.AIEventParam;
import com.nd.ele.android.exp.core.ai.util.AIUncertainUtil;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapterManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.ele.common.widget.model.CommonEmptyDataException;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.imapp.fix.Hack;

public class QuizPlayerFragment extends BaseCoreFragment implements QuizPlayerContract.View {

    public static final String TAG = "QuizPlayerFragment";

    public static final String BOTTOM_BAR = "bottom_bar";

    /**
     * Never assigned in this class; its restore key matches the "quiz_position" argument that
     * newInstance writes, which is how the position reaches the fragment.
     */
    @Restore("quiz_position")
    private int mQuizPosition;
    private ExpCoreConfig mExpCoreConfig;
    private ProblemContext mProblemContext;

    private LoadingAndTipView mViewLoadingAndTip;
    private FrameLayout mFlQuizPlayerContainer;

    private QuizPlayerAdapter mQuizPlayerAdapter;

    private QuizPlayerContract.Presenter mPresenter;

    /**
     * Set once by onLoadQuizFinished so repeated load events are ignored; it also gates all time
     * recording through isNeedRecordQuizRemainTime.
     */
    private boolean mIsLoadQuizFinished;
    /**
     * Server-time millis when the quiz last became visible; it stays 0 until then, so hiding the
     * quiz before it was ever shown records no time.
     */
    private long mQuizStartTime;

    public QuizPlayerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The config itself goes into the shared manager and only its session id goes into the
     * arguments; a null config stores an empty session id.
     */
    public static QuizPlayerFragment newInstance(ExpCoreConfig expCoreConfig, int quizPosition) {
        ExpConfigManager.getInstance().setCoreConfig(expCoreConfig);
        return FragmentBuilder.create(new QuizPlayerFragment())
                .putString("SESSION_ID", expCoreConfig != null ? expCoreConfig.getSessionId() : "")
                .putInt("quiz_position", quizPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_quiz_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        String sessionId = null;
        if (getArguments() != null) {
            sessionId = getArguments().getString("SESSION_ID");
        }
        mExpCoreConfig = ExpConfigManager.getInstance().getCoreConfig(sessionId);

        // If either the context or the config is missing, the views and presenter stay null;
        // onStop and onDestroyView check for null before use.
        if (mProblemContext == null || mExpCoreConfig == null) {
            return;
        }
        initView();
        initPresenter();
    }

    private void initView() {
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mFlQuizPlayerContainer = findView(R.id.fl_paper_player);
    }

    private void initPresenter() {
        // The presenter is built with the restored position, so mQuizPosition must already be
        // filled before afterCreate runs.
        mPresenter = new QuizPlayerPresenter(this, mProblemContext, mQuizPosition);
        mPresenter.start();
    }

    @ReceiveEvents(name = {"ele.exp.core.SHOW_RESPONSE_RESULT"})
    public void submitAndShowAnalyse(int  position) {
        // Only the fragment for the reported position reacts. AI event 4 is posted when the stored
        // answer is right; a missing or wrong answer posts 5.
        if (mQuizPosition == position) {
            showResponseResult(position);

            Answer answer = mProblemContext.getUserAnswer(mQuizPosition);
            if (answer != null && answer.isRight()) {
                AIManager.getInstance().postEvent(4);
            } else {
                AIManager.getInstance().postEvent(5);
            }
        }
    }

    private void showResponseResult(int position) {
        if (mQuizPosition == position) {
            mQuizPlayerAdapter.showAnalyseResult();
            setQuizShowResult();
        }
    }

    private void setQuizShowResult() {
        Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
        if (quiz != null) {
            // Flagging the shared Quiz lets isShowSingleResult show the analysis again when this
            // quiz is reloaded.
            quiz.setShowResult(true);
        }
    }

    @Override
    public void loadQuizPlayer(QuizPlayerType quizPlayerType) {
        mQuizPlayerAdapter = QuizPlayerAdapterManager.getInstance().findQuizPlayerAdapter(quizPlayerType, getContext(),
                                                                                          mProblemContext, mExpCoreConfig);
        // No adapter for this quiz type shows the "not supported" message; a null view from the
        // adapter shows the load-failure message instead.
        if (null == mQuizPlayerAdapter) {
            ExpLog.e("QuizPlayerFragment#loadQuizPlayer()", "mQuizPlayerAdapter is null.");
            showErrorIndicator(new CommonEmptyDataException(getString(R.string.ele_exp_core_no_support_quiz)));
            return;
        }
        ConsumeUtils.iEnd("core_response_operate_data");
        // The timer key includes the position and is ended in onLoadQuizFinished for the same
        // position.
        ConsumeUtils.iStart("core_qti_show_quiz_" + mQuizPosition);

        View quizPlayerView = mQuizPlayerAdapter.getQuizView(mQuizPosition);
        if (null == quizPlayerView) {
            ExpLog.e("QuizPlayerFragment#loadQuizPlayer()", "quizPlayerView is null.");
            showErrorIndicator(new ExpBizException(getString(R.string.ele_exp_core_load_quiz_fail)));
            return;
        }

        mFlQuizPlayerContainer.addView(quizPlayerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is null when loading failed or afterCreate returned early, hence the check.
        if (mQuizPlayerAdapter != null) {
            mQuizPlayerAdapter.onDestroy();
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
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // Posts the same event that onLoadQuizFinished posts on success, so listeners learn that
        // loading has ended in either case.
        mViewLoadingAndTip.showFail(throwable, null);
        EventBus.postEvent("ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED");
    }

    @ReceiveEvents(name = {"ele.exp.core.ON_PREPARE_QUIZ_READY"})
    public void onPrepareQuizReady(int preparePosition) {
        ExpLog.d("QuizPlayerFragment#onPrepareQuizReady()",
                "mQuizPosition = " + mQuizPosition + "; preparePosition = " + preparePosition);
        // The sticky event is cleared only by the fragment whose position matches, so fragments
        // for other positions can still receive it; the presenter is then started again.
        if (preparePosition == mQuizPosition) {
            EventBus.clearStickyEvents("ele.exp.core.ON_PREPARE_QUIZ_READY");
            mPresenter.start();
        }
    }

    @ReceiveEvents(name = {"ele.exp.core.ON_QUIZ_LOAD_FINISHED"})
    protected void onLoadQuizFinished(int position) {
        // Runs at most once per fragment instance, and only for its own position.
        if (position == mQuizPosition && !mIsLoadQuizFinished) {
            ConsumeUtils.iEnd("core_qti_show_quiz_" + mQuizPosition);
            ExpLog.d("QuizPlayerFragment#onLoadQuizFinished()", "position = " + position);
            mIsLoadQuizFinished = true;
            setLoadingIndicator(false);

            EventBus.postEvent("ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED");
            //先移除底部栏
            removeBottomFragment();
            if (mProblemContext.isResponseType(position)) {
                if (showCandoView(position)) {
                    initCandoView();
                } else if (mExpCoreConfig.isShowNextBtn()) {
                    initNextView();
                } else if (showSubmitAnswerBtn(position)) {
                    initSubmitView();
                }
            } else {
                if (isShowSingleResult()) {
                    showResponseResult(position);
                }
                if (mExpCoreConfig.isShowAddWrongSetBtn()) {
                    initWrongQuestionView();
                }
            }

            if (isNeedRecordQuizRemainTime()) {
                // Visibility may have changed before loading finished, while recording was still
                // off, so the start time is taken here from the current hint.
                recordQuizRemainTime(mQuizPosition, getUserVisibleHint());
            }
            postAIEvent(3);
        }
    }

    private boolean showCandoView(int position) {
        // Depends only on the config; the position argument is not read.
        return mExpCoreConfig.isMarkCando();
    }

    private boolean showSubmitAnswerBtn(int position) {
        SubmitConfig submitConfig = mExpCoreConfig.getSubmitConfig();
        // Only button types 1 and 2 show the submit button; a null SubmitConfig or any other type
        // shows none.
        return submitConfig != null && (submitConfig.getSubmitAnswerBtnType() == 1
                || submitConfig.getSubmitAnswerBtnType() == 2);
    }

    private boolean isShowSingleResult() {
        boolean result = false;
        // Applies only when the problem type is 3: the analysis shows if the answer was submitted
        // successfully or the quiz was already flagged to show its result.
        if (mProblemContext.getProblemType() == 3) {
            Answer answer = mProblemContext.getUserAnswer(mQuizPosition);
            Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
            if (answer != null && answer.isSuccessSubmit() || (quiz != null && quiz.isShowResult())) {
                result = true;
            }
        }
        return result;
    }

    private void initSubmitView() {
        SubmitBtnFragment submitBtnFragment = SubmitBtnFragment.newInstance(mExpCoreConfig, mQuizPosition, true);
        addBottomFragment(submitBtnFragment, R.id.ll_bottom_btn);
    }

    private void initNextView() {
        NextBtnFragment nextBtnFragment = NextBtnFragment.newInstance(mExpCoreConfig, mQuizPosition, true);
        addBottomFragment(nextBtnFragment, R.id.ll_bottom_btn);
    }

    private void initWrongQuestionView() {
        WrongQuestionBtnFragment wrongBtnFragment = WrongQuestionBtnFragment.newInstance(mExpCoreConfig, mQuizPosition);
        addBottomFragment(wrongBtnFragment, R.id.ll_bottom_btn);
    }

    private void initCandoView() {
        MarkCanDoToolbarFragment markCanDoToolbarFragment = MarkCanDoToolbarFragment
                .newInstance(mExpCoreConfig, mQuizPosition);
        addBottomFragment(markCanDoToolbarFragment, R.id.ll_bottom_btn);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recording only happens after the quiz has loaded; the adapter is null until
        // loadQuizPlayer succeeds, so it is told about visibility only after that.
        if (isNeedRecordQuizRemainTime()) {
            recordQuizRemainTime(mQuizPosition, isVisibleToUser);
        }
        if (mQuizPlayerAdapter != null) {
            mQuizPlayerAdapter.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            postAIEvent(0);
        } else {
            postAIEvent(1);
        }
    }

    private boolean isNeedRecordQuizRemainTime() {
        return mProblemContext != null && mProblemContext.isResponseType(mQuizPosition) && mIsLoadQuizFinished;
    }

    private void recordQuizRemainTime(int position, boolean isVisibleToUser) {
        long currentTime = ServerTimeUtils.getServerTimeMillis();
        // Showing the quiz sets the start time. Hiding it adds the elapsed whole seconds to the
        // answer's remain time, rounding down by integer division: start 10,000, hide at 14,500,
        // stored 7 → 7 + 4 = 11.
        if (isVisibleToUser) {
            mQuizStartTime = currentTime;
            ExpLog.d(TAG, "position: " + position + ", mQuizStartTime:" + mQuizStartTime);
        } else if (mQuizStartTime > 0) {
            Answer answer = mProblemContext.getUserAnswerIfNullCreate(position);
            long remainTime = answer.getRemainTime();
            long remainedTime = remainTime + (currentTime - mQuizStartTime) / 1000;
            answer.setRemainTime(remainedTime);
            ExpLog.d(TAG, "position: " + position + ", beforeRemainTime:" + remainTime
                    + ", totalRemainTime:" + remainedTime);
        }
    }

    private void updateQuizCostTime(int position) {
        Answer answer = mProblemContext.getUserAnswerIfNullCreate(position);
        // Uses the stored remain time as the time already spent and adds the seconds since the
        // start time, rounded to nearest: 5 s stored plus 2,600 ms → 5 + 3 = 8. The total is at
        // least 1, so 0 stored plus 300 ms gives 1 rather than 0.
        if (mQuizStartTime > 0) {
            // 之前花了多少时间
            long costTime = answer.getRemainTime();
            long currentTime = ServerTimeUtils.getServerTimeMillis();
            // 这段时间花了多少秒
            long curCostTime = Math.round((currentTime - mQuizStartTime) / 1000.0f);
            // 总共花了多少秒
            long totalCostSecond = costTime + curCostTime;
            totalCostSecond = Math.max(totalCostSecond, 1);
            // 保存花了多少秒
            answer.setCostSecond(totalCostSecond);
            ExpLog.d(TAG, "position: " + position + ", beforeRemainTime:" + costTime
                    + ", totalCostTime:" + totalCostSecond);
        }
    }

    @ReceiveEvents(name = {"ele.exp.core.ON_ANSWER_CHANGE"})
    protected void onAnswerChange(int position) {
        if (position == mQuizPosition) {
            handleUserAnswerChange(position, "ele.exp.core.ON_ANSWER_CHANGE");
            // The cost time is updated only for response-type quizzes that have finished loading.
            if (isNeedRecordQuizRemainTime()) {
                updateQuizCostTime(mQuizPosition);
            }
        }
    }

    @ReceiveEvents(name = {"ele.exp.core.ON_PARTICLE_USER_ANSWER_CHANGE"})
    private void onParUserAnswerChange(int position) {
        // The position check is done inside handleUserAnswerChange.
        handleUserAnswerChange(position, "ele.exp.core.ON_PARTICLE_USER_ANSWER_CHANGE");
    }

    @ReceiveEvents(name = {"ele.exp.core.REFRESH_ANSWER"})
    private void onRefreshAnswer(int position) {
        if (position == mQuizPosition) {
            // Refreshes only for its own position; it relies on the adapter having been loaded.
            mQuizPlayerAdapter.refreshAnswer();
        }
    }

    @ReceiveEvents(name = {"ele.exp.core.SHOW_AI_HINT"})
    private void onShowAIHint(AIEventParam eventParam) {
        if (eventParam.position == mQuizPosition) {
            String json = null;
            // If serialization fails, json stays null and the adapter is still called with null.
            try {
                json = ObjectMapperUtils.getMapperInstance().writeValueAsString(eventParam);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            mQuizPlayerAdapter.showAIHint(json);

        }
    }

    private void handleUserAnswerChange(int position, String eventKey) {
        if (position == mQuizPosition) {
            // Clears the sticky event it was given, then posts the follow-up event carrying the
            // position, and then AI event 2.
            EventBus.clearStickyEvents(eventKey);
            EventBus.postEvent("ele.exp.core.ON_ANSWER_CHANGE_AFTER", position);

            postAIEvent(2);
        }
    }

    private void addBottomFragment(Fragment fragment, @IdRes int containerViewId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is placed under the BOTTOM_BAR tag so that removeBottomFragment can find
        // it; commit is applied asynchronously, not right away.
        ft.replace(containerViewId, fragment, BOTTOM_BAR);
        ft.commit();
    }

    private void removeBottomFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Nothing is committed when no bar is present.
        Fragment fragment = fm.findFragmentByTag(BOTTOM_BAR);
        if (fragment != null) {
            ft.remove(fragment);
            ft.commit();
        }
    }

    private void postAIEvent(int event) {
        // Only the fragment the user can see posts AI events, even though fragments for other
        // positions receive the same bus events.
        if (getUserVisibleHint()) {
            AIUncertainUtil.postEvent(event, mQuizPosition);
        }
    }
}
