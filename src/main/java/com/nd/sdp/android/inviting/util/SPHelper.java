/*
 * Stores per-user invite state in the "nd_inviting" preferences file: a closed flag, the last
 * reward search time and the user's own invite code. Each key is a fixed prefix plus the user id,
 * so users on one device keep separate values. A single instance is built lazily through the
 * holder class and shared by all callers.
 */
package com.nd.sdp.android.inviting.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class SPHelper {
    private static final String BIND_ORG_SP_NAME = "nd_inviting";
    private SharedPreferencesUtil mSharedPreferencesUtil;

    /**
     * 使用单例模式
     */
    private SPHelper() {
        prepare();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only ever writes true, and no method in this class sets the flag back to false.
     */
    public void saveClosed(long uid) {
        String key = "nd_inviting_closed_" + uid;
        mSharedPreferencesUtil.putBoolean(key, true);
    }

    public boolean isClosed(long uid) {
        String key = "nd_inviting_closed_" + uid;
        return mSharedPreferencesUtil.getBoolean(key, false);
    }

    public long getLastSearchTime(long uid) {
        String key = "nd_inviting_rewardtime_" + uid;
        // Returns 0 when no time has been stored for this user.
        return mSharedPreferencesUtil.getLong(key, 0);
    }

    public void setLastSearchTime(long uid, long time) {
        String key = "nd_inviting_rewardtime_" + uid;
        mSharedPreferencesUtil.putLong(key, time);
    }

    public String getMyInviteCode(long uid) {
        String key = "nd_inviting_code_" + uid;
        return mSharedPreferencesUtil.getString(key, "");
    }

    public void setMyInviteCode(long uid, String code) {
        String key = "nd_inviting_code_" + uid;
        mSharedPreferencesUtil.putString(key, code);
    }

    public static SPHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 准备操作
     */
    private void prepare() {
        if (mSharedPreferencesUtil == null) {
            // The application context comes from AppFactory, so AppFactory must be ready when
            // getInstance is first called.
            mSharedPreferencesUtil = new SharedPreferencesUtil(AppFactory.instance().getIApfApplication().getApplicationContext(), BIND_ORG_SP_NAME);
        }
    }

    /**
     * 私有的静态实例
     */
    private static class SingletonHolder {
        /**
         * The JVM sets this field on first access to SingletonHolder, so the instance is created
         * lazily and only once, even when getInstance is called concurrently.
         */
        static final SPHelper INSTANCE = new SPHelper();

        private SingletonHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
