package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * Told the users picked in the organisation tree (multiple choice).
 */
public interface OnOrgTreeMultiResultListener {

    /**
     * Receives the users picked in multiple choice.
     */
    void OnResult(List<User> users);
}
