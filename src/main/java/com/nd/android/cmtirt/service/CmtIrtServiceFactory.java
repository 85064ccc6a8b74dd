/*
 * An enum singleton: the JVM builds INSTANCE once, and its field initializers make one comment,
 * one interaction and one counter service. Each getter returns the same object every time, so any
 * state those services keep is shared by all callers.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.service.impl.CmtIrtCommentService;
import com.nd.android.cmtirt.service.impl.CmtIrtCounterService;
import com.nd.android.cmtirt.service.impl.CmtIrtInterActionService;

/**
 * Hands out the comment and interaction SDK's services, one of each for the process.
 */
public enum CmtIrtServiceFactory {
    INSTANCE;

    private final ICmtIrtCommentService mCommentService = new CmtIrtCommentService();

    private final ICmtIrtInterActionService mInterActionService = new CmtIrtInterActionService();

    public ICmtIrtCommentService getCmtIrtCommentService() {
        return mCommentService;
    }

    /**
     * Declared after a getter but still a field initializer, so it runs when INSTANCE is built,
     * like the other two.
     */
    private final ICmtIrtCounterService mCounterService = new CmtIrtCounterService();

    public ICmtIrtInterActionService getCmtIrtInterActionService() {
        return mInterActionService;
    }

    public ICmtIrtCounterService getCmtIrtCounterService() {
        return mCounterService;
    }
}
