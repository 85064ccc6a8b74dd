/*
 * Implements the jackpot service by handing each call, with its arguments unchanged, to a
 * JackpotDao created for that call alone. The service therefore keeps no state between calls, and
 * any DaoException from the DAO reaches the caller as is. Several operations come as overload
 * pairs: one returns a bean type (LotteryResult, Prize, JackpotList) and its twin returns the
 * DAO's String result.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.lottery.sdk.dao.JackpotDao;
import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class JackpotServiceImpl implements IJackpotService {

    public JackpotServiceImpl() {
        // Boolean.FALSE unboxes to false, so this block never runs; the constructor only refers to
        // Hack here and does nothing else.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public LotteryResult lottery(long turnid, int lotteryType)
        throws DaoException {
        // Nothing is reused between calls, so two calls never share a DAO instance.
        return new JackpotDao().lottery(turnid, lotteryType);
    }

    @Override
    public String lottery(long turnid, int lotteryType, int bombid) throws DaoException {
        // Takes an extra bombid and returns the DAO's String instead of a LotteryResult.
        return new JackpotDao().lottery(turnid, lotteryType, bombid);
    }

    /** {@inheritDoc} */
    @Override
    public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        return new JackpotDao().pickPrize(turnId, sid, cateId, prizeId);
    }

    @Override
    public String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        return new JackpotDao().pickPrizeForString(turnId, sid, cateId, prizeId);
    }

    @Override
    public String slotModeSelectNormalPrize(int bombid) throws DaoException {
        return new JackpotDao().slotModeSelectNormalPrize(bombid);
    }

    @Override
    public JackpotList getJackpot(int pLotteryType) throws DaoException {
        // The three-argument getJackpot below adds mode and turnid and returns the DAO's String.
        return new JackpotDao().getJackpot(pLotteryType);
    }

    @Override
    public String getJackpot(int pLotteryType, boolean mode, int turnid) throws DaoException {
        return new JackpotDao().getJackpot(pLotteryType, mode, turnid);
    }

    @Override
    public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
        return new JackpotDao().getPrizeListInJackPot(turnid);
    }
}
