package com.nd.android.mycontact.inter;

import com.nd.android.mycontact.tree.node.Node;
import com.nd.smartcan.accountclient.core.User;

/**
 * The user picker the org tree's rows report to: taps on users and on nodes, and the check state
 * each row shows.
 */
public interface IOnSelectUserListener {

    /** How a node's check box shows its users: none, all, some picked; no users; all forced. */
    enum NodeState {
        uncheck, check, soncheck, gone, disable
    }

    void onClickUser(User user);

    void onClickNode(Node node, boolean isCheck);

    /**
     * Uids are strings here, while the tree checks elsewhere use long ids.
     */
    boolean isUserCheck(String uid);

    /**
     * The search adapter shows a forced user checked and disabled.
     */
    boolean isForceUserCheck(String uid);

    NodeState getNodeState(Node node);
}
