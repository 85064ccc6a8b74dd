package com.nd.social.rbac.inner;

/**
 * Control of the cached resource list of the signed-in user.
 */
public interface IRbacResourceControl {

    /** Forgets the resource lists kept in memory. */
    void reset();

    /** Drops the cached list, so that the next load asks the service. */
    void forceUpdateResources();

    /** Loads the resource list (from memory, cache or service, as it is due). */
    void loadResource();
}
