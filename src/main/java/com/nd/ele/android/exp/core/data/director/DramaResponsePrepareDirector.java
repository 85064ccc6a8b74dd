package com.nd.ele.android.exp.core.data.director;

import com.nd.ele.android.exp.core.container.response.PrepareDataCache;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

import rx.Observable;

/**
 * The answering of an exam whose prepare step gave the paper already: the paper is taken from
 * the prepare (or continue-prepare) of the session.
 */
public class DramaResponsePrepareDirector extends BaseDramaDirector {

    @Override
    public Observable<Paper> getPaper(UserPaperAnswer userPaperAnswer) {
        PrepareDataCache cache = PrepareDataCache.getInstance();
        Paper paper = null;
        // The prepare result is checked first, so it wins when both it and a continue-prepare are
        // cached.
        if (cache.getPrepare() != null) {
            paper = cache.getPrepare().getPaper();
        } else if (cache.getContinuePrepare() != null) {
            paper = cache.getContinuePrepare().getPaper();
        }
        // With no cached paper from either, the base director's way of getting the paper applies.
        return paper != null ? Observable.just(paper) : super.getPaper(userPaperAnswer);
    }
}
