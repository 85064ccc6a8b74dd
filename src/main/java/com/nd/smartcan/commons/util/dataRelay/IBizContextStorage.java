package com.nd.smartcan.commons.util.dataRelay;

/**
 * 业务上下文的存储
 */
public interface IBizContextStorage {

    /**
     * 清除所有保存的业务上下文
     */
    void clear();
}
