/*
 * Builds the QTI quiz player for QuizPlayerAdapterManager without exposing the concrete class in
 * the signature.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.content.Context;

import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Makes the QTI player of this package for the adapter manager.
 */
public final class QtiQuizPlayerAdapters {

    /**
     * Private, so the class is used only through its static factory.
     */
    private QtiQuizPlayerAdapters() {
    }

    public static BaseQuizPlayerAdapter create(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        // Each call makes a new player, which callers see only as the base adapter.
        return new QtiQuizPlayerAdapter(context, problemContext, expCoreConfig);
    }
}
