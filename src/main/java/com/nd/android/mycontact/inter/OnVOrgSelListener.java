package com.nd.android.mycontact.inter;

/**
 * Hears which organisation of the virtual organisation was picked.
 */
public interface OnVOrgSelListener {

    void onSelect(long orgId, String orgName);
}
