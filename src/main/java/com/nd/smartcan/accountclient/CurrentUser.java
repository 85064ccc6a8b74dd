/*
 * Holds one login: the MAC token, the account type and the elapsedRealtime at login, plus the user
 * record, which is filled by getUserInfo or by UCManager after it fetches this user. Server time
 * is derived from the token's server time and the elapsed clock, so changes to the wall clock
 * don't affect it.
 */
package com.nd.smartcan.accountclient;

import android.os.SystemClock;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 当前登录用户：登录得到的 MAC 令牌、登录时刻，以及用户信息
 */
public class CurrentUser {

    /** 账号类型：组织账号 */
    public static final String ACCOUNT_TYPE_ORG = "org";

    private final MacToken mMacToken;
    private final String mAccountType;
    /** 登录时的 {@link SystemClock#elapsedRealtime()} */
    private final long mLoginTime;
    /**
     * volatile, because UCManager.getUserById may set it on another thread while readers use it.
     */
    private volatile User mUser;

    CurrentUser(MacToken macToken, String accountType, long loginTime) {
        mMacToken = macToken;
        mAccountType = accountType;
        mLoginTime = loginTime;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    /**
     * 账号类型，组织账号为 "org"，个人账号为 "person"
     */
    public String getAccountType() {
        return mAccountType;
    }

    /**
     * 登录时刻，按 {@link SystemClock#elapsedRealtime()} 计
     */
    public long getLoginTime() {
        return mLoginTime;
    }

    /**
     * 当前的服务器时间（毫秒）：登录时的服务器时间加上登录以来经过的时间；不知道服务器时间时用本机时间
     */
    public long getServiceTime() {
        // Without a token or its server time there is no base, so the device wall clock is used.
        if (mMacToken == null || mMacToken.getCurrentTime() == null) {
            return System.currentTimeMillis();
        }
        // Server time 1,000,000 ms at login and 5,000 ms elapsed since gives 1,005,000.
        return mMacToken.getCurrentTime().getTime() + (SystemClock.elapsedRealtime() - mLoginTime);
    }

    /**
     * 已取到的用户信息（不访问网络）；还没取到时只有 uid
     */
    public User getUser() {
        User user = mUser;
        if (user == null) {
            user = new User();
            user.setUid(mMacToken == null ? 0 : mMacToken.getUserId());
        }
        return user;
    }

    /**
     * 用户信息，没有取过时向 UC 服务取
     */
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    /**
     * 用户信息
     *
     * @param forceNet true 时总向 UC 服务重新取
     */
    public User getUserInfo(boolean forceNet) throws AccountException {
        User user = mUser;
        // Cached information is returned with no request unless forceNet is set.
        if (user == null || forceNet) {
            try {
                user = UCManager.getInstance().getUserById(mMacToken.getUserId(), null);
            } catch (DaoException e) {
                // The DAO error's server code is kept, when it has one, so callers can tell server
                // errors apart.
                throw new AccountException(e.getExtraErrorInfo() == null ? null : e.getExtraErrorInfo().getCode(),
                        e.getMessage(), e);
            }
            // A null response counts as failure and leaves any earlier cached user in place.
            if (user == null) {
                throw new AccountException("user " + mMacToken.getUserId() + " is not found");
            }
            // Only a successful fetch replaces the cached user.
            mUser = user;
        }
        return user;
    }

    /**
     * Package-private: UCManager calls it when it fetches the current user's own record.
     */
    void setUser(User user) {
        mUser = user;
    }
}
