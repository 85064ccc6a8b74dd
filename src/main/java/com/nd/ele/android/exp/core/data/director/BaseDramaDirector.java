package com.nd.ele.android.exp.core.data.director;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * What directs the player's "drama" (the answering of a paper): where the paper comes from. The
 * containers' configs name the director class a page plays with; without one, the paper of the
 * user's paper answer is read from the resource service, and nothing more is loaded after the
 * user's answers.
 */
public class BaseDramaDirector {

    public Observable<Paper> getPaper(UserPaperAnswer userPaperAnswer) {
        // A null paper answer still makes a one-item list holding null, and the service is asked
        // anyway.
        List<String> paperIds = Collections.singletonList(userPaperAnswer == null ? null : userPaperAnswer.getPaperId());
        return ExpDataLayerHelper.INSTANCE.getResourceService().getPapers(paperIds)
                .map(new Func1<List<Paper>, Paper>() {
                    @Override
                    public Paper call(List<Paper> papers) {
                        // A null or empty result gives a null paper, not an error; only the first
                        // paper is used.
                        return papers == null || papers.isEmpty() ? null : papers.get(0);
                    }
                });
    }

    /** What the drama loads once the user's answers are in the context; nothing here. */
    public Observable<Boolean> afterUserAnswers(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        // Emits true at once; a director that needs more loaded before answering overrides this.
        return Observable.just(true);
    }
}
