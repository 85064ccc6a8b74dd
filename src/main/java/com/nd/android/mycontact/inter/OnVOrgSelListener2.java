package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.Organization;

/**
 * Hears which organisation of the virtual organisation was picked, with the organisation (null
 * when the UC service does not know it).
 */
public interface OnVOrgSelListener2 {

    /**
     * organization is null when the lookup failed; the id and name are always given.
     */
    void onSelect(long orgId, String orgName, Organization organization);
}
