package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.LotteryRequireUrl;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * REST DAO for lottery records under LotteryRequireUrl.RECORDS. Lists are asked with the query
 * filters turn_id, uid, time (records of the last time days; 0 is all), rank (prize level; 0 is
 * all), cate_id and prize_id, mine (the signed-in user's), and paged by $offset/$limit.
 */
public class LotteryDao extends RestDao<LotteryRecord> {

    @Override
    protected String getResourceUri() {
        return LotteryRequireUrl.RECORDS;
    }

    public LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit)
            throws DaoException {
        // uid, time and rank are sent only when positive, so 0 turns each filter off.
        return get(getResourceUri(), userQuery(turnid, uid, time, rank, offset, limit), LotteryRecordGroup.class);
    }

    public LotteryRecordGroup getLotteryRecord(long turnid, long cateId, long prizeId, int offset, int limit)
            throws DaoException {
        // Unlike the user filters, cate_id and prize_id are sent even when 0.
        return get(getResourceUri(), prizeQuery(turnid, cateId, prizeId, offset, limit), LotteryRecordGroup.class);
    }

    public String getLotteryRecordForString(long turnid, long cateId, long prizeId, int offset, int limit)
            throws DaoException {
        return get(getResourceUri(), prizeQuery(turnid, cateId, prizeId, offset, limit), String.class);
    }

    /** The signed-in user's records of the turn. */
    public String getMyLotteryRecord(long turnid, int time, int rank, int offset, int limit) throws DaoException {
        // uid 0 leaves the uid key out. mine=true is added last and asks for the signed-in user's
        // records instead.
        Map<String, Object> query = userQuery(turnid, 0L, time, rank, offset, limit);
        query.put("mine", true);
        return get(getResourceUri(), query, String.class);
    }

    /**
     * Claims the record's prize with the winner's delivery details: data is the body,
     * {"delivery_info": the details as JSON text}.
     */
    public void patchLotteryRecordDeliveryInfo(long id, HashMap<String, Object> data) throws DaoException {
        // The answer is read as a record and then dropped, so only a DaoException tells the caller
        // the claim failed.
        patch(getResourceUri() + "/" + id, data, null, LotteryRecord.class);
    }

    public String getBombs(int offset, int limit, boolean count) throws DaoException {
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        query.put("$offset", offset);
        query.put("$limit", limit);
        // $count is always sent, false included.
        query.put("$count", count);
        return get(LotteryRequireUrl.BOMBS, query, String.class);
    }

    /** The turn's recent records, and the signed-in user's. */
    public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException {
        // Only turn_id is sent, because rank and size 0 stay out of the query.
        return get(LotteryRequireUrl.RECENT_RECORDS, recentQuery(turnid, 0, 0), LotteryRecordGroupWrapper.class);
    }

    /** The turn's recent records of that prize level (0: all), logSize of them. */
    public String getRecentLotteryRecord(long turnid, int rank, int logSize) throws DaoException {
        return get(LotteryRequireUrl.RECENT_RECORDS, recentQuery(turnid, rank, logSize), String.class);
    }

    /** The turn's recent winning records, as the marquee shows them. */
    public LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException {
        // Uses the same query as the recent records: only turn_id.
        return get(LotteryRequireUrl.MARQUEE_RECORDS, recentQuery(turnid, 0, 0), LotteryRecordGroup.class);
    }

    public String getLotteryRecordInMarqueeForMap(long turnid) throws DaoException {
        return get(LotteryRequireUrl.MARQUEE_RECORDS, recentQuery(turnid, 0, 0), String.class);
    }

    /**
     * The map keeps insertion order: page keys first, then uid, time and rank as present.
     */
    private static Map<String, Object> userQuery(long turnid, long uid, int time, int rank, int offset, int limit) {
        Map<String, Object> query = page(turnid, offset, limit);
        if (uid > 0) {
            query.put("uid", uid);
        }
        if (time > 0) {
            query.put("time", time);
        }
        if (rank > 0) {
            query.put("rank", rank);
        }
        return query;
    }

    private static Map<String, Object> prizeQuery(long turnid, long cateId, long prizeId, int offset, int limit) {
        Map<String, Object> query = page(turnid, offset, limit);
        query.put("cate_id", cateId);
        query.put("prize_id", prizeId);
        return query;
    }

    private static Map<String, Object> recentQuery(long turnid, int rank, int size) {
        // rank and size are added only when positive.
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        query.put("turn_id", turnid);
        if (rank > 0) {
            query.put("rank", rank);
        }
        if (size > 0) {
            query.put("size", size);
        }
        return query;
    }

    /**
     * Every list query starts with turn_id, $offset and $limit, always sent, 0 included. For
     * example, turn 7, page two of 20, gives turn_id=7, $offset=20, $limit=20.
     */
    private static Map<String, Object> page(long turnid, int offset, int limit) {
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        query.put("turn_id", turnid);
        query.put("$offset", offset);
        query.put("$limit", limit);
        return query;
    }
}
