package com.nd.android.im.orgtree_adapter;

import java.util.Map;

/**
 * An organisation (or a node of its tree) with the extra infos the organisation keeps
 * (e.g. "org_full_name").
 */
public interface INode {

    long getNodeId();

    /** The node's name. */
    String getNodeName();

    /**
     * The nodes made in this module return an empty map, never null, when there are none.
     */
    Map<String, Object> getExInfo();
}
