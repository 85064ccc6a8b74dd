package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The paper player: it loads a paper with the user's answers and its quizzes, then pages through
 * the quizzes.
 */
interface PaperPlayerContract {

    interface View extends BaseView<Presenter> {

        void setProblemContext(ProblemContext problemContext);

        /**
         * currentQuizCount quizzes to page through, starting at currentPosition.
         */
        void showQuizPlayer(int currentQuizCount, int currentPosition);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable error);
    }

    interface Presenter extends BasePresenter {

        void onSaveInstanceState(Bundle outState);

        void onDestroy();

        /**
         * Called with the pager position now shown.
         */
        void onQuizPositionChange(int position);

        void postEvent(String eventName);

        void postEvent(String eventName, int quizIndex);
    }
}
