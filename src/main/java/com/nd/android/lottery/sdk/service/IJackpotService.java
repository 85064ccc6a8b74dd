package com.nd.android.lottery.sdk.service;

import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A turn's jackpot: its prizes, the jackpots of a lottery type, drawing and picking a prize.
 * The String forms answer the service's JSON as it came.
 */
public interface IJackpotService {

    LotteryResult lottery(long turnid, int lotteryType) throws DaoException;

    String lottery(long turnid, int lotteryType, int bombid) throws DaoException;

    /**
     * prizeId is a long here, while Prize.getPrizeId gives text.
     */
    Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException;

    String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException;

    String slotModeSelectNormalPrize(int bombid) throws DaoException;

    JackpotList getJackpot(int pLotteryType) throws DaoException;

    /**
     * A mode of true narrows the jackpots to the turn turnid.
     */
    String getJackpot(int pLotteryType, boolean mode, int turnid) throws DaoException;

    PrizeList getPrizeListInJackPot(long turnid) throws DaoException;
}
