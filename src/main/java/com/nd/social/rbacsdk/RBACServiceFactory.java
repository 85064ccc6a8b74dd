/*
 * An enum singleton that creates one resource service and one role service when the enum is
 * initialised, and returns those same instances on every call.
 */
package com.nd.social.rbacsdk;

import com.nd.social.rbacsdk.service.IRbacRoleService;
import com.nd.social.rbacsdk.service.IResourceService;
import com.nd.social.rbacsdk.service.impl.RbacRoleService;
import com.nd.social.rbacsdk.service.impl.ResourceService;

/**
 * Hands out the RBAC SDK's services, one of each for the process.
 */
public enum RBACServiceFactory {
    INSTANCE;

    /**
     * Built once together with INSTANCE; the getters never create new services.
     */
    private final IResourceService mResourceService = new ResourceService();
    private final IRbacRoleService mRbacRoleService = new RbacRoleService();

    public IResourceService getResourceService() {
        return mResourceService;
    }

    public IRbacRoleService getRbacRoleService() {
        return mRbacRoleService;
    }
}
