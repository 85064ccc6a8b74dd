package com.nd.ele.android.exp.core.player.quiz;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;

/**
 * One quiz of the paper player: once its quiz is loaded, it is played by the player of its type.
 */
interface QuizPlayerContract {

    interface View extends BaseView<Presenter> {

        /**
         * Called at most once per presenter, when the quiz is loaded.
         */
        void loadQuizPlayer(QuizPlayerType quizPlayerType);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);
    }

    interface Presenter extends BasePresenter {
    }
}
