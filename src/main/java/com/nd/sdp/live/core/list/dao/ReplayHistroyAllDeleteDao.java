/*
 * Clears the whole replay watch history. It uses the same "actions/clear" path as
 * LiveHistroyAllDeleteDao, but on the replay server host, and it returns
 * LiveHistroyListAllDeleteResp from the inherited delete().
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListAllDeleteResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class ReplayHistroyAllDeleteDao extends MarsBaseDao<LiveHistroyListAllDeleteResp,Object> {

    public ReplayHistroyAllDeleteDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The host differs from the live clear, so the two histories are cleared by separate
        // calls.
        return SmartLiveEnvironment.getReplayServerHost()+"/api/watch/history/actions/clear";
    }

    @Override
    protected LiveHistroyListAllDeleteResp doNet(Object request) throws DaoException {
        return delete();
    }
}
