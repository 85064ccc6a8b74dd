/*
 * Posts a heartbeat for one broadcast to the live server's heart action path, built from the id
 * given at construction. The request is a plain String handed unchanged to the inherited post, and
 * the reply is read as the base entity type. Only the biz-type header is sent, and no header list
 * is built when that value is empty.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 维持直播中状态的心跳包
 */
public class AMaintainBroadcastDao extends MarsBaseDao<MarsNetEntity, String> {

    private String bid;

    public AMaintainBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For id 42 the path ends in /api/broadcasts/42/actions/heart.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/heart", bid);
    }

    @Override
    protected MarsNetEntity doNet(String req) throws DaoException {
        return post(req);
    }

    @Override
    public List<Header> constructHeadList() {
        // TextUtils.isEmpty is true for both null and zero length, so either case yields null
        // instead of a list and no header is supplied.
        if (TextUtils.isEmpty(SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        }

        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("sdp-biz-type", SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE));
        return list;
    }
}
