/*
 * Provides server-aligned time in milliseconds as a @FixedTime long. The first successful call
 * stores the offset between OtherManager's server time and SystemClock.elapsedRealtime(); later
 * calls add that offset to elapsedRealtime() without a request. On failure it returns
 * System.currentTimeMillis() and stays unprepared, so the next call retries.
 */
package com.nd.uc.account.internal.di.module;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.bean.response.auth.ServerTimeResponse;
import com.nd.uc.account.internal.util.Logger;

import dagger.Provides;

import javax.inject.Qualifier;

@dagger.Module
public class TimeModule {

    private static final String TAG = TimeModule.class.getSimpleName();

    private long mGap;
    private boolean mPrepared ;

    public TimeModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @FixedTime
    @Provides
    synchronized long getFixedTime(final OtherManager otherManager) {

        long result;
        if (mPrepared) {
            result = SystemClock.elapsedRealtime() + mGap;
        } else {
            try {
                ServerTimeResponse serverTime = otherManager.getServerTime();
                if(serverTime != null){
                    result = serverTime.getSysTime();
                    // Example: server time 900000 at elapsedRealtime 50000 gives a gap of 850000;
                    // at elapsedRealtime 60000, later calls return 910000.
                    mGap  = result -  SystemClock.elapsedRealtime();
                    mPrepared = true ;
                }
                else{
                    throw new NdUcSdkException("response is null!!!");
                }
            } catch (NdUcSdkException e) {
                Logger.w(TAG, e.getMessage());
                result = System.currentTimeMillis();
            }
        }
        return result;
    }

    @Qualifier
    public @interface FixedTime {
    }

}
