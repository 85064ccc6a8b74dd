/*
 * Exposes two institution lookups, each delegating to a fresh DAO instance and turning a
 * DaoException into NdUcSdkException after logging it under TAG.
 */
package com.nd.uc.account.internal.net.request.institution;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.InstitutionInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgList;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

/**
 * 机构接口：按应用查机构、机构下的组织
 */
public class InstitutionApi {
    private static final String TAG = InstitutionApi.class.getSimpleName();

    public InstitutionInternal getInstitutionInfo(String appId) throws NdUcSdkException {
        try {
            // The two remaining arguments are passed as empty strings, so only appId varies
            // between calls.
            return new GetInstitutionInfoDao().getInstitutionInfo(appId, "", "");
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    public ResponseOrgList getOrgInfosByInstitution(long instId) throws NdUcSdkException {
        try {
            // A new DAO is built for each call, so this class keeps no state between lookups.
            return new GetOrgInfosByInstitutionDao().get(instId);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }
}
