/*
 * Asks the live server to pause one broadcast by posting to its pause action path, which is built
 * from the id stored at construction. The String request goes unchanged to the inherited post, and
 * the reply is typed as the pause response. The biz-type header is added only when its configured
 * value is non-empty.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.APauseBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 暂停直播
 */
public class APauseBroadcastDao extends MarsBaseDao<APauseBroadcastResp, String> {

    private String bid;

    public APauseBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For id 42 the path ends in /api/broadcasts/42/actions/pause.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/pause", bid);
    }

    @Override
    protected APauseBroadcastResp doNet(String req) throws DaoException {
        return post(req);
    }

    @Override
    public List<Header> constructHeadList() {
        // A null or zero-length biz-type value makes this return null rather than an empty list,
        // so no header list is supplied.
        if (TextUtils.isEmpty(SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        }

        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("sdp-biz-type", SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE));
        return list;
    }
}
