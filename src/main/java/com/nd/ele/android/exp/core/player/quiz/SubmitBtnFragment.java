/*
 * Shows the submit or confirm button for one quiz in the exam player and runs what happens when it
 * is pressed or when an auto-submit event names this quiz. newInstance parks the config in
 * ExpConfigManager, and afterCreate reads it back by session id along with the ProblemContext from
 * ExpCacheManager. Without both, the view is never wired. A press either advances past the quiz
 * without sending anything, shows a tip for an unanswered quiz, or submits the answer off the UI
 * thread. For problem types 3 and 4 it then fetches a mark, posts a QuestionMarkInfo, and then
 * shows the result or moves to the next quiz or paper submission.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.base.BaseExpCoreFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.data.manager.ExpMarkManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.SubmitConfig;
import com.nd.ele.android.exp.core.extra.tip.TipDialogFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerHelper;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.MarkStrategy;
import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.ele.common.widget.dialog.LoadingDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubmitBtnFragment extends BaseExpCoreFragment {

    /**
     * Looked up in afterCreate by the session id carried in the arguments; when it is null the
     * fragment returns early and no view or listener is set up.
     */
    private ExpCoreConfig mExpCoreConfig;
    private ProblemContext mProblemContext;
    /**
     * Created only after both context and config resolve, so it can stay null; it holds the
     * answer-submission pipeline so onDestroy can cancel it.
     */
    private CompositeSubscription mSubscriptions;

    // 题号
    @Restore("quiz_position")
    private int mQuizPosition;
    // 是否全屏模式
    @Restore("full")
    private boolean mIsFull;
    // 提交是否成功
    private boolean mIsSubmitSuccess;

    // view
    private TextView mTvSubmitAnswer;
    private FrameLayout mFlSubmitAnswer;
    private CircularProgressBar mCpbSubmitAnswerLoading;
    private LoadingDialog mLoadingDialog;

    public SubmitBtnFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 传递参数构建实例
     *
     * @param expCoreConfig 配置类
     * @param quizPosition  指定题编号
     * @param isFull        是否为全屏模式
     * @return 返回实例
     */
    public static SubmitBtnFragment newInstance(ExpCoreConfig expCoreConfig, int quizPosition, boolean isFull) {
        // 暂存配置到临时存储
        ExpConfigManager.getInstance().setCoreConfig(expCoreConfig);

        // The session id, empty when the config is null, is the key afterCreate uses to fetch the
        // config back; "quiz_position" and "full" match the @Restore keys on the fields.
        return (SubmitBtnFragment) FragmentBuilder.create(new SubmitBtnFragment())
                .putString("SESSION_ID", (expCoreConfig != null) ? expCoreConfig.getSessionId(): "")
                .putInt("quiz_position", quizPosition)
                .putBoolean("full", isFull)
                .build();
    }

    @Override
    protected int getLayoutId() {
        // mIsFull carries the "full" argument, so full-screen mode gets the full layout and any
        // other mode gets the mini one.
        return mIsFull ? R.layout.ele_exp_core_fragment_submit_btn_full : R.layout.ele_exp_core_fragment_submit_btn_mini;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // 从内存缓存区取出试题
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();

        // 恢复缓存配置
        String sessionId = null;
        if (getArguments() != null) {
            sessionId = getArguments().getString("SESSION_ID");
        }
        // When there are no arguments the lookup runs with a null session id.
        mExpCoreConfig = ExpConfigManager.getInstance().getCoreConfig(sessionId);

        // Returning here skips initView, so the click listener is never attached and
        // mSubscriptions stays null.
        if (mProblemContext == null || mExpCoreConfig == null) {
            return;
        }

        initView();

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // A spinner still showing on resume means a submit left the button in its loading state;
        // this restores the text and makes it clickable again.
        if (mCpbSubmitAnswerLoading != null && mCpbSubmitAnswerLoading.getVisibility() == View.VISIBLE) {
            setSubmitAnswerLoadingIndicator(false);
        }
    }

    private void initView() {
        mFlSubmitAnswer = (FrameLayout) findView(R.id.fl_submit_answer);
        mTvSubmitAnswer = (TextView) findView(R.id.tv_submit_answer);
        mCpbSubmitAnswerLoading = (CircularProgressBar) findView(R.id.cpb_loading);
        mTvSubmitAnswer.setText(getSubmitBtnContent());
        mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps on the same view id are dropped, so one press triggers at most
                // one submission.
                if (!FastClickUtil.isFastDoubleClick(view.getId())) {
                    handleSubmitClick();
                }
            }
        });
        // Visibility follows the submit config and quiz type rules in showSubmitAnswerBtn.
        if (showSubmitAnswerBtn(mQuizPosition)) {
            mFlSubmitAnswer.setVisibility(View.VISIBLE);
        } else {
            mFlSubmitAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取提交题目的按钮文字
     *
     * @return 按钮文字 [提交，确定]
     */
    private String getSubmitBtnContent() {
        int contentId;
        // Every quiz except the last reads "confirm"; the last one reads "submit", since pressing
        // it can end the paper.
        if (!isLastQuiz()) {
            contentId = R.string.ele_exp_core_confirm;
        } else {
            contentId = R.string.ele_exp_core_submit;
        }
        return getString(contentId);
    }

    /**
     * 处理提交按钮点击
     */
    private void handleSubmitClick() {

        // An event with code 6 goes to AIManager on every press, before any branch runs.
        AIManager.getInstance().postEvent(6);

        // Unsupported quiz types are never sent to the server; the press only advances or submits
        // the whole paper. The undo check applies only to supported types.
        if (!isSupportQuizType()) {
            nextQuizOrSubmitPaper();
        } else {
            // 不允许提交空题
            if (mExpCoreConfig.isNotAllowSubmitUndoQuiz() && !isDone()) {
                showUndoDialog();
            } else {
                submitUserAnswer();
            }
        }
    }

    /**
     * 当前题型是否支持
     */
    private boolean isSupportQuizType() {
        boolean isSupport = false;
        Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
        if (quiz != null) {
            // The flag defaults to false when the quiz is missing or the expand value is absent or
            // not a Boolean.
            Serializable expand = quiz.getSerialExpand("IS_SUPPORT_QUIZ_TYPE");
            if (expand != null && expand instanceof Boolean) {
                isSupport = (boolean) expand;
            }
        }
        return isSupport;
    }

    /**
     * 进行下一题或提交整份试卷
     */
    private void nextQuizOrSubmitPaper() {
        if (isLastQuiz()) {
            // The spinner is cleared before the manual paper-submit event is posted, so the button
            // is usable again if the paper submission does not go ahead.
            setSubmitAnswerLoadingIndicator(false);
            EventBus.postEvent("ele.exp.core.ON_MANUAL_SUBMIT_PAPER");
        } else {
            nextQuiz();
        }
    }

    private void setSubmitAnswerLoadingIndicator(boolean show) {
        // While loading, the text is cleared and clicks are disabled so a second submission cannot
        // start.
        mTvSubmitAnswer.setText(show ? null : getSubmitBtnContent());
        mTvSubmitAnswer.setClickable(!show);
        mCpbSubmitAnswerLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 通知切换到下一题
     */
    private void nextQuiz() {
        EventBus.postEvent("ele.exp.core.ON_NEXT_QUIZ", mQuizPosition);
    }

    /**
     * 当前试题是否为最后一题
     */
    private boolean isLastQuiz() {
        return PaperPlayerHelper.isLastPager(mProblemContext, mQuizPosition);
    }

    private boolean isDone() {
        // A quiz with no recorded answer counts as not done.
        Answer answer = mProblemContext.getUserAnswer(mQuizPosition);
        return answer != null && answer.isDone();
    }

    /**
     * 显示批改结果
     *
     * @param quizPosition 当前试题编号
     */
    private void showResponseResult(int quizPosition) {
        // The container can be null when afterCreate returned before initView.
        if (mFlSubmitAnswer != null) {
            mFlSubmitAnswer.setVisibility(View.GONE);
        }
        EventBus.postEvent("ele.exp.core.SHOW_RESPONSE_RESULT", quizPosition);
    }

    /**
     * 显示未答提示
     */
    private void showUndoDialog() {
        TipDialogFragment.showDialog(
                getChildFragmentManager(),
                null, getString(R.string.ele_exp_core_undo_tip));
    }

    /**
     * 提交用户答案
     */
    private void submitUserAnswer() {
        // The inline spinner and the modal loading dialog both show until the subscriber or error
        // handler dismisses them.
        setSubmitAnswerLoadingIndicator(true);

        showProgressDialog();
        
        // 提交用户的答案
        Subscription subscription = ExpAnswerSubmitManager.submitAnswerInPosition(mProblemContext, mExpCoreConfig, mQuizPosition)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .flatMap((UserAnswerInfo userAnswer) -> {
                    // Set once the answer upload succeeds, so the error handler can tell a failed
                    // mark fetch from a failed submission.
                    mIsSubmitSuccess = true; // 标识用户答案提交成功
                    Observable<UserQuestionMark> markObservable;
                    // Only problem types 4 and 3 with a returned answer fetch a mark; every other
                    // case emits null so the subscriber still runs and advances.
                    if (userAnswer != null && (mProblemContext.getProblemType() == 4
                            || mProblemContext.getProblemType() == 3)) {
                        ExpPaperManager.findQuizIdByIndex(mQuizPosition);
                        TimeUtils.formatLong(userAnswer.getUpdateTime());
                        markObservable = ExpDataLayerHelper.INSTANCE.getMarkService().getUserQuestionMarkForMock(userAnswer.getUserPaperAnswerId(), userAnswer.getId());
                    } else {
                        markObservable = Observable.just(null);
                    }
                    return markObservable;
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(userQuestionMark -> {
                    dismissProgressDialog();
                    QuestionMarkInfo info;
                    // Without a mark the posted info carries only the quiz position.
                    if (userQuestionMark != null) {
                        info = new QuestionMarkInfo(userQuestionMark.getScore(), userQuestionMark.getStatus(), mQuizPosition);
                    } else {
                        info = new QuestionMarkInfo(mQuizPosition);
                    }
                    ExpPlayerEventProvider.postQuestionMark(info);

                    // Type 3 shows the marking result in place; type 4 and all others advance or
                    // submit the paper.
                    if (mProblemContext.getProblemType() == 3) {
                        // 更新批改状态并显示结果
                        updateUserQuestionMark(mProblemContext, userQuestionMark);
                        // The local status adjustment runs first, so ExpMarkManager stores the
                        // strategy-adjusted sub-marks.
                        ExpMarkManager.updateUserQuestionMark(mProblemContext, userQuestionMark);
                        showResponseResult(mQuizPosition);
                        // With paging disabled, the result is shown and the player also moves on
                        // to the next quiz.
                        if (!mExpCoreConfig.isPagingEnable()) {
                            nextQuiz();
                        }
                    } else {
                        // 否则进入下一题或提交试卷
                        nextQuizOrSubmitPaper();
                    }
                }, throwable -> {
                    // Either failure restores the button; the message depends on whether the
                    // answer had already been accepted.
                    dismissProgressDialog();
                    setSubmitAnswerLoadingIndicator(false);
                    showMessage(
                            mIsSubmitSuccess
                                    ? AppContextUtil.getString(R.string.ele_exp_core_mark_user_answer_fail)
                                    : AppContextUtil.getString(R.string.ele_exp_core_submit_user_answer_fail)
                    );

                    // 单选提交需要保持按钮状态显示
                    Quiz quiz = mProblemContext.getQuiz(mQuizPosition);
                    // Single-choice quizzes keep the button container visible after a failure so
                    // the user can retry.
                    if (ExpBizUtil.isSingleChoice(quiz)) {
                        mFlSubmitAnswer.setVisibility(View.VISIBLE);
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Both strategies default to 1 when there is no submit config. Any other value forces each
     * sub-mark of that kind (objective or subjective) to status 1. Example: objective strategy 2,
     * and sub 0 is objective, so sub 0 gets status 1. A subjective sub under the default strategy
     * keeps its status.
     */
    private void updateUserQuestionMark(ProblemContext context, UserQuestionMark mark) {
        SubmitConfig submitConfig = mExpCoreConfig.getSubmitConfig();
        int objectiveMarkStrategy = 1;
        int subjectiveMarkStrategy = 1;
        if (submitConfig != null) {
            MarkStrategy markStrategy = submitConfig.getMarkStrategy();
            objectiveMarkStrategy = markStrategy.getObjectiveMarkStrategy();
            subjectiveMarkStrategy = markStrategy.getSubjectiveMarkStrategy();
        }
        if (mark != null) {
            // The quiz is located by the mark's question id rather than by mQuizPosition.
            int questionIndex = ExpPaperManager.findQuizIndexById(mark.getQuestionId());
            List<UserQuestionMark.Sub> subs = mark.getSubs();
            if (subs != null) {
                // Sorting comes first because sub-mark i is paired with sub-question i by
                // position.
                ExpCoreUtil.sortMarks(subs);
                for (int i = 0; i < subs.size(); i++) {
                    UserQuestionMark.Sub userMark = subs.get(i);
                    if (userMark == null) {
                        continue;
                    }
                    Quiz quiz = context.getQuiz(questionIndex);
                    if (quiz == null) {
                        continue;
                    }
                    Quiz quizSub = quiz.getSubQuestion(i);
                    if (quizSub == null) {
                        continue;
                    }
                    // The EXPAND_QT_INFO value tells whether the sub-question is objective, which
                    // picks the strategy to apply.
                    QuestionTypeInfo info = (QuestionTypeInfo) quizSub.getSerialExpand("EXPAND_QT_INFO");
                    // 客观题或主观题的批改策略非默认时，修改子题批改状态
                    if (info.isObjective() && objectiveMarkStrategy != 1) {
                        userMark.setStatus(1);
                    }
                    if (!info.isObjective() && subjectiveMarkStrategy != 1) {
                        userMark.setStatus(1);
                    }
                }
            }
        }
    }

    /**
     * 接收到自动提交通知
     */
    @ReceiveEvents(name = "ele.exp.core.AUTO_SUBMIT_ANSWER")
    private void autoSubmitAnswer(int quizPosition) {
        // Every instance receives the event; only the one showing the matching quiz reacts, taking
        // the same path as a tap, including the undo tip.
        if (quizPosition == mQuizPosition) {
            handleSubmitClick();
        }
    }

    private boolean showSubmitAnswerBtn(int quizPosition) {
        boolean result = false;
        // The button can show only for supported quiz types or when paging is off. Type 1 always
        // shows it, and type 2 hides it for single-choice quizzes. Any other type, or a null
        // config, hides it. Example: type 2 on a multiple-choice quiz gives true.
        if (isSupportQuizType() || !mExpCoreConfig.isPagingEnable()) {
            SubmitConfig config = mExpCoreConfig.getSubmitConfig();
            if (config != null) {
                int type = config.getSubmitAnswerBtnType();
                switch (type) {
                    case 1:
                        result = true;
                        break;
                    case 2:
                        Quiz quiz = mProblemContext.getQuiz(quizPosition);
                        result = !ExpBizUtil.isSingleChoice(quiz);
                        break;
                }
            }
        }
        return result;
    }

    private void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // One dialog is created on first use and reused for later submissions.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(getContext());
        }

        mLoadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes a pending submission, so its callbacks do not reach this destroyed
        // fragment's views.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

}
