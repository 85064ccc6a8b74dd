/*
 * Reads one page of gift goods from the gift order service. Offset and limit are stored and then
 * used in the query string when the GET runs on the io scheduler.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 获取礼物商品列表：a page of the gift goods on sale, from the gift order service.
 */
public class LiveGiftGetDao extends BaseDao<GoodsInfoEntity> {

    private int offset;
    private int limit;

    @Override
    protected String getResourceUri() {
        // Offset 0 and limit 20 give /api/goods?$offset=0&$limit=20 on the gift order host.
        return String.format(SmartLiveEnvironment.getLiveGiftOrderServerHost() + "/api/goods?$offset=%d&$limit=%d", offset, limit);
    }

    /**
     * Stores the paging values first, because the URI is built from them only when the GET runs at
     * subscription.
     */
    public Observable<GoodsInfoEntity> getObservalble(final int offset, final int limit) {
        this.offset = offset;
        this.limit = limit;
        return GetObservable.of(this);
    }
}
