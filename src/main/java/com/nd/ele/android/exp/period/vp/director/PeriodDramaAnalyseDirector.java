package com.nd.ele.android.exp.period.vp.director;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.manager.ExpMarkManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * The analysis of a periodic exam's session: after the user's answers, the marks of the session
 * are loaded (each answer's result and score).
 */
public class PeriodDramaAnalyseDirector extends BaseDramaDirector {

    @Override
    public Observable<Boolean> afterUserAnswers(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        // After the user's answers, loads the session's question marks. The Boolean comes straight
        // from the mark manager.
        return ExpMarkManager.getUserQuestionMarkList(problemContext, expCoreConfig);
    }
}
