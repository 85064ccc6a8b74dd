/*
 * Serves role lookups for IRbacRoleService by creating a fresh RbacRoleDao for every call and
 * delegating to the matching overload. The service therefore keeps no state between calls.
 */
package com.nd.social.rbacsdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.dao.RbacRoleDao;
import com.nd.social.rbacsdk.service.IRbacRoleService;

/**
 * RBAC角色 Service
 *
 */
public class RbacRoleService implements IRbacRoleService {

    public RbacRoleService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取我拥有的角色列表
     * @param with_permission 是否带权限列表
     * @param with_resource   是否带资源
     * @param with_action     是否带操作
     * @param service_tenant_id 服务租户id
     * @param cmp_id 服务公司id
     * @return 角色列表
     * @throws DaoException exception
     */
    @Override
    public RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                          String service_tenant_id, long cmp_id) throws DaoException {
        // On this five-argument path the DAO fills in node id 0 and a null business type, so no
        // node or business-type headers are sent.
        RbacRoleDao rbacRoleDao = new RbacRoleDao();
        return rbacRoleDao.getMyRbacRoleList(with_permission, with_resource, with_action, service_tenant_id, cmp_id);
    }

    @Override
    public RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                          String service_tenant_id, long cmp_id, long node_id, String sdp_biz_type) throws DaoException {
        // All seven values pass through unchanged, and the DAO decides which of node id and
        // business type become headers.
        RbacRoleDao rbacRoleDao = new RbacRoleDao();
        return rbacRoleDao.getMyRbacRoleList(with_permission, with_resource, with_action, service_tenant_id, cmp_id, node_id, sdp_biz_type);
    }

}
