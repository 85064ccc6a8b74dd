package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.entity.PlayParams;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 开始计费：starts watching a broadcast from a seat with a watch type; the live service answers
 * the play parameters (refusing when the watching is charged and not paid).
 */
public class LiveChargingStartDao extends BaseDao<PlayParams> {

    private String bid;
    private String hid;
    private int watch_type;

    @Override
    protected String getResourceUri() {
        // The path takes hid before watch_type, e.g. .../watch_start/h1/2.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/watch_start/%s/%d", bid, hid, watch_type);
    }

    /**
     * The arguments come in the order bid, watchType, hid, unlike the path. The POST runs on the
     * calling thread, so call this off the main thread.
     */
    public PlayParams requestPlayParams(String bid, int watchType, String hid) throws BaseException, DaoException {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watchType;
        return post(null);
    }
}
