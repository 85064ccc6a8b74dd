/*
 * Holds one lottery-record service and one jackpot service for the whole process, and callers
 * reach both through INSTANCE rather than by building the Impl classes themselves.
 */
package com.nd.android.lottery.sdk;

import com.nd.android.lottery.sdk.service.IJackpotService;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.android.lottery.sdk.service.impl.JackpotServiceImpl;
import com.nd.android.lottery.sdk.service.impl.LotteryServiceImpl;

/** The lottery SDK's services, one of each for the process. */
public enum LotteryManager {
    /**
     * The only constant; the JVM creates it once when the enum loads, so both services are built
     * once without any locking.
     */
    INSTANCE;

    private final ILotteryService mLotteryService = new LotteryServiceImpl();
    private final IJackpotService mJackpotService = new JackpotServiceImpl();

    public ILotteryService getLotteryService() {
        return mLotteryService;
    }

    public IJackpotService getJackpotService() {
        return mJackpotService;
    }
}
