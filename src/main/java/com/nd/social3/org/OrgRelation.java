package com.nd.social3.org;

/**
 * Where an organisation hangs in the institution: its parent organisation.
 */
public interface OrgRelation {

    /**
     * Id of the organisation this one hangs under.
     */
    long getParentId();
}
