/*
 * Reports playback for a broadcast to the charge server rather than the live server. The path is
 * built from two integer ids given at construction. doNet posts an empty parameter map and returns
 * the typed report response. This class overrides no header method.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.BroadcastReportResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建直播上报信息
 */
public class GetLiveBroadcastReportDao extends MarsBaseDao<BroadcastReportResp, MarsNetEntity> {

    private int bid;
    private int sid;

    public GetLiveBroadcastReportDao(int bid, int sid) {
        this.bid = bid;
        this.sid = sid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Both ints are formatted by %s as decimal text; for bid 12 and sid 3 the path ends in
        // /api/broadcasts/account/play/report/12/3.
        return String.format(SmartLivePushEnvironment.getChargeServerHost() + "/api/broadcasts/account/play/report/%s/%s", bid, sid);
    }

    @Override
    protected BroadcastReportResp doNet(MarsNetEntity baseEntity) throws DaoException {
        // A new, empty map is posted on every call; the incoming entity contributes nothing to the
        // request.
        Map<String, Object> params = new HashMap<>();
        return post(params);
    }


}
