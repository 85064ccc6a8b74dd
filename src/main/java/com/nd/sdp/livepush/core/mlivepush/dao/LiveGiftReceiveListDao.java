/*
 * Loads one page of gifts received in a broadcast as an observable. getListData stores the
 * broadcast id in a field, builds the paging query, and chooses between an organisation-scoped and
 * a plain GET. getResourceUri reads that field, so the id must be set by getListData before the
 * URI is built.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.dao.RxDao;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveEntity;

import rx.Observable;

/**
 * Live礼物列表查看
 */

public class LiveGiftReceiveListDao extends RxDao<LiveGiftReceiveEntity> {
    private String TAG = "LiveGiftReceiveListDao";

    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    /**
     * Set only by getListData and read by getResourceUri; a later getListData call on the same
     * instance replaces it.
     */
    private int bid;

    public LiveGiftReceiveListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // With bid 7 the path ends in /api/gift/7.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/gift/%s", bid);

    }

    public Observable<LiveGiftReceiveEntity> getListData(int bid, int offset) {
        this.bid = bid;
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        // Page size is fixed at 10, so offsets of 0, 10 and 20 fetch the first three pages.
        query.put(GET_QUERY_LIMIT, String.valueOf(10));
        query.put("if_new", "0");
        // When the organisation-quarantine setting is on, the same query goes through
        // getAppendOrgid; otherwise it goes through the plain get.
        if (SmartLivePushComConfig.issSmartLiveSupportOrgQuarantine()) {
            return super.getAppendOrgid(query);
        } else {
            return super.get(query);
        }
    }

}
