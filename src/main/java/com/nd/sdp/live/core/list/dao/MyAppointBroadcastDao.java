/*
 * Sends a broadcast-appointment request to "/api/appoint/my". doNet sends its
 * MyAppointBroadcastReq with the inherited patch(). getObservable1 wraps a single broadcast id in
 * a one-element list and hands the resulting request to the inherited getObservable.
 * constructHeadList adds an sdp-biz-type header only when the environment supplies a non-empty
 * value.
 */
package com.nd.sdp.live.core.list.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.MyAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import rx.Observable;

public class MyAppointBroadcastDao extends MarsBaseDao<MyAppointBroadcastResp,MyAppointBroadcastReq>{

    public MyAppointBroadcastDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost()+"/api/appoint/my";
    }

    @Override
    protected MyAppointBroadcastResp doNet(MyAppointBroadcastReq request) throws DaoException {
        return patch(request);
    }

    /**
     * For bid 5, the request carries the list [5]. A new list and request are built on every call.
     */
    public Observable<MyAppointBroadcastResp> getObservable1(int bid) {
        List<Integer> data=new ArrayList<>();
        data.add(bid);
        MyAppointBroadcastReq req = new MyAppointBroadcastReq(data);
        return getObservable(req);
    }

    @Override
    public List<Header> constructHeadList() {
        List<Header> mHeadList;
        // TextUtils.isEmpty treats both null and "" as empty. In either case the method returns
        // null rather than an empty list, so callers of constructHeadList must handle null.
        if(TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            mHeadList = null;
        } else {
            mHeadList = new ArrayList<>();
            // Otherwise, exactly one header is returned, sdp-biz-type, whose value is read at call
            // time.
            mHeadList.add(new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        }
        return mHeadList;
    }
}
