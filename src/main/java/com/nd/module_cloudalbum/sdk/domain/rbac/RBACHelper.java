package com.nd.module_cloudalbum.sdk.domain.rbac;

import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbacsdk.bean.RbacRole;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Whether the current user may use a function of the album, from the RBAC component's resources
 * of this component (codes "com.nd.social.cloudalbum.*"); with RBAC checks off everything is
 * allowed. The user's role names come from the RBAC service.
 */
public class RBACHelper {
    public static final String COMPONENT_NAME = "com.nd.social.cloudalbum";

    private RBACHelper() {
    }

    /**
     * Whether the current user holds the code, in the business type of the context.
     */
    public static boolean hasRbac(String bizContextId, String code) {
        // With RBAC checks off, every code is allowed without asking the RBAC component.
        if (!RbacCheckManager.instance().isNeedRbacCheck()) {
            return true;
        }
        // The business type is looked up from the context id for each check.
        return RbacCheckManager.instance().hasRbac(COMPONENT_NAME, code, 0L,
                NDAppFactoryUtil.getBizType(bizContextId));
    }

    /**
     * Whether the current user holds any one of the codes; none given gives false.
     */
    public static boolean contains(String bizContextId, List<String> codes) {
        // A null list gives false. An empty list also gives false, through the loop.
        if (codes == null) {
            return false;
        }
        for (String code : codes) {
            // Stops at the first code the user holds, so later codes are not checked.
            if (hasRbac(bizContextId, code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names of the current user's roles, read on an io thread.
     */
    public static Observable<List<String>> getUserRoles() {
        // A null role list, or one without items, maps to an empty list rather than an error.
        return RbacManager.instance().getResourceManager().getMyRbacRoleList(false, false, false, "", 0)
                .map((RbacRoleList roleList) -> {
                    List<String> names = new ArrayList<>();
                    if (roleList != null && roleList.getItems() != null) {
                        for (RbacRole role : roleList.getItems()) {
                            // Names are added in the service's order, as the service gives them.
                            names.add(role.getRoleName());
                        }
                    }
                    return names;
                }).subscribeOn(Schedulers.io());
    }
}
