/*
 * Deletes one replay watch-history entry, chosen by the id given at construction. It calls the
 * inherited delete() on "/api/watch/history/{id}" on the replay server host.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListSingleDeleteResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class ReplayHistroySingleDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp, Object> {

    /**
     * Public and mutable. getResourceUri reads it at call time.
     */
    public int bussines_id;

    public ReplayHistroySingleDeleteDao(int bussines_id) {
        this.bussines_id = bussines_id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For an id of 3, the path is "/api/watch/history/3" on the replay host.
        return SmartLiveEnvironment.getReplayServerHost()+"/api/watch/history/"+bussines_id;
    }

    @Override
    protected LiveHistroyListSingleDeleteResp doNet(Object request) throws DaoException {
        return delete();
    }
}
