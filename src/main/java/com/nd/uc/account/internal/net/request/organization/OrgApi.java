/*
 * Wraps the organization requests for callers outside this package: each method builds a new
 * request object for one call, passes its arguments through unchanged and returns that object's
 * parsed response. A DaoException is logged as a warning under the class name and rethrown as
 * NdUcSdkException, so callers handle only the SDK exception. No state is kept between calls apart
 * from the log tag.
 */
package com.nd.uc.account.internal.net.request.organization;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.OrgInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgListWithCount;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgsList;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

/**
 * 组织接口：组织信息、下级组织（含公开信息）、祖先组织链
 */
public class OrgApi {
    private static final String TAG = OrgApi.class.getSimpleName();

    public OrgInternal getOrgInfo(long orgId, boolean withRelation, boolean withTag, boolean forceNet)
            throws NdUcSdkException {
        try {
            // A fresh request object per call means nothing carries over from an earlier call;
            // forceNet is simply handed on.
            return new GetOrgInfoDao().get(orgId, withRelation, withTag, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * Returns one page, chosen by offset and limit, of the children of orgId in instId; the flags
     * only select what the request asks for.
     */
    public ResponseOrgListWithCount getChildOrgInfos(long instId, long orgId, int offset, int limit, boolean withTag,
                                                     boolean withRelation, boolean needCount, boolean withExt,
                                                     boolean forceNet) throws NdUcSdkException {
        try {
            return new GetChildOrgInfosDao().get(instId, orgId, offset, limit, withTag, withRelation, needCount,
                    withExt, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * Same flow as getChildOrgInfos but through the public-info request, which takes neither
     * withTag nor withExt.
     */
    public ResponseOrgListWithCount getChildOrgPublicInfos(long instId, long orgId, int offset, int limit,
                                                           boolean withRelation, boolean needCount, boolean forceNet)
            throws NdUcSdkException {
        try {
            return new GetChildOrgPublicInfosDao().get(instId, orgId, offset, limit, withRelation, needCount, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    public ResponseOrgsList getAncestorOrgInfos(long instId, long orgId, boolean withExt, boolean forceNet)
            throws NdUcSdkException {
        try {
            return new GetAncestorOrgInfosDao().get(instId, orgId, withExt, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }
}
