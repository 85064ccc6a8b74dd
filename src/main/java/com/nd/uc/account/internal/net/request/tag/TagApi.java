/*
 * Public entry point for tag queries. Each method builds a fresh DAO, runs one request and returns
 * its response bean. A DaoException is logged as a warning and rethrown as an NdUcSdkException
 * through ExceptionUtil, which keeps the server error code when one is present. No state is kept
 * between calls.
 */
package com.nd.uc.account.internal.net.request.tag;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.response.org.ResponseIncreaseStrategyList;
import com.nd.uc.account.internal.bean.response.org.ResponseInstTagList;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

import java.util.List;

public class TagApi {
    private static final String TAG = TagApi.class.getSimpleName();

    public TagApi() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取机构的标签列表
     *
     * @param instId         机构ID
     * @param tagDimensionId 标签维度ID，为0时不作为查询条件
     * @param type           标签类型，大于0时才作为查询条件
     * @param visibleStatus  可见状态，大于0时才作为查询条件
     * @param queryStatus    查询状态，大于0时才作为查询条件
     * @param forceNet       是否强制请求网络数据
     * @return 标签列表
     * @throws NdUcSdkException 网络异常，服务异常
     */
    public ResponseInstTagList getTags(long instId, long tagDimensionId
            , int type, int visibleStatus, int queryStatus, boolean forceNet) throws NdUcSdkException {
        try {
            // A new GetTagsDao per call matters because that DAO appends query parts to its own
            // URL builder.
            return new GetTagsDao().get(instId, tagDimensionId, type, visibleStatus, queryStatus, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            // Converting here means callers only ever see NdUcSdkException from this API, never
            // the DAO-layer exception.
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    //获取增量同步策略
    public ResponseIncreaseStrategyList getIncreaseStrategy(long instId, List<Long> orgIds
            , long updateTime) throws NdUcSdkException {
        try {
            return new GetIncreaseStrategyDao().get(instId, orgIds, updateTime);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }


}
