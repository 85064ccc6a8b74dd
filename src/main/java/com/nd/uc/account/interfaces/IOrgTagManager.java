/*
 * Fetches institution tags in one batch call. The four string keys below name entries of the Map
 * passed to getTagInfos, and failures surface as NdUcSdkException.
 */
package com.nd.uc.account.interfaces;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.InstTag;

import java.util.List;
import java.util.Map;

/**
 * 目录标签接口
 */

public interface IOrgTagManager {

    String PARAM_KEY_TAG_DIMENSION_ID = "TAG_DIMENSION_ID";
    String PARAM_KEY_TAG_TYPE = "TAG_TYPE";
    String PARAM_KEY_VISIBLE_STATUS = "VISIBLE_STATUS";
    String PARAM_KEY_QUERY_STATUS = "QUERY_STATUS";

    /**
     * 批量获取标签信息
     *
     * @return 标签列表
     */
    List<InstTag> getTagInfos(Map<String, Object> selfStatus) throws NdUcSdkException;

}
