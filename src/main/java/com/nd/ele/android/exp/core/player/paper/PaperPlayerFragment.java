/*
 * Plays an exam paper as a horizontal pager of quiz pages, with an optional answer-card page at
 * the end. afterCreate looks up the session's config by the SESSION_ID argument, binds the views
 * and starts a presenter, which drives the screen back through the View methods. Each page change
 * goes through drag-rule checks that can redirect or block a swipe. It then lands in
 * onQuizPositionChange, which keeps mCurrentPosition, the presenter and the floating button in
 * step. Bus events received through @ReceiveEvents handle quiz preparation, first-load completion,
 * jumps, auto-advance, submit dialogs and reset. mFirstQuizPlayerLoadFinish gates the swipe logic:
 * until the first quiz page reports it has loaded, onPageSelected records no position.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.ai.AIManager;
import com.nd.ele.android.exp.core.ai.SilenceHandler;
import com.nd.ele.android.exp.core.ai.model.SubmitEventParam;
import com.nd.ele.android.exp.core.ai.util.AIUncertainUtil;
import com.nd.ele.android.exp.core.base.BaseExpCoreFragment;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.FragmentUtils;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.PaperDragRule;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.card.AnswerCardFragment;
import com.nd.ele.android.exp.core.extra.more.MoreOperateDialogFragment;
import com.nd.ele.android.exp.core.extra.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.extra.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.NoConfirmSubmitDialogFragment;
import com.nd.ele.android.exp.core.player.quiz.QuizPlayerFragment;
import com.nd.ele.android.exp.core.player.widget.CustomViewPager;
import com.nd.ele.android.exp.core.player.widget.DragImageView;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.device.KeyBoardUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 试卷播放器
 */

public final class PaperPlayerFragment extends BaseExpCoreFragment implements PaperPlayerContract.View {

    /**
     * Passed to setOffscreenPageLimit, so two pages on each side of the visible one stay created;
     * pages farther away may be destroyed by the state pager adapter.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;
    public final static String TAG = "PaperPlayerFragment";

    /**
     * Stays null when afterCreate returns early for a missing config, which is why the lifecycle
     * callbacks null-check it.
     */
    private PaperPlayerContract.Presenter mPresenter;
    /**
     * Looked up from ExpConfigManager by session ID in afterCreate and removed from it again in
     * onDestroy.
     */
    private ExpCoreConfig mExpCoreConfig;

    private CustomViewPager mVpQuizPlayer;
    private DragImageView mIvMore;
    private QuizPlayerPagerAdapter mQuizPagerAdapter;
    private LoadingAndTipView mLoadingAndTipView;
    /**
     * While true, onPageSelected skips all drag-rule handling and position tracking. It is cleared
     * by the first ON_QUIZ_PLAYER_LOAD_FINISHED event and set again by onResetPaperPlayer.
     */
    private boolean mFirstQuizPlayerLoadFinish = true; // 用于处理第一次题目fragment加载完成
    /**
     * Changed only through onQuizPositionChange. onPageSelected compares each newly selected page
     * against it to tell a forward swipe from a backward one, and drag rules are always evaluated
     * from this page.
     */
    private int mCurrentPosition; // 当前题目位置
    /**
     * Handed in by the presenter via setProblemContext. Page listeners, the adapter and event
     * handlers dereference it without null checks, so it must be set before pages are shown or
     * events arrive.
     */
    private ProblemContext mProblemContext;

