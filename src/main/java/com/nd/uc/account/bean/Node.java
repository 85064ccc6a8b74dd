package com.nd.uc.account.bean;

/**
 * 节点信息
 */
public interface Node {
    /**
     * 节点id
     *
     * @return 节点id
     */
    long getNodeId();

    /**
     * 节点名称
     *
     * @return 节点名称
     */
    String getNodeName();

    /**
     * 节点路径
     *
     * @return 节点路径
     */
    String getNodePath();

}
