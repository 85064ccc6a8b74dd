package com.nd.social.rbac.manager;

import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * The RBAC resources of the signed-in user, by page or by component, and the user's roles.
 */
public interface IRbacGetResourceManager {

    /** Registers, by page name, the resource codes that the page checks. */
    void registerCmpPageResources(Map<String, Set<String>> pageName2rescode);

    /**
     * Null resources in the answer mean RBAC is not enabled for the component.
     */
    void getResourcesWithCmpPageAsync(String tid, String pageName, RabcGetResourceListener listener);

    void getResourcesWithCmpPageAsync(String pageName, RabcGetResourceListener listener);

    /**
     * Read the resources only when RbacResult.isEnable holds for the result code.
     */
    Observable<RbacResult> getResourcesWithCmpNameObservable(String tid, String cmpName, long orgId, String bizType);

    Observable<RbacResult> getResourcesWithCmpNameObservable(String tid, String cmpName);

    Observable<RbacResult> getResourcesWithCmpNameObservable(String cmpName);

    Observable<RbacRoleList> getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction,
                                               String serviceTenantId, long cmpId);
}
