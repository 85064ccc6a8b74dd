/*
 * The constructor fixes the turn, record, category and prize. doInBackground checks the network
 * first, then asks the lottery SDK's jackpot service to pick the prize, and turns a missing
 * network or a service error into a message in errorMessage. onPostExecute does nothing here, so a
 * subclass that overrides it can read the result and the protected errorMessage and context there.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.ServerMsgParser;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Picks one of a record's optional prizes in the background (the jackpot's pick): the result is
 * the prize now held, or null with {@link #errorMessage} saying why.
 */
public class BaseLotteryTask extends AsyncTask<Void, Void, Prize> {

    protected final Context context;
    protected String errorMessage;
    private final Prize mPrize;
    private final long mTurnId;
    private final long mRecordId;
    private final long mCateId;

    public BaseLotteryTask(Context context, Prize prize, long turnId, long recordId, long cateId) {
        this.context = context;
        mPrize = prize;
        mTurnId = turnId;
        mRecordId = recordId;
        mCateId = cateId;
    }

    @Override
    protected Prize doInBackground(Void... params) {
        if (!CommUtil.isNetworkAvailable(context)) {
            errorMessage = context.getString(R.string.lot_network_error);
            return null;
        }
        try {
            // A prize with no id is sent as 0; an id such as "12" is sent as 12, and one that is
            // not a number makes parseLong throw.
            long prizeId = mPrize.getPrizeId() == null ? 0 : Long.parseLong(mPrize.getPrizeId());
            return LotteryManager.INSTANCE.getJackpotService().pickPrize(mTurnId, mRecordId, mCateId, prizeId);
        } catch (DaoException e) {
            // The service's error is turned into a readable message for the screen.
            errorMessage = new ServerMsgParser(e).getErrorMessage(context);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Prize result) {
    }
}
