package com.nd.android.im.orgtree_adapter;

/**
 * The kind of an organisation tree's node.
 */
public enum NodeType {
    /** An organisation. */
    Org
}
