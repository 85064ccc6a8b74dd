package com.nd.social3.org;

/**
 * The institution the organisations belong to.
 */
public interface InstitutionInfo {

    /**
     * Identifies the institution; getInstName is for display.
     */
    long getInstId();

    String getInstName();
}
