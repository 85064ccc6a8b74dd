/*
 * Reads the gift total for a broadcast with a GET on the live server's gift count path and returns
 * it typed as the gift-count entity. Two integer ids are stored at construction. No header method
 * is overridden.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftCountEntity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取直播礼物合计
 */
public class LiveGiftCountDao extends MarsBaseDao<LiveGiftCountEntity, MarsNetEntity> {

    private String TAG = "LiveGiftGetDao"  ;
    int bid;
    int sid;

    public LiveGiftCountDao(int bid, int sid) {
        this.bid = bid;
        this.sid = sid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Only bid is formatted into the path; with bid 7 it ends in /api/gift/count/7.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/gift/count/%s", bid);
    }


    @Override
    protected LiveGiftCountEntity doNet(MarsNetEntity request) throws DaoException {
        // The request entity is not forwarded; the call goes through the argument-free inherited
        // get.
        return get();
    }
}
