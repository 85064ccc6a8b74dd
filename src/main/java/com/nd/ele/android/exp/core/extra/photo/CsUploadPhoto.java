/*
 * Keeps the cache's upload session in step with one problem context: watching stores the session,
 * unwatching clears it.
 */
package com.nd.ele.android.exp.core.extra.photo;

import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The content-service session the answer's files are read with, while the paper player is open.
 */
public class CsUploadPhoto {

    private final ProblemContext mProblemContext;

    private CsUploadPhoto(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    public static CsUploadPhoto create(ProblemContext problemContext) {
        return new CsUploadPhoto(problemContext);
    }

    public void watchUploadTask(String uploadSession) {
        // The cache is only written while it still holds the same context object this instance was
        // made with. After PaperPlayerPresenter.start puts a new context in the cache, an older
        // instance changes nothing.
        if (ExpCacheManager.getInstance().getProblemContext() == mProblemContext) {
            ExpCacheManager.getInstance().setUploadSession(uploadSession);
        }
    }

    public void unwatchUploadTask() {
        if (ExpCacheManager.getInstance().getProblemContext() == mProblemContext) {
            ExpCacheManager.getInstance().setUploadSession(null);
        }
    }
}
