package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

/**
 * Told the user picked in the organisation tree (single choice).
 */
public interface OnOrgTreeResultListner {

    void OnResult(User user);
}
