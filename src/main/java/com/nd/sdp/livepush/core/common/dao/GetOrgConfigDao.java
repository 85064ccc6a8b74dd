package com.nd.sdp.livepush.core.common.dao;

import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.Map;

/**
 * 获取当前机构配置 for the anchor side; a fetched configuration is kept in {@link OrgConfig}.
 */
public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp, MarsNetEntity> {

    @Override
    protected String getResourceUri() {
        // Without an organization the path ends in "/0".
        return SmartLivePushEnvironment.getLiveServerHost() + "/api/configs/" + orgId();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity request) throws DaoException {
        // If get() throws, OrgConfig is left as it was: the defaults, or the last successful
        // fetch.
        OrgConfigResp configResp = get();
        OrgConfig.PRODUCT_TYPE = configResp.getProduct_type();
        OrgConfig.LIVE_LIMIT = configResp.getLive_limit();
        return configResp;
    }

    /** The organization of the signed-in user, 0 without one. */
    private static long orgId() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User user = currentUser == null ? null : currentUser.getUser();
        Map<String, Object> orgExInfo = user == null ? null : user.getOrgExInfo();
        Object orgId = orgExInfo == null ? null : orgExInfo.get("org_id");
        // org_id may arrive as a number or as text; toString covers both. Anything that does not
        // parse counts as no organization (0).
        try {
            return orgId == null ? 0 : Long.parseLong(orgId.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The last fetched configuration; the defaults stay until a fetch succeeds.
     */
    public static class OrgConfig {
        /** 2 is the entertainment product, other values the enterprise one. */
        public static int PRODUCT_TYPE = 1;
        /**
         * -1 until a fetch succeeds.
         */
        public static int LIVE_LIMIT = -1;
    }
}
