package com.nd.uc.account.bean;

/**
 * 通用节点对象
 */
public interface NodeItem {

    /**
     * 获取节点Id
     *
     * @return 节点ID
     */
    long getNodeId();

    /**
     * 获取节点名称
     *
     * @return 节点名称
     */
    String getNodeName();

    /**
     * 是否为组织
     *
     * @return true 是组织
     */
    boolean isOrg();

    /**
     * 节点类型
     *
     * @return {@link ICurrentUser#getAccountType()}
     */
    String getNodeType();

}
