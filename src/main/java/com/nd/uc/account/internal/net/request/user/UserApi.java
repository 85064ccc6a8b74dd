/*
 * Fetches one user's information through a new request object per call; a DaoException is logged
 * as a warning and rethrown as NdUcSdkException, so callers handle only the SDK exception.
 */
package com.nd.uc.account.internal.net.request.user;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.UserInternal;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

/**
 * 用户接口：用户信息
 */
public class UserApi {
    private static final String TAG = UserApi.class.getSimpleName();

    public UserInternal getUserInfo(long userId, boolean withExt, boolean withTag, boolean forceNet)
            throws NdUcSdkException {
        try {
            // The three flags are passed on unchanged.
            return new GetUserInfoDao().get(userId, withExt, withTag, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }
}
