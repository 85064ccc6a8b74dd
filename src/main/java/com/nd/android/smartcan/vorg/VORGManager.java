/*
 * Resolves the configured virtual organization name to its Organization, fetched from the UC
 * service and cached in one process-wide instance. getVOrganization reads the name from the
 * environment again on every call, so a changed name misses the cache and leads to a new fetch.
 * getVOrganizationId builds on it and fails when no organization comes back. getOrganization
 * simply passes the id on to UCManager.
 */
package com.nd.android.smartcan.vorg;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 虚拟组织（VORG）：应用可以在环境配置（G_app_app 的 {@value #ENV_VORG}）中指定所属的虚拟组织名，
 * 各模块据此在请求和页面地址中带上虚拟组织。没有配置时虚拟组织名为 ""，表示不使用虚拟组织。
 * 虚拟组织的信息向 UC 服务取（GET {BaseUrl}/virtual_organizations/{vorg}），取到后缓存。
 */
public final class VORGManager {

    /** 环境配置中虚拟组织名的 key */
    public static final String ENV_VORG = "vorg";

    private static final VORGManager INSTANCE = new VORGManager();

    /**
     * A cache hit needs a non-null organization whose stored name equals the name configured now.
     */
    private volatile Organization mVOrganization;
    private volatile String mVOrganizationName;

    private VORGManager() {
    }

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    /**
     * 配置的虚拟组织名，没有配置时为 ""
     */
    public String getVORGName() {
        String name = AppFactory.instance().getEnvironment(ENV_VORG);
        // Trimmed, so " a " and "a" name the same organization, and a name made only of spaces
        // becomes "" and counts as not configured.
        return name == null ? "" : name.trim();
    }

    /**
     * 虚拟组织的信息；没有配置虚拟组织时为 null
     *
     * @throws DaoException 向 UC 服务取信息失败
     */
    public Organization getVOrganization() throws DaoException {
        String name = getVORGName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Organization org = mVOrganization;
        if (org != null && name.equals(mVOrganizationName)) {
            return org;
        }
        // The vorg placeholder is bound to the name on the next line; the other placeholder uses
        // UC's base URL key.
        ClientResource cr = new ClientResource("${" + UCManager.UC_BASE_URL_KEY + "}/virtual_organizations/${vorg}");
        cr.bindArgument("vorg", name);
        try {
            org = cr.get(Organization.class);
        } catch (ResourceException e) {
            // Wrapped so that callers only ever see DaoException.
            throw new DaoException(e);
        }
        // A null answer is not cached, so the next call asks the service again.
        if (org != null) {
            mVOrganization = org;
            mVOrganizationName = name;
        }
        return org;
    }

    /**
     * 虚拟组织的 id
     *
     * @throws DaoException 没有配置虚拟组织，或取不到它的信息
     */
    public long getVOrganizationId() throws DaoException {
        Organization org = getVOrganization();
        if (org == null) {
            // Covers both a missing name and a null answer from the service.
            throw new DaoException(Status.CONNECTOR_ERROR_UNKNOWN, "no virtual organization", null);
        }
        return org.getOrgId();
    }

    /**
     * 按 id 取组织（UC 服务，取过的从缓存返回）
     *
     * @throws DaoException 向 UC 服务取信息失败
     */
    public Organization getOrganization(long orgId) throws DaoException {
        return UCManager.getInstance().getOrganizationById(orgId);
    }
}
