/*
 * Single shared entry point for storage tokens and the storage folder path, created lazily by
 * getInstance with double-checked locking on a volatile field. Upload and download tokens are
 * fetched with a new DAO on every call and are not cached. Only the folder path is kept, together
 * with the business context it was fetched for.
 */
package com.nd.module_cloudalbum.sdk.cs.token;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class TokenManager {
    private String cachedCsPath;
    private String cachedCsPathBizContext;
    private static volatile TokenManager instance;

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }

        return instance;
    }

    private TokenManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TokenInfo getUploadToken(TokenRequest tokenRequestArg, String bizContext) throws DaoException {
        return (new UploadTokenDao(bizContext)).postUploadToken(tokenRequestArg, null, TokenInfo.class);
    }

    /**
     * The path is cached for the last bizContext and fetched again when the bizContext changes;
     * while empty, each call retries the request, and a failure returns null.
     */
    public String getCsPath(String bizContext) {
        if (TextUtils.isEmpty(this.cachedCsPath) || !TextUtils.equals(bizContext, this.cachedCsPathBizContext)) {
            // The path is cleared first so that a failed fetch leaves null rather than the
            // previous context's path. Because the new context is recorded before the fetch, the
            // next call for the same context still refetches while the path is empty.
            this.cachedCsPath = null;
            this.cachedCsPathBizContext = bizContext;
            CsPathDao csPathDao = new CsPathDao(bizContext);

            try {
                this.cachedCsPath = csPathDao.getCsPath(null).csPath;
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }

        return this.cachedCsPath;
    }

    public TokenInfo getDownloadToken(TokenRequest tokenRequestArg, String bizContext) throws DaoException {
        return (new DownloadTokenDao(bizContext)).postDownloadToken(tokenRequestArg, null, TokenInfo.class);
    }
}
