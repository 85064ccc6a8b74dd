/*
 * Sends the request that starts one broadcast. The constructor stores the broadcast id, and
 * getResourceUri builds the live-server begin path from it. doNet passes the typed request to the
 * inherited post and returns its typed response. constructHeadList supplies a JSON content type
 * and the biz-type header.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 开始直播接口
 */
public class ABeginBroadcastDao extends MarsBaseDao<ABeginBroadcastResp, ABeginBroadcastReq> {

    /**
     * Broadcast id formatted into the path by %s; a null id would appear in the path as the text
     * null.
     */
    private String bid;

    public ABeginBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The host is fetched on every call, so the URI follows the environment's current setting;
        // for id 42 the path ends in /api/broadcasts/42/actions/begin.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/begin", bid);
    }

    @Override
    protected ABeginBroadcastResp doNet(ABeginBroadcastReq req) throws DaoException {
        return post(req);
    }

    @Override
    public List<Header> constructHeadList() {
        // Unlike the other broadcast-action classes here, this list is built unconditionally, so
        // both headers are sent even when the biz-type value is empty.
        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("Content-Type", "application/json; charset=UTF-8"));
        list.add(new BasicHeader("sdp-biz-type", SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE));
        return list;
    }
}
