/*
 * Implements the lottery-record service as thin forwards to a LotteryDao built fresh for each
 * call, with no state kept between calls and DaoException passed through. The by-user and by-rank
 * lookups are fixed-argument forms of the six-argument getLotteryRecord; they fill the unused
 * filters with zero. They also reorder the arguments, because the DAO takes offset and limit last.
 * Other methods return the DAO's String or wrapper results directly.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.dao.LotteryDao;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class LotteryServiceImpl implements ILotteryService {

    public LotteryServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LotteryRecordGroup getLotteryRecordByUser(long turnid, int offset, int limit, long uid, int time)
            throws DaoException {

        // Reorders into the DAO's (turnid, uid, time, rank, offset, limit) and fixes rank at 0.
        // For example, getLotteryRecordByUser(7, 0, 20, 123, 1) becomes getLotteryRecord(7, 123,
        // 1, 0, 0, 20).
        return new LotteryDao().getLotteryRecord(turnid, uid, time, 0, offset, limit);
    }

    @Override
    public LotteryRecordGroup getLotteryRecordByRank(long turnid, int offset, int limit, int rank) throws DaoException {

        // Passes 0L for uid and 0 for time, so rank is the only caller-chosen filter. For example,
        // (7, 40, 20, 3) becomes getLotteryRecord(7, 0, 0, 3, 40, 20).
        return new LotteryDao().getLotteryRecord(turnid, 0L, 0, rank, offset, limit);
    }

    @Override
    public LotteryRecordGroup getLotteryRecordByRank(long turnid, long cateId,
                                                     long prizeId, int offset, int limit) throws DaoException {

        // This overload shares the by-rank name but sends no rank at all. It calls the DAO's
        // five-argument getLotteryRecord with cateId and prizeId instead.
        return new LotteryDao().getLotteryRecord(turnid, cateId, prizeId, offset, limit);
    }
    @Override
    public void patchLotteryRecordDeliveryInfo(long id, HashMap<String, Object> data)
            throws DaoException {

        // Returns nothing, so a failed patch shows up to the caller only as a DaoException.
        new LotteryDao().patchLotteryRecordDeliveryInfo(id, data);

    }

    @Override
    public String getBombs(int offset, int limit, boolean count) throws DaoException {
        return new LotteryDao().getBombs(offset, limit, count);
    }

    @Override
    public String getMyLotteryRecord(long turnid, int time, int rank, int offset, int limit) throws DaoException {
        return new LotteryDao().getMyLotteryRecord(turnid, time, rank, offset, limit);
    }

    /** {@inheritDoc} */
    @Override
    public LotteryRecordGroupWrapper getRecentLotteryRecord(long turnid) throws DaoException {
        // Returns the DAO's wrapper object; the three-argument overload below returns a String and
        // adds rank and logSize.
        return new LotteryDao().getRecentLotteryRecord(turnid);
    }

    /** {@inheritDoc} */
    @Override
    public String getRecentLotteryRecord(long turnid, int rank, int logSize) throws DaoException {
        return new LotteryDao().getRecentLotteryRecord(turnid ,rank,logSize);
    }

    /** {@inheritDoc} */
    @Override
    public String getLotteryRecordInMarqueeForMap(long turnid) throws DaoException {
            return new LotteryDao().getLotteryRecordInMarqueeForMap(turnid);
    }

    /** {@inheritDoc} */
    @Override
    public String getLotteryRecordForString(long turnid, long cateId, long prizeId, int offset, int limit)
            throws DaoException {
        return new LotteryDao().getLotteryRecordForString(turnid, cateId, prizeId, offset, limit);
    }

    /** {@inheritDoc} */
    @Override
    public LotteryRecordGroup getLotteryRecord(long turnid, long uid,
                                    int time, int rank, int offset, int limit)
            throws DaoException {
        // The general lookup that the by-user and by-rank methods above specialise. Here the
        // arguments reach the DAO in the same order they arrive.
        return new LotteryDao().getLotteryRecord(turnid, uid, time, rank, offset, limit);
    }

    /** {@inheritDoc} */
    @Override
    public LotteryRecordGroup getLotteryRecordInMarquee(long turnid) throws DaoException {
        return new LotteryDao().getLotteryRecordInMarquee(turnid);
    }
}
