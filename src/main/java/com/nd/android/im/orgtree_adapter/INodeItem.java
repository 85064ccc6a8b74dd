package com.nd.android.im.orgtree_adapter;

/**
 * A node (department) of an organisation tree that a user belongs to.
 */
public interface INodeItem {

    /**
     * The department's name; a user's main department is the first of its items.
     */
    String getNodeName();
}
