package com.nd.android.mycontact.tree.node;

import com.nd.smartcan.accountclient.core.User;

/**
 * A user of the org tree, found by its uid.
 */
public class Node_User extends Node {
    private final User mUser;

    public Node_User(User user) {
        // Its id is the user's uid and its name the nick name.
        super(user.getUid(), user.getNickName());
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }
}
