/*
 * Clears the whole live watch history on the live server host. doNet ignores its request object
 * and returns whatever the inherited delete() yields for the "actions/clear" resource.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.LiveHistroyListSingleDeleteReq;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListSingleDeleteResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class LiveHistroyAllDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp,LiveHistroyListSingleDeleteReq> {
    public LiveHistroyAllDeleteDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost()+"/api/watch/history/actions/clear";
    }

    @Override
    protected LiveHistroyListSingleDeleteResp doNet(LiveHistroyListSingleDeleteReq request) throws DaoException {
        return delete();
    }

}
