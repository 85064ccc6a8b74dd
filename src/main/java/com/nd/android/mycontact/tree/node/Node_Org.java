package com.nd.android.mycontact.tree.node;

/**
 * An organisation at the root of the org tree, with the number of its users.
 */
public class Node_Org extends Node {
    private final long mUserCount;

    public Node_Org(long orgId, String name, long userCount) {
        // Its id is the organisation id, which loadChildren reads as the org of everything below
        // it.
        super(orgId, name);
        mUserCount = userCount;
    }

    public long getUserCount() {
        return mUserCount;
    }
}
