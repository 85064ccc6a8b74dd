/*
 * Deletes one live watch-history entry, chosen by the id given at construction. doNet ignores its
 * request object and returns the result of the inherited delete() on that entry's URI.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListSingleDeleteResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class LiveHistroySingleDeleteDao extends MarsBaseDao<LiveHistroyListSingleDeleteResp,Object>{
    /**
     * Public and mutable. It is read each time the URI is built, not fixed at construction.
     */
    public int bussines_id;

    public LiveHistroySingleDeleteDao(int bussines_id){
        this.bussines_id = bussines_id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    protected String getResourceUri() {
        // For an id of 7, the path is "/api/watch/history/7" on the live server host.
        return SmartLiveEnvironment.getLiveServerHost()+"/api/watch/history/"+bussines_id;
    }

    @Override
    protected LiveHistroyListSingleDeleteResp doNet(Object request) throws DaoException {
        return delete();
    }
}
