/*
 * Base class for a logged-in account. It stores the user id, the MAC token and the client clock
 * reading taken at login. HttpSecurityHelper reads the token and the login time to sign requests,
 * so setMacToken and setClientLoginTime must be called before any signed request uses this user.
 * Every ICurrentUser operation here other than the getters throws NdUcSdkException with the
 * unsupported-method message; subclasses override only what their account type supports.
 */
package com.nd.uc.account.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.bean.NodePath;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.bean.entity.MacTokenInternal;

import java.util.List;
import java.util.Map;

public abstract class CurrentUser implements ICurrentUser {
    protected long mId;
    /**
     * HttpSecurityHelper.getMacContent subtracts this value from SystemClock.elapsedRealtime(), so
     * it must be taken from that same clock. It stays 0 until set.
     */
    protected long mClientLoginTIme;
    /**
     * Stays null until setMacToken is called; HttpSecurityHelper.getMacContent uses it without a
     * null check.
     */
    protected MacTokenInternal mMacToken;

    public CurrentUser(long currentId) {
        this.mId = currentId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getCurrentUserId() {
        return mId;
    }

    public void setMacToken(MacTokenInternal macToken) {
        this.mMacToken = macToken;
    }

    @Override
    public MacTokenInternal getMacToken() {
        return this.mMacToken;
    }

    @Override
    public long getClientLoginTime() {
        return this.mClientLoginTIme;
    }

    public void setClientLoginTime(long clientLoginTIme) {
        this.mClientLoginTIme = clientLoginTIme;
    }

    /**
     * The default for account types without third-party binding. A subclass must override this to
     * support unbinding; the methods below follow the same rule.
     */
    @Override
    public void unbindThirdAccount(String openId, String appId, String sourcePlat) throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public List<NodePath> getNodePaths() throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public String getLoginToken() throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public boolean isInitialPassword() throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public void resetInitialPassword(String initialPassword) throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public List<User> getAssociateUsers(int offset, int limit, Map<String, Object> otherParams) throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public List<ApplicationItem> getApplicationItems(int applyStatus, int offset, int limit) throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }

    @Override
    public List<ApplicationItem> getApplicationItems(List<String> ids) throws NdUcSdkException {
        throw new NdUcSdkException(Const.ErrorConst.ERROR_UNSUPPORT_METHOD);
    }
}
