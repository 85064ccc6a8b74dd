package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.view.View;

/**
 * Shows one quiz of the paper and passes the player's requests on to it.
 */
public interface QuizPlayerAdapter {

    /**
     * The view for the quiz at this pager position.
     */
    View getQuizView(int position);

    void setUserVisibleHint(boolean isVisibleToUser);

    void showAnalyseResult();

    void refreshAnswer();

    void showAIHint(String originHint);

    void onDestroy();
}
