package com.nd.ele.android.exp.core.player.quiz.adapter.base;

/**
 * How a question is played: in the QTI player page (player mode "qti"), as an interactive
 * courseware (player mode "ic"), or not known.
 */
public enum QuizPlayerType {
    QTI,
    IC,
    /**
     * Played by the QTI player as well; see QuizPlayerAdapterManager.
     */
    UNKNOWN
}
