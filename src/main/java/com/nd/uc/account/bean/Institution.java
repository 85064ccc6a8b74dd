package com.nd.uc.account.bean;

/**
 * 目录信息
 */
public interface Institution {
    /**
     * id
     *
     * @return 目录id
     */
    long getInstId();

    /**
     * 分群的id
     *
     * @return 分群id
     */
    long getTagDimensionGroupId();
}
