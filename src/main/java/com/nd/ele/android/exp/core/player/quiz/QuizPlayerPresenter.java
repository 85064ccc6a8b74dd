package com.nd.ele.android.exp.core.player.quiz;

import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Plays the quiz at a position when it is loaded; else asks the paper player to load it (the
 * fragment starts again when "ele.exp.core.ON_PREPARE_QUIZ_READY" comes for its position).
 */
class QuizPlayerPresenter implements QuizPlayerContract.Presenter {

    private final QuizPlayerContract.View mView;
    private final ProblemContext mProblemContext;
    private final int mQuizPosition;
    /**
     * Stops start() from loading the player a second time when it runs again after the ready
     * event.
     */
    private boolean mPlayed;

    QuizPlayerPresenter(QuizPlayerContract.View view, ProblemContext problemContext, int quizPosition) {
        mView = view;
        mProblemContext = problemContext;
        mQuizPosition = quizPosition;
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        // The ready check and the load request use the quiz index, not the pager position.
        int quizIndex = mProblemContext.getQuizIndexByPosition(mQuizPosition);
        if (mProblemContext.isQuizReady(quizIndex)) {
            if (!mPlayed) {
                mPlayed = true;
                mView.loadQuizPlayer(ExpResourceManager.getQuizPlayerType(mProblemContext, quizIndex));
            }
        } else {
            // The loading indicator stays on; start() runs again once the quiz is ready.
            EventBus.postEvent("ele.exp.core.ON_PREPARE_QUIZ", quizIndex);
        }
    }

    @Override
    public void unSubscribe() {
    }
}
