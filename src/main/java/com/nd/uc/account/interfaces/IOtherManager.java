package com.nd.uc.account.interfaces;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Agreement;

import java.util.List;

/**
 * 其他接口
 */
public interface IOtherManager {

    /**
     * 获取协议
     *
     * @param agType 类型
     * @param forNet 是否强制联网
     * @return 协议集合
     */
    List<Agreement> getAgreements(@Agreement.AgreementDetail.AgType int agType, boolean forNet) throws NdUcSdkException;

    /**
     * 获取基地址
     *
     * @return 基地址URL
     */
    String getBaseUrl();
}
