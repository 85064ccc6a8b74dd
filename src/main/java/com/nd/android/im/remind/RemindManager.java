package com.nd.android.im.remind;

import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the remind SDK: one business object per biz code, made when first asked for.
 */
public final class RemindManager {

    private static final RemindManager INSTANCE = new RemindManager();

    private final Map<String, IAlarmBusiness> mBusinesses = new HashMap<>();

    private RemindManager() {
    }

    public static RemindManager getInstance() {
        return INSTANCE;
    }

    /**
     * The business of this code; never null.
     */
    public synchronized IAlarmBusiness getAlarmBusiness(String pBizCode) {
        // Synchronized, so two threads asking at once for a new code share one business. A null
        // code is a valid HashMap key too.
        IAlarmBusiness business = mBusinesses.get(pBizCode);
        if (business == null) {
            // Made once per code and kept for the life of the process, so a view provider set on
            // it stays for later callers.
            business = new AlarmBusiness(pBizCode);
            mBusinesses.put(pBizCode, business);
        }
        return business;
    }
}
