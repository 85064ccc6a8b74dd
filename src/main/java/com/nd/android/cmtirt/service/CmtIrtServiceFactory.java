package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.service.impl.CmtIrtCommentService;

/**
 * Hands out the comment and interaction SDK's services, one of each for the process.
 */
public enum CmtIrtServiceFactory {
    INSTANCE;

    private final ICmtIrtCommentService mCommentService = new CmtIrtCommentService();

    public ICmtIrtCommentService getCmtIrtCommentService() {
        return mCommentService;
    }
}