    /**
     * Created once the first quiz has loaded; until then it is null, so onDestroy checks it before
     * unwatching.
     */
    private CsUploadPhoto mCsUploadPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_paper_player;
    }

    /**
     * Same as the two-argument form with isOnlineExam set to false.
     */
    public static PaperPlayerFragment newInstance(ExpCoreConfig config) {
        return newInstance(config, false);
    }

    /**
     * Registers global state before the fragment exists: the AI manager's business flag and the
     * config in ExpConfigManager. Only the session ID travels in the arguments, so afterCreate
     * must fetch the config back by that ID. A null config gives an empty session ID.
     */
    public static PaperPlayerFragment newInstance(ExpCoreConfig config, boolean isOnlineExam) {
        AIManager.getInstance().setBizNeed(isOnlineExam);

        ExpConfigManager.getInstance().setCoreConfig(config);

        return (PaperPlayerFragment) FragmentBuilder.create(new PaperPlayerFragment())
                .putString("SESSION_ID", config != null ? config.getSessionId() : "")
                .build();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Stays null when the fragment was created without arguments; the config lookup then
        // receives null.
        String sessionId = null;
        if (getArguments() != null) {
            sessionId = getArguments().getString("SESSION_ID");
        }

        mExpCoreConfig = ExpConfigManager.getInstance().getCoreConfig(sessionId);
        // Without a config, no views, presenter or AI UI are set up.
        if (mExpCoreConfig == null) return;

        initView();
        initPresenter(savedInstanceState);

        // Closes the on-create timing span and opens the data-operation span, so the second span
        // measures from here until the data work reports in.
        ConsumeUtils.iEnd("core_response_on_create");
        ConsumeUtils.iStart("core_response_operate_data");

        // Shows or hides the AI overlay depending on whether AIManager reports itself enabled.
        checkAiUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter adds its own entries to the same bundle; on recreation that bundle reaches
        // it again through initPresenter.
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Releases the presenter's subscriptions whenever the fragment stops, while the
            // presenter object itself lives until onDestroy.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: presenter, photo-upload watcher, the session's config in
        // ExpConfigManager, the AI overlay, then the base class.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
        // remove CoreConfig
        ExpConfigManager.getInstance().removeCoreConfig(mExpCoreConfig);
        AIManager.getInstance().dismissAI();
        super.onDestroy();
    }

    @Override
    public void showQuizPlayer(int currentQuizCount, int currentPosition) {
        // The adapter may add one answer-card page to currentQuizCount, so the pager can hold one
        // more page than there are quizzes.
        mQuizPagerAdapter = new QuizPlayerPagerAdapter(getChildFragmentManager(), currentQuizCount);
        mVpQuizPlayer.setAdapter(mQuizPagerAdapter);
        mVpQuizPlayer.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // Jumps without animation before the listener below is attached, so restoring a saved
        // position is not counted as a swipe and runs no drag rules.
        mVpQuizPlayer.setCurrentItem(currentPosition, false);
        // The initial jump is not seen by the listener, so the position is reported by hand. At 0
        // the field already holds its default 0, and no report is made.
        if (currentPosition > 0) {
            onQuizPositionChange(currentPosition);
        }
        mVpQuizPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                //统计拖动滑动切换题目的数量
                ExamPlayerAnalyticsUtil.analysisChangeSlide(mExpCoreConfig.getSessionId());
                ExpLog.d(TAG, "onPageSelected, position=" + position + "; mCurrentPosition=" + mCurrentPosition);
                // Moving onto the answer-card page closes any soft keyboard left open by a quiz
                // page.
                if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, position)) {
                    hideKeyboard();
                }
                // Before the first quiz page has loaded, selections are ignored entirely and
                // mCurrentPosition is left as it is.
                if (!mFirstQuizPlayerLoadFinish) {
                    int newPosition = position;
                    final boolean isDragRuleResponse = mProblemContext.isDragRuleResponseType();
                    // The rule is evaluated for the page being left (mCurrentPosition), not for
                    // the page just selected.
                    PaperDragRule paperDragRule = DragRuleHelper.canDrag(mProblemContext, mCurrentPosition,
                            isDragRuleResponse);
                    if (position > mCurrentPosition) { // 前进
                        if (paperDragRule != null) {
                            ExpLog.d(TAG, "onPageSelectedRight, isCanDrag=" + paperDragRule.isCanDrag() +
                                    "; targetPosition=" + paperDragRule.getTargetPosition());
                            if (paperDragRule.isCanDrag()) {
                                // Forward skip example: leaving page 2 for page 3 with a rule
                                // targeting 5 moves to 5 and records 2 as the page to return to
                                // from 5. A target at or before the swiped-to page leaves the
                                // swipe as it is.
                                if (paperDragRule.getTargetPosition() > position) {
                                    newPosition = paperDragRule.getTargetPosition();
                                    // to process go back
                                    DragRuleHelper.putQuizDragRule(mProblemContext, mCurrentPosition, newPosition);
                                    // The answer card is refreshed only when the skip lands on it
                                    // and passes at least one quiz. From 2 to answer card 5, 4 > 2
                                    // holds; from 3 to answer card 4, 3 > 3 fails.
                                    if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, newPosition)
                                            && newPosition - 1 > mCurrentPosition) {
                                        EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                                    }
                                    // The unanimated jump selects newPosition while
                                    // mCurrentPosition still holds the old page. The rule's target
                                    // then equals the selected page, so no second skip follows.
                                    mVpQuizPlayer.setCurrentItem(newPosition, false);
                                }
                            } else {
                                // Forward movement is not allowed: the pager snaps back to the
                                // page being left, and the rule's tip is shown only when it is
                                // non-empty.
                                newPosition = mCurrentPosition;
                                mVpQuizPlayer.setCurrentItem(mCurrentPosition, false);
                                if (!TextUtils.isEmpty(paperDragRule.getTipMsg())) {
                                    showMessage(paperDragRule.getTipMsg());
                                }
                            }
                        } else {
                            // to process go back
                            if (isDragRuleResponse) {
                                // With no rule for the page, a plain forward step is still
                                // recorded for drag-rule problems, so a later backward swipe can
                                // be checked against it.
                                DragRuleHelper.putQuizDragRule(mProblemContext, mCurrentPosition, position);
                            }
                        }
                    } else if (position < mCurrentPosition) { // 后退
                        if (isDragRuleResponse) {
                            // Backward example: after skipping from 2 to 5, the rule stored for 5
                            // says 2. Swiping back from 5 to 4 then jumps on to 2, since 2 < 4.
                            // Without a stored rule the value stays -1, and the swipe is kept.
                            QuizDragRule dragRule = ExpCacheManager.getInstance().getQuizDragRule(mCurrentPosition);
                            int previousPosition = -1;
                            if (dragRule != null) {
                                previousPosition = dragRule.getPreviousPosition();
                            }
                            ExpLog.d(TAG, "onPageSelectedLeft, previousPosition=" + previousPosition);
                            if (previousPosition >= 0 && previousPosition < position) {
                                newPosition = previousPosition;
                                mVpQuizPlayer.setCurrentItem(newPosition, false);
                            }
                        }
                    }
                    // Commits the final page whether the swipe was kept, redirected or snapped
                    // back.
                    onQuizPositionChange(newPosition);

                    // mCurrentPosition now holds the destination, so the keyboard is hidden when
                    // the page arrived at is a response page.
                    if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                        ExpLog.iLocal(TAG, "action=pageSelected; position=" + position);
                        KeyBoardUtil.hideSoftKeyBoard(mVpQuizPlayer);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Apart from logging, only the start of a drag acts: it may refresh the answer
                // card before the user reaches it.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_IDLE; currentPosition=" + mCurrentPosition);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_DRAGGING; currentPosition=" + mCurrentPosition);
                        }
                        // Dragging away from the last quiz refreshes the answer card when that
                        // quiz is a response page or the problem type is 3.
                        if (isRefreshAnswerCard()) {
                            EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                        }
                        break;
                    // Settling and any other state are ignored.
                    case ViewPager.SCROLL_STATE_SETTLING:
                    default:
                }
            }
        });
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable error) {
        // The retry button restarts the presenter from its start method, the same entry point
        // initPresenter uses.
        mLoadingAndTipView.showFail(error, new LoadingAndTipView.ClickRetryListener() {
            @Override
            public void onRetry() {
                if (mPresenter != null) {
                    mPresenter.start();
                }
            }
        });
    }

    @Override
    public void setProblemContext(ProblemContext problemContext) {
        // The context is kept as given; the pager, adapter and event handlers all read this
        // reference.
        mProblemContext = problemContext;
    }

    /**
     * 初始化视图对象
     */
    protected void initView() {
        mVpQuizPlayer = findView(R.id.vp_paper_player);
        mIvMore = findView(R.id.iv_more);
        // When the config disables paging, the user cannot swipe; pages change only through
        // setCurrentItem calls made by the event handlers.
        mVpQuizPlayer.setPagingEnabled(mExpCoreConfig.isPagingEnable());
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
    }

    private void initPresenter(Bundle savedInstanceSate) {
        // The saved bundle goes to the presenter so it can restore its own state, and start begins
        // the load whose results reach this fragment through the View methods.
        mPresenter = new PaperPlayerPresenter(this, mExpCoreConfig, SchedulerProvider.getInstance()
                , savedInstanceSate, getDataLayer());
        mPresenter.start();
    }

    /**
     * 题目位置变化时调用
     *
     * @param position 题目位置
     */
    private void onQuizPositionChange(int position) {
        // The field is updated before the presenter and event listeners are told, so anything
        // reading the current position during those calls sees the new page.
        mCurrentPosition = position;
        mPresenter.onQuizPositionChange(position);
        ExpPlayerEventProvider.postCurrentPositionChange(position);
        boolean isShowFloatingBtn = isShowFloatingBtn(position);
        mIvMore.setVisibility(isShowFloatingBtn ? View.VISIBLE : View.GONE);
        // Moving onto a page without the floating button, such as the answer card, also closes any
        // open more-operations dialog shown from it.
        if (!isShowFloatingBtn) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("MoreOperateDialogFragment");
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * 首个题目加载完成时调用
     */
    private void onFirstQuizPlayerLoadFinish() {
        // Runs once per load cycle. It caches the problem context, announces success with the
        // cached start-answer info, configures the floating button and starts watching the upload
        // session for photo answers.
        ExpCacheManager.getInstance().setProblemContext(mProblemContext);
        ExpPlayerEventProvider.postPaperPlayerLoadSuccess(ExpCacheManager.getInstance().getStartAnswerInfo());
        setFloatingBtnState();
        mCsUploadPhoto = CsUploadPhoto.create(mProblemContext);
        mCsUploadPhoto.watchUploadTask(ExpCacheManager.getInstance().getUploadSession());
    }

    /**
     * 设置浮标状态
     */
    private void setFloatingBtnState() {
        mIvMore.setVisibility(isShowFloatingBtn(mCurrentPosition) ? View.VISIBLE : View.GONE);
        // For the listed problem types, the button's icon and action depend on the float-button
        // config. Every other type always opens the more-operations dialog with the config's own
        // float-button settings.
        if (mProblemContext.getProblemType() == 17 ||
                mProblemContext.getProblemType() == 16 ||
                mProblemContext.getProblemType() == 19 ||
                mProblemContext.getProblemType() == 18 ||
                mProblemContext.getProblemType() == 20) {
            ExpFloatBtnConfig floatBtnConfig = mExpCoreConfig.getFloatBtnConfig();
            // With no float-button config, these types get no click listener and no icon change
            // here.
            if(floatBtnConfig != null) {
                // With both feedback and Q&A enabled, the dialog is built from a fresh config.
                // That config drops the answer-card, description and submit entries, hides marking
                // and keeps only the Q&A parameters and the two flags.
                if (floatBtnConfig.isShowFeedback() && floatBtnConfig.isShowQa()) {
                    mIvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, mCurrentPosition)) {
                                ExpLog.d(TAG, "isAnswerCardPager, forbid show MoreOperateDialogFragment");
                            } else {
                                MoreOperateDialogFragment.showDialog(getChildFragmentManager(),
                                        new MoreOperateDialogFragment.Config.Builder()
                                                .setSessionId(mExpCoreConfig.getSessionId())
                                                .setCurrentPosition(mCurrentPosition)
                                                .setResponseDescribe(mExpCoreConfig.getResponseDescribe())
                                                .setExamName(mExpCoreConfig.getExamName())
                                                .build(),
                                        new ExpFloatBtnConfig.Builder()
                                                .setDismissAnswerCard(true)
                                                .setDismissDescription(true)
                                                .setDismissSubmitPaper(true)
                                                .setShowMark(false)
                                                .setQaParam(floatBtnConfig.getQaParam())
                                                .setShowFeedback(floatBtnConfig.isShowFeedback())
                                                .setShowQa(floatBtnConfig.isShowQa())
                                                .build());
                            }
                        }
                    });
                    mIvMore.setContentDescription(getString(R.string.ele_exp_core_more));
                } else if (floatBtnConfig.isShowQa()) {
                    mIvMore.setImageResource(R.drawable.ele_exp_core_qa);
                    mIvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                ExpGoPageHelper.launchQaActivity(getActivity(), mExpCoreConfig.getFloatBtnConfig().getQaParam());
                            }
                        }
                    });
                    mIvMore.setContentDescription(getString(R.string.ele_exp_core_qa));
                } else {
                    mIvMore.setImageResource(R.drawable.ele_exp_core_feedback);
                    mIvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = mProblemContext.getQuizIndexByPosition(mCurrentPosition);
                            ExpGoPageHelper.toFeedback(getContext(), ExpPaperManager
                                    .findQuizIdByIndex(index), mExpCoreConfig.getExamName());
                        }
                    });
                    mIvMore.setContentDescription(getString(R.string.ele_exp_core_feedback));
                }
            }
        } else {
            // Tapping on the answer-card page is ignored; elsewhere the dialog receives the
            // current position and the session's float-button config unchanged.
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, mCurrentPosition)) {
                        ExpLog.d(TAG, "isAnswerCardPager, forbid show MoreOperateDialogFragment");
                    } else {
                        MoreOperateDialogFragment.showDialog(getChildFragmentManager(),
                                new MoreOperateDialogFragment.Config.Builder()
                                        .setSessionId(mExpCoreConfig.getSessionId())
                                        .setCurrentPosition(mCurrentPosition)
                                        .setResponseDescribe(mExpCoreConfig.getResponseDescribe())
                                        .setExamName(mExpCoreConfig.getExamName())
                                        .build(),
                                mExpCoreConfig.getFloatBtnConfig());
                    }
                }
            });
            mIvMore.setContentDescription(getString(R.string.ele_exp_core_more));
        }
    }

    /**
     * Even with the button enabled in the config, it is hidden on the answer-card page.
     */
    private boolean isShowFloatingBtn(int position) {
        return mExpCoreConfig.isShowFloatingBtn()
                && !PaperPlayerHelper.isAnswerCardPager(mProblemContext, position);
    }

    /**
     * True only on the last quiz when that quiz is a response page or the problem type is 3; used
     * before leaving the last quiz by drag or auto-advance.
     */
    private boolean isRefreshAnswerCard() {
        return PaperPlayerHelper.isLastQuiz(mProblemContext, mCurrentPosition)
                && (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)
                || mProblemContext.getProblemType() == 3);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PREPARE_QUIZ")
    private void onPrepareQuiz(int index) {
        ExpLog.d("PaperPlayerFragment#onPrepareQuiz()", "position: " + index);
        // Forwards the index to the presenter under the problem-core event name, translating
        // between the two buses.
        mPresenter.postEvent("problem.core.ON_PREPARE_QUIZ", index);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED")
    private void onQuizPlayerLoadFinish() {
        // 只处理第一次加载完成
        if (mFirstQuizPlayerLoadFinish) {
            mFirstQuizPlayerLoadFinish = false;
            // Later load-finished events are ignored until onResetPaperPlayer sets the flag again.
            onFirstQuizPlayerLoadFinish();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position) {
        // Positions outside 0 to getCurrentQuizCount() - 1 are ignored; a valid jump then goes
        // through onPageSelected like a swipe.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            mVpQuizPlayer.setCurrentItem(position, false);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_NEXT_QUIZ")
    private void onNextQuiz(int position) {
        // Negative positions and the last pager never advance; the answer card may be refreshed
        // before the delay starts.
        if (position >= 0 && !PaperPlayerHelper.isLastPager(mProblemContext, position)) {
            if (isRefreshAnswerCard()) {
                EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
            }
            // 延迟一段时间后切换到下一题
            Observable.just(null)
                    .delay(mExpCoreConfig.getNextQuizDelayMs(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // After the delay, it advances only if the fragment is still added and
                            // the user has not moved away meanwhile. Example: at 3 it goes to 4,
                            // unless a drag rule targets a later page such as 6, which is recorded
                            // against 3 and jumped to.
                            if (isAdded() && mCurrentPosition == position) {
                                if (mProblemContext.isDragRuleResponseType()) {
                                    PaperDragRule paperDragRule = DragRuleHelper.canDrag(
                                            mProblemContext, mCurrentPosition, true);
                                    if(paperDragRule != null && paperDragRule.isCanDrag() &&
                                            paperDragRule.getTargetPosition() > mCurrentPosition) {
                                        int newPosition = paperDragRule.getTargetPosition();
                                        DragRuleHelper.putQuizDragRule(mProblemContext,
                                                mCurrentPosition, newPosition);
                                        if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, newPosition)
                                                && newPosition - 1 > mCurrentPosition) {
                                            EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                                        }
                                        mVpQuizPlayer.setCurrentItem(paperDragRule.getTargetPosition(), false);
                                        return;
                                    }
                                }
                                // Plain one-page step when no drag rule redirected it.
                                mVpQuizPlayer.setCurrentItem(position + 1, false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure in the delayed switch is only printed; the page stays
                            // where it is.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_MANUAL_SUBMIT_PAPER")
    private void showManualSubmitPaperDialog() {
        // Uses the activity's fragment manager, so the submit dialogs are found activity-wide by
        // tag; this handler expects the fragment to be attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
        } else {
            boolean isAllDone;
            // Treated as all done when the done count equals the total quiz count.
            if (mProblemContext.getDoneCount() == mProblemContext.getQuizTotalCount()) {
                isAllDone = true;
            } else {
                isAllDone = false;
            }
            // The no-confirm dialog is used only when the config allows it and every quiz is done.
            // Otherwise two AI events are posted, the second with ID 8 when all are done or 7 when
            // not, and the manual dialog opens.
            if (mExpCoreConfig.isAllDoneSubmitNoConfirm() && isAllDone) {
                NoConfirmSubmitDialogFragment.showDialog(fm, mExpCoreConfig);
            } else {
                AIManager.getInstance().postEvent(13);

                int eid = isAllDone ? 8 : 7;
                AIManager.getInstance().postEvent(eid, new SubmitEventParam(mProblemContext.getDoneCount(), mProblemContext.getQuizTotalCount()));

                ManualSubmitDialogFragment.showDialog(fm, mExpCoreConfig);
            }
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_AUTO_SUBMIT_PAPER")
    private void showAutoSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Auto submission wins over manual: a manual submit dialog found by tag is dismissed
        // first.
        Fragment fragment = fm.findFragmentByTag("ManualSubmitDialogFragment");
        if (fragment instanceof DialogFragment) {
            ExpLog.w(TAG, "ManualSubmitDialogFragment is visible, dismiss it.");
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
        }

        StartAnswerInfo startAnswerInfo = ExpCacheManager.getInstance().getStartAnswerInfo();
        if (startAnswerInfo != null) {
            // Example: with 25 seconds left, the title-bar timer is restarted and no dialog
            // appears. With 10 seconds or less, or with no start info cached, the auto-submit
            // dialog is shown.
            long surplusAnswerTimeSec = startAnswerInfo.getSurplusAnswerTimeSec("showAutoSubmitPaperDialog");
            if (surplusAnswerTimeSec > 10) {
                // 剩余答题时间仍大于10秒时，重新启动倒计时
                ExpLog.iLocal(TAG, "action=showAutoSubmitPaperDialog; restart timer, because surplusAnswerTimeSec>10s");
                EventBus.postEvent("ele.exp.core.START_TITLE_BAR_TIMER", startAnswerInfo);
                return;
            }
        }

        // Shown under the tag that the manual and no-confirm handlers check, so they back off
        // while it is visible.
        DialogUtils.safeShowDialogFragment(fm,
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return AutoSubmitDialogFragment.newInstance(mExpCoreConfig);
                    }
                }
                , "AutoSubmitDialogFragment");
    }

    @ReceiveEvents(name = "ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER")
    private void showNoConfirmSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Like the manual handler, it does nothing while an auto-submit dialog is visible.
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
        } else {
            NoConfirmSubmitDialogFragment.showDialog(fm, mExpCoreConfig);
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_RESET_PAPER_PLAYER")
    private void onResetPaperPlayer() {
        // Re-arms first-load handling and points the location back at the first quiz before asking
        // the presenter to reset.
        mFirstQuizPlayerLoadFinish = true;
        mExpCoreConfig.setLocationQuestionId(ExpPaperManager.findQuizIdByIndex(0));
        mPresenter.postEvent("exp.core.ON_RESET_PAPER_PLAYER");
    }
    
    /**
     * 关闭软键盘
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            // The decor view's window token is used, so the keyboard is hidden whichever view has
            // focus.
            InputMethodManager imManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports the current pager item to the AI helper on every pause.
        postAIEvent(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared here, so only the first resume after returning from the AI screen
        // skips the event.
        if (SilenceHandler.isFromAIActivity) {
            SilenceHandler.isFromAIActivity = false;
        } else {
            postAIEvent(0);
        }
    }

    private void postAIEvent(int eventId) {
        // The pager is null when the config was missing and initView never ran, so no event is
        // posted then.
        if (mVpQuizPlayer != null) {
            AIUncertainUtil.postEvent(eventId, mVpQuizPlayer.getCurrentItem());
        }
    }

    private void checkAiUi() {
        if (AIManager.getInstance().isEnable()) {
            AIManager.getInstance().showAI();
        } else {
            AIManager.getInstance().dismissAI();
        }
    }

    /**
     * One page per quiz, plus an answer-card page when the helper places the card last and the
     * config does not dismiss it.
     */
    private class QuizPlayerPagerAdapter extends FragmentStatePagerAdapter {

        private int mCount;

        QuizPlayerPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
            // Example: 10 quizzes with the card shown give 11 pages.
            if (PaperPlayerHelper.showAnswerCardInLastPager(mProblemContext)
                    && !mExpCoreConfig.isDismissAnswerCard()) {
                mCount++;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Positions the helper marks as the answer card get the card; every other position
            // gets a quiz player. The float-button config must be non-null for the card page.
            return PaperPlayerHelper.isAnswerCardPager(mProblemContext, position) ?
                    AnswerCardFragment.newInstance(position, mExpCoreConfig.getFloatBtnConfig().isDismissSubmitPaper()) :
                    QuizPlayerFragment.newInstance(mExpCoreConfig, position);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        /**
         * 忽略恢复页面状态时抛出的空指针异常
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A NullPointerException raised while restoring page state is swallowed, and the pager
            // then continues without that restored state.
            try {
                super.restoreState(state, loader);
            } catch (NullPointerException npe) {
            }
        }

        @Override
        public Parcelable saveState() {
            Parcelable savedState = super.saveState();
            // Dropping the saved fragment-state entry means restored pages are rebuilt from their
            // arguments rather than from per-page saved state.
            if (savedState != null && savedState instanceof Bundle) {
                ((Bundle) savedState).remove("states");
            }
            return savedState;
        }
    }

}
