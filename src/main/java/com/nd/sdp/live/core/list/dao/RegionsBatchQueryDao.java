/*
 * Runs a batch region lookup by sending a RegionsBatchQueryReq with the inherited patch() to a
 * guest path on the live server host. Like MyAppointBroadcastDao, it adds an sdp-biz-type header
 * only when the environment value is non-empty.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.RegionsBatchQueryReq;
import com.nd.sdp.live.core.list.dao.resp.RegionsBatchQueryResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class RegionsBatchQueryDao extends MarsBaseDao<RegionsBatchQueryResp,RegionsBatchQueryReq> {
    public RegionsBatchQueryDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The path is under "/guest" rather than "/api", unlike the other resources on this host.
        return SmartLiveEnvironment.getLiveServerHost()+"/guest/regions/actions/batch_query";
    }

    @Override
    protected RegionsBatchQueryResp doNet(RegionsBatchQueryReq request) throws DaoException {
        // The request object is passed straight to patch(), with no checks here.
        return patch(request);
    }

    @Override
    public List<Header> constructHeadList() {
        List<Header> mHeadList;
        // A null or empty SDP_BIZ_TYPE_VALUE makes the header list null rather than empty.
        if(TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            mHeadList = null;
        } else {
            mHeadList = new ArrayList<>();
            mHeadList.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        }
        return mHeadList;
    }
}
