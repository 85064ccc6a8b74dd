package com.nd.android.mycontact.tree.node;

import com.nd.smartcan.accountclient.core.OrgNode;

/**
 * A department of the org tree, with the number of its users.
 */
public class Node_Depart extends Node {
    private final OrgNode mNode;
    private final long mUserCount;

    public Node_Depart(OrgNode node, long userCount) {
        // Its id and name are the department's node id and node name; the user count is as it was
        // loaded.
        super(node.getNodeId(), node.getNodeName());
        mNode = node;
        mUserCount = userCount;
    }

    public OrgNode getNode() {
        return mNode;
    }

    public long getUserCount() {
        return mUserCount;
    }
}
