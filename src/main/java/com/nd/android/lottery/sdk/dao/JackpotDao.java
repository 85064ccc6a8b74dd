package com.nd.android.lottery.sdk.dao;

import com.nd.android.lottery.sdk.LotteryRequireUrl;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * REST DAO for jackpots: a turn's prizes (LotteryRequireUrl.TURNS/{turn}/prizes), the jackpots of
 * a lottery type (JACKPOTS), and the turn's actions: draw (lottery) and pick (a prize of a
 * category, when the draw lets the winner choose).
 */
public class JackpotDao extends RestDao<Prize> {

    @Override
    protected String getResourceUri() {
        // Turn actions and turn prizes are built on this base: TURNS/{turn}/actions/{name} and
        // TURNS/{turn}/prizes.
        return LotteryRequireUrl.TURNS;
    }

    public LotteryResult lottery(long turnid, int lotteryType) throws DaoException {
        // Passing bombid 0 keeps bomb_id out of the body, so this is a plain draw.
        return post(action(turnid, "lottery"), drawBody(lotteryType, 0), null, LotteryResult.class);
    }

    /** A draw with a bomb (a draw chance of a kind); answers the service's JSON. */
    public String lottery(long turnid, int lotteryType, int bombid) throws DaoException {
        return post(action(turnid, "lottery"), drawBody(lotteryType, bombid), null, String.class);
    }

    public Prize pickPrize(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        // sid, cate_id and prize_id are always sent, zero included.
        return post(action(turnId, "pick"), pickBody(sid, cateId, prizeId), null, Prize.class);
    }

    public String pickPrizeForString(long turnId, long sid, long cateId, long prizeId) throws DaoException {
        return post(action(turnId, "pick"), pickBody(sid, cateId, prizeId), null, String.class);
    }

    /** In slot mode, the normal prizes a bomb may give. */
    public String slotModeSelectNormalPrize(int bombid) throws DaoException {
        // No query is sent, only the bomb's id in the path, e.g. BOMBS/5/prizes.
        return get(LotteryRequireUrl.BOMBS + "/" + bombid + "/prizes", null, String.class);
    }

    public JackpotList getJackpot(int lotteryType) throws DaoException {
        return get(LotteryRequireUrl.JACKPOTS, typeQuery(lotteryType), JackpotList.class);
    }

    /** @param mode with true, only the turn turnid's jackpot */
    public String getJackpot(int lotteryType, boolean mode, int turnid) throws DaoException {
        Map<String, Object> query = typeQuery(lotteryType);
        // With mode false, turnid is ignored and only lottery_type is asked.
        if (mode) {
            query.put("turn_id", turnid);
        }
        return get(LotteryRequireUrl.JACKPOTS, query, String.class);
    }

    public PrizeList getPrizeListInJackPot(long turnid) throws DaoException {
        return get(getResourceUri() + "/" + turnid + "/prizes", null, PrizeList.class);
    }

    private String action(long turnid, String name) {
        // For turn 12 and "pick" this gives ${LotteryHost}/v0.1/turns/12/actions/pick.
        return getResourceUri() + "/" + turnid + "/actions/" + name;
    }

    private static Map<String, Object> drawBody(int lotteryType, int bombid) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("lottery_type", lotteryType);
        // Only a positive id is sent; 0 or less means no bomb.
        if (bombid > 0) {
            body.put("bomb_id", bombid);
        }
        return body;
    }

    private static Map<String, Object> pickBody(long sid, long cateId, long prizeId) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("sid", sid);
        body.put("cate_id", cateId);
        body.put("prize_id", prizeId);
        return body;
    }

    private static Map<String, Object> typeQuery(int lotteryType) {
        // A linked map keeps lottery_type as the first key, with turn_id after it when added.
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        query.put("lottery_type", lotteryType);
        return query;
    }
}
