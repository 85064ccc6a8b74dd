/*
 * Fetches the signed-in user's roles synchronously, throwing DaoException on failure; the three
 * flags choose whether permissions, resources and actions come with each role.
 */
package com.nd.social.rbacsdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;

/**
 * The user's roles.
 */
public interface IRbacRoleService {

    RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                   String service_tenant_id, long cmp_id) throws DaoException;

    /**
     * The same query, narrowed further by node_id and sdp_biz_type.
     */
    RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                   String service_tenant_id, long cmp_id, long node_id, String sdp_biz_type) throws DaoException;
}
