/*
 * Drives the paper player's loading. start() resets the shared cache and answer state, puts a new
 * problem context in the cache for the other screens to read, and runs one chain on the IO
 * scheduler whose steps each need the one before. The result comes back on the UI scheduler as
 * either showQuizPlayer or showErrorIndicator. mPosition is kept from the saved state, updated by
 * onQuizPositionChange, saved again by onSaveInstanceState and used to choose where the player
 * opens. The reset event reruns the whole load, and the prepare-quiz event loads quizzes on
 * demand. Every subscription goes into one composite that unSubscribe and onDestroy clear.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads what the paper player shows, in order: the user's paper answer, the paper (from the drama
 * director), its quiz indexes and answer card, the user's answers (and what the director loads
 * after them), the user's marks, the quizzes, then starts the
 * answer time on the answer service and opens the first quiz not answered yet (or the one asked
 * for). Afterwards it loads quizzes that are not loaded yet when the player asks for them.
 */
class PaperPlayerPresenter implements PaperPlayerContract.Presenter {

    public static final String TAG = "PaperPlayerPresenter";
    /**
     * Written by onSaveInstanceState and read back in the constructor.
     */
    private static final String KEY_POSITION = "paper_player_position";

    private final PaperPlayerContract.View mView;
    private final ExpCoreConfig mExpCoreConfig;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final DataLayer mDataLayer;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private ProblemContext mProblemContext;
    /**
     * -1 means no position yet. getStartPosition then falls back to the asked-for or the first
     * unanswered quiz.
     */
    private int mPosition = -1;

