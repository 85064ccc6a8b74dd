/*
 * Sends a VIP on-screen comment for a business id to the live server's barrage path. The id is
 * fixed at construction. doNet posts the typed request and returns the typed send response. A
 * public getObservable override with the request type fixed passes callers straight to the
 * superclass.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.req.LiveVipDanmakuSendRequest;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.LiveVipDanmakuSendResp;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;

/**
 * Live 贵宾弹幕Dao
 */
public class LiveVipDanmakuSendDao extends MarsBaseDao<LiveVipDanmakuSendResp, LiveVipDanmakuSendRequest> {
    private String TAG = "LiveVipDanmakuSendDao";
    String businessId;

    public LiveVipDanmakuSendDao(String businessId) {
        this.businessId = businessId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For business id 42 the path ends in /api/broadcasts/barrage/42.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/barrage/%s", businessId);
    }

    @Override
    public Observable<LiveVipDanmakuSendResp> getObservable(LiveVipDanmakuSendRequest request) {
        // Adds no behaviour of its own; the result is exactly the superclass observable for this
        // request.
        return super.getObservable(request);
    }

    @Override
    protected LiveVipDanmakuSendResp doNet(LiveVipDanmakuSendRequest request) throws DaoException {
        return post(request);
    }
}
