package com.nd.social3.org;

/**
 * A dimension that groups institution tags.
 */
public interface InstTagDimension {

    /**
     * Identifies the dimension; getDimensionName is for display.
     */
    long getDimensionId();

    String getDimensionName();
}