    PaperPlayerPresenter(PaperPlayerContract.View view, ExpCoreConfig expCoreConfig,
                         BaseSchedulerProvider schedulerProvider, Bundle savedInstanceState, DataLayer dataLayer) {
        mView = view;
        mExpCoreConfig = expCoreConfig;
        mSchedulerProvider = schedulerProvider;
        mDataLayer = dataLayer;
        if (savedInstanceState != null) {
            // When the key is missing, this is -1, the same as having no saved state.
            mPosition = savedInstanceState.getInt(KEY_POSITION, -1);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        // The cache and answer controller are reset before the new context is made, so nothing
        // from an earlier load carries over.
        ExpCacheManager.getInstance().clear();
        ExpStateController.getInstance().getAnswerController().reset();
        mProblemContext = new ProblemContext();
        mProblemContext.setProblemType(mExpCoreConfig.getProblemType());
        // The context is cached before the chain runs, because the managers and the title bars
        // read it from the cache, not from this presenter.
        ExpCacheManager.getInstance().setProblemContext(mProblemContext);
        mView.setProblemContext(mProblemContext);

        // A new director is made on every start, including after a reset.
        final BaseDramaDirector director = createDirector();
        Subscription subscription = ExpAnswerObtainManager.getUserPaperAnswer(mExpCoreConfig)
                .flatMap(new Func1<Boolean, Observable<Paper>>() {
                    @Override
                    public Observable<Paper> call(Boolean ok) {
                        // The first step stores the user's paper answer in the cache. This step
                        // reads it from there, so the order of the two cannot change.
                        return director.getPaper(ExpCacheManager.getInstance().getUserPaperAnswer());
                    }
                })
                .flatMap(new Func1<Paper, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Paper paper) {
                        // A paper without parts ends the chain with a load-failed error, which
                        // reaches showErrorIndicator.
                        if (paper == null || paper.getParts() == null) {
                            return Observable.error(new ExpBizException(AppContextUtil.getString(R.string.ele_exp_core_load_quiz_fail)));
                        }
                        // The quiz id and index tables have to exist before answers and marks are
                        // applied, since findQuizIndexById depends on them.
                        ExpPaperManager.initQuizIdAndAnswerCardInfo(mProblemContext, paper.getParts());
                        return ExpAnswerObtainManager.getUserAnswerInfoList(mProblemContext, mExpCoreConfig);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean ok) {
                        return director.afterUserAnswers(mProblemContext, mExpCoreConfig);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Boolean ok) {
                        return mDataLayer.getAnswerDbService()
                                .getUserMarks(mExpCoreConfig.getSessionId());
                    }
                })
                .flatMap(new Func1<List<String>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<String> markedQuestionIds) {
                        // Saved marks are applied only as true. An id with no index in this paper
                        // (a negative index) is skipped.
                        for (String questionId : markedQuestionIds) {
                            int quizIndex = ExpPaperManager.findQuizIndexById(questionId);
                            if (quizIndex >= 0) {
                                mProblemContext.getUserAnswerIfNullCreate(quizIndex).setMark(true);
                            }
                        }
                        return ExpResourceManager.getResponseAllQuizzes(mProblemContext);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean ok) {
                        // The position is chosen only after the quizzes are loaded, because
                        // getStartPosition checks it against getCurrentQuizCount. It is then sent
                        // to startPaper.
                        mPosition = getStartPosition();
                        return ExpAnswerObtainManager.startPaper(mExpCoreConfig, mPosition);
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        mView.setLoadingIndicator(false);
                        mView.showQuizPlayer(mProblemContext.getCurrentQuizCount(), mPosition);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG, "load paper failed: " + throwable);
                        mView.showErrorIndicator(throwable);
                    }
                });
        // The subscription is kept so that unSubscribe or onDestroy can cancel a load that is
        // still running.
        mSubscriptions.add(subscription);
    }

    /** A position kept over a restart; else the question asked for; else the first one not answered. */
    private int getStartPosition() {
        // A kept position is used only if it is still in range. For example, with 10 quizzes a
        // kept 4 is used, but a kept 12 falls through to the next choices.
        if (mPosition >= 0 && mPosition < mProblemContext.getCurrentQuizCount()) {
            return mPosition;
        }
        if (!TextUtils.isEmpty(mExpCoreConfig.getLocationQuestionId())) {
            // An asked-for question wins over the first unanswered one. The position comes from
            // ExpPaperManager.findLocationPosition.
            return ExpPaperManager.findLocationPosition(mExpCoreConfig.getLocationQuestionId());
        }
        // A negative result from getFirstResponsePosition is clamped to 0, so the player opens on
        // the first quiz.
        return Math.max(0, ExpAnswerObtainManager.getFirstResponsePosition(mProblemContext));
    }

    private BaseDramaDirector createDirector() {
        Class<? extends BaseDramaDirector> directorClass = mExpCoreConfig.getDramaDirectorClass();
        if (directorClass != null) {
            try {
                // The configured class needs an accessible no-argument constructor. Otherwise the
                // error is logged and the base director is used.
                return directorClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                ExpLog.w(TAG, "no drama director " + directorClass + ": " + e);
            }
        }
        return new BaseDramaDirector();
    }

    @Override
    public void unSubscribe() {
        // CompositeSubscription.clear cancels the running work but leaves the composite usable, so
        // a later start can add to it again.
        mSubscriptions.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_POSITION, mPosition);
    }

    @Override
    public void onDestroy() {
        mSubscriptions.clear();
    }

    @Override
    public void onQuizPositionChange(int position) {
        // The position is remembered so that onSaveInstanceState and a restart reopen the same
        // quiz.
        mPosition = position;
    }

    /** "exp.core.ON_RESET_PAPER_PLAYER": loads the paper again from its first quiz. */
    @Override
    public void postEvent(String eventName) {
        if ("exp.core.ON_RESET_PAPER_PLAYER".equals(eventName)) {
            // Clearing the position makes getStartPosition ignore the last quiz shown.
            mPosition = -1;
            start();
        }
    }

    /** "problem.core.ON_PREPARE_QUIZ": loads the quizzes around the index that are not loaded yet. */
    @Override
    public void postEvent(String eventName, final int quizIndex) {
        // Other events are ignored, and so is this one before start() has made a context.
        if (!"problem.core.ON_PREPARE_QUIZ".equals(eventName) || mProblemContext == null) {
            return;
        }
        Subscription subscription = ExpResourceManager.getResponseUnreadyQuizzes(mProblemContext, quizIndex)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        // The event is sticky, so a receiver that registers after loading finishes
                        // still gets the ready index.
                        EventBus.postEventSticky("ele.exp.core.ON_PREPARE_QUIZ_READY", quizIndex);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure to load the quizzes around the index is shown the same way as
                        // a failed paper load.
                        mView.showErrorIndicator(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
