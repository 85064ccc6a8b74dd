package com.nd.ele.android.exp.pk.vp.container.title;

import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;

/**
 * The PK title bar: both sides' scores and how far each has come through the questions.
 */
public interface PkTitleBarContract {

    interface View {

        void setChallengeScore(float score);

        void setDefenderScore(float score);

        /**
         * Progress values are percents from 0 to 100.
         */
        void setChallengeProgress(int progress);

        void setDefenderProgress(int progress);
    }

    interface Presenter {

        void start();

        void unSubscribe();

        void updateChallengeScoreAndPassRate(QuestionMarkInfo questionMarkInfo);

        /**
         * Only the position is passed, because the defender's mark comes from the recorded ones.
         */
        void updateDefenderScoreAndPassRate(int position);
    }
}
