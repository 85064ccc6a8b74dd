/*
 * Ends one broadcast by posting a typed stop request to the live server's end action path, built
 * from the id given at construction. Before the post, doNet logs the request's if_video value
 * under the class's simple name. The biz-type header is sent only when its configured value is
 * non-empty.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.AStopBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 结束直播接口
 */
public class AStopBroadcastDao extends MarsBaseDao<AStopBroadcastResp, AStopBroadcastReq> {


    private String bid;

    public AStopBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For id 42 the path ends in /api/broadcasts/42/actions/end.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/end", bid);
    }

    @Override
    protected AStopBroadcastResp doNet(AStopBroadcastReq req) throws DaoException {
       // req must not be null: getIf_video is called on it here, before the post, so a null
       // request throws at this line and nothing is sent.
       ApkLogger.get().logd(this.getClass().getSimpleName(),"我现在提交给服务端的 if_video："+ req.getIf_video());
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
