package com.nd.android.mycontact.bean;

/**
 * What a tree check box shows: checked, partly checked (some of the node's users), or unchecked.
 */
public enum CheckNodeState {
    /**
     * soncheck means partly checked: some of the node's users, not all.
     */
    check, soncheck, uncheck
}
