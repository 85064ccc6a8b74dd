package com.nd.social3.org.internal.di;

/**
 * Holds the organisation module's single component (its shared objects).
 */
public enum OrgDagger {
    /**
     * As an enum constant this is a single instance, and its OrgCmp is created when the enum is
     * initialised.
     */
    instance;

    private final OrgCmp mOrgCmp = new OrgCmp();

    public OrgCmp getOrgCmp() {
        return mOrgCmp;
    }
}
