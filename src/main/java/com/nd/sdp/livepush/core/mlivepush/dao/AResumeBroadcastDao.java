/*
 * Asks the live server to resume a paused broadcast by posting to the recover action path for the
 * id stored at construction. The String request is passed straight to the inherited post, and the
 * reply is typed as the resume response. The biz-type header is included only when its configured
 * value is non-empty.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.AResumeBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 恢复直播
 */
public class AResumeBroadcastDao extends MarsBaseDao<AResumeBroadcastResp,String> {


    private String bid;

    public AResumeBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The path segment is recover, not resume; for id 42 it ends in
        // /api/broadcasts/42/actions/recover.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/recover", bid);
    }

    @Override
    protected AResumeBroadcastResp doNet(String req) throws DaoException {
        return post(req);
    }

    @Override
    public List<Header> constructHeadList() {
        // A null or zero-length biz-type value makes this return null instead of a list, so no
        // header list is supplied.
        if (TextUtils.isEmpty(SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        }

        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("sdp-biz-type", SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE));
        return list;
    }
}
