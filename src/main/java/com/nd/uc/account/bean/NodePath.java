/*
 * The read-only location of a user's node, with the path given as text.
 */
package com.nd.uc.account.bean;

/**
 * 用户所在节点的路径：组织、节点及其路径
 */
public interface NodePath {
    long getOrgId();

    long getNodeId();

    String getNodePath();
}
