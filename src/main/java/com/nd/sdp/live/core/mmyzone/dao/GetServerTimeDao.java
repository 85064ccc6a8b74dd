/*
 * Reads the live service's current time. doNet ignores its request and performs a plain GET on the
 * server-time path.
 */
package com.nd.sdp.live.core.mmyzone.dao;

import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;
import com.torsavio.smartbaseutils.net.MarsBaseDao;

/**
 * 获取服务端时间：the live service's clock.
 */
public class GetServerTimeDao extends MarsBaseDao<GetServerTimeResp, Object> {

    @Override
    protected String getResourceUri() {
        // Fixed path on the live host; the request carries no parameters.
        return SmartLiveEnvironment.getLiveServerHost() + "/api/server_time";
    }

    @Override
    protected GetServerTimeResp doNet(Object request) throws DaoException {
        // The request argument is unused; only the GET result is returned.
        return get();
    }
}
