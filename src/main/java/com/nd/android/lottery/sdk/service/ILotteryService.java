package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * The lottery records of a turn: by user, by rank, by prize, the recent ones and the marquee of
 * winners, the bombs; and the winner's delivery details of a record (the prize claim). The
 * String forms answer the service's JSON as it came.
 */
public interface ILotteryService {

    /**
     * Arguments go turnid, offset, limit, then the filters. LotteryDao takes the filters before
     * offset and limit.
     */
    LotteryRecordGroup getLotteryRecordByUser(long turnid, int offset, int limit, long uid, int time) throws DaoException;

    LotteryRecordGroup getLotteryRecordByRank(long turnid, int offset, int limit, int rank) throws DaoException;

    /**
     * This overload filters by category and prize, not by rank.
     */
    LotteryRecordGroup getLotteryRecordByRank(long turnid, long cateId, long prizeId, int offset, int limit) throws DaoException;

    /**
     * data is the claim's body, as LotteryDao.patchLotteryRecordDeliveryInfo describes it.
     */
    void patchLotteryRecordDeliveryInfo(long id, HashMap<String, Object> data) throws DaoException;

    String getBombs(int offset, int limit, boolean count) throws DaoException;

    String getMyLotteryRecord(long turnid, int time, int rank, int offset, int limit) throws DaoException;

    LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException;

    String getRecentLotteryRecord(long turnid, int rank, int logSize) throws DaoException;

    String getLotteryRecordInMarqueeForMap(long turnid) throws DaoException;

    String getLotteryRecordForString(long turnid, long cateId, long prizeId, int offset, int limit) throws DaoException;

    LotteryRecordGroup getLotteryRecord(long turnid, long uid, int time, int rank, int offset, int limit) throws DaoException;

    LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException;
}
