package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.ShareOperationReq;
import com.nd.sdp.live.core.list.dao.resp.ShareOperationResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Posts a share operation for one broadcast. The broadcast id and a second id, both given at
 * construction, are joined into the path as "/api/broadcasts/share/{bid}/{sid}" on the live server
 * host. doNet sends its ShareOperationReq with the inherited post().
 */
public class ShareOperationDao extends MarsBaseDao<ShareOperationResp, ShareOperationReq> {

    /**
     * Both ids default to 0, but the only constructor overwrites them.
     */
    private int sid = 0;
    private int bid = 0;

    public ShareOperationDao(int bid, int sid) {
        this.sid = sid;
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For bid 8 and sid 2, the path ends with "/api/broadcasts/share/8/2".
        return SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/share/"+ bid + "/" + sid;
    }

    @Override
    protected ShareOperationResp doNet(ShareOperationReq request) throws DaoException {
        return post(request);
    }
}
