package com.nd.social.rbac.manager;

import java.util.Set;

/**
 * Answer of an RBAC resource request: the resource codes the user holds (null when RBAC is not
 * enabled for the component), or the failure.
 */
public interface RabcGetResourceListener {

    /**
     * Test for null first: null and an empty set mean different things.
     */
    void onGetResourceSuccess(Set<String> resources);

    void onGetResourceFailed(Throwable throwable);
}
