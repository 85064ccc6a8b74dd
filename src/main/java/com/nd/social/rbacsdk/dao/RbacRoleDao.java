/*
 * Fetches the current user's RBAC role list with one GET request. The query string carries the
 * permission, resource and action flags plus the tenant and company ids. The optional node id and
 * business type go as headers inside the request option map.
 */
package com.nd.social.rbacsdk.dao;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.HashMap;
import java.util.Map;

/**
 * RBAC角色 Dao
 *
 */
public class RbacRoleDao extends RestDao<RbacRoleList> {

    /**
     * Instantiates a new Rbac role dao.
     *
     */
    public RbacRoleDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The path keeps the literal ${rbac_baseURL} token, and this class never replaces it.
        return "${rbac_baseURL}roles/my";
    }

    public RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                          String service_tenant_id, long cmp_id, long node_id, String sdp_biz_type) throws DaoException {
        StringBuilder bulder = new StringBuilder();
        // Values are appended without encoding, and a null service_tenant_id becomes the text
        // "null". Example: true, false, true, "t", 5 gives
        // ?with_permission=true&with_resource=false&with_action=true&service_tenant_id=t&cmp_id=5.
        bulder.append(getResourceUri()).append("?with_permission=").append(with_permission)
                .append("&with_resource=").append(with_resource)
                .append("&with_action=").append(with_action)
                .append("&service_tenant_id=").append(service_tenant_id)
                .append("&cmp_id=").append(cmp_id);

        Map<String, Object> option = new HashMap<>();
        Map<String, Object> header = new HashMap<>();
        // Only a positive node id is sent, so the overload's 0 adds no header.
        if (node_id > 0) {
            header.put("sdp-node-id", node_id);
        }
        if (!TextUtils.isEmpty(sdp_biz_type)) {
            header.put("sdp-biz-type", sdp_biz_type);
        }
        // The _maf_header entry is added only when at least one header exists; otherwise the
        // option map stays empty.
        if (!header.isEmpty()) {
            option.put("_maf_header", header);
        }
        return get(bulder.toString(), null, RbacRoleList.class, option);
    }

    public RbacRoleList getMyRbacRoleList(boolean with_permission, boolean with_resource, boolean with_action,
                                          String service_tenant_id, long cmp_id) throws DaoException {
        // Passes node id 0 and a null business type, so this request carries no headers.
        return getMyRbacRoleList(with_permission, with_resource, with_action, service_tenant_id, cmp_id, 0, null);
    }
}
