package com.nd.android.cmtirt;

/**
 * What the interaction JS object needs from its host component: the current user and the
 * interaction service's address.
 */
public interface ICmtIrtConfigInterface {

    /**
     * The id of the user the interactions are made as.
     */
    long getCurrentUid();

    /**
     * The interaction service's base address.
     */
    String getCmtIrtUrl();
}
