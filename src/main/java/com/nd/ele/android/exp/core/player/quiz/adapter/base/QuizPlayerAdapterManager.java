package com.nd.ele.android.exp.core.player.quiz.adapter.base;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.QtiQuizPlayerAdapters;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Finds the player of a quiz by how it is played: QTI questions (and those of no known mode) in
 * the QTI player page; interactive coursewares have no player in this app.
 */
public final class QuizPlayerAdapterManager {

    /**
     * One instance, made when the class loads.
     */
    private static final QuizPlayerAdapterManager INSTANCE = new QuizPlayerAdapterManager();

    private QuizPlayerAdapterManager() {
    }

    public static QuizPlayerAdapterManager getInstance() {
        return INSTANCE;
    }

    /** The player, or null when the quiz cannot be played here. */
    public QuizPlayerAdapter findQuizPlayerAdapter(QuizPlayerType quizPlayerType, Context context,
                                                   ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        // A null type throws NullPointerException here, as an enum switch does in Java.
        switch (quizPlayerType) {
            case QTI:
            case UNKNOWN:
                return QtiQuizPlayerAdapters.create(context, problemContext, expCoreConfig);
            // IC lands here, so callers get null and must handle it.
            default:
                return null;
        }
    }
}
