/*
 * Keeps the SDK's logged-in users in memory and in a local store, and runs the login,
 * registration, token and org-joining calls that change them. Each call that returns a
 * LoginResponse goes through convertAndSaveLoginResponse. That method stamps the response with the
 * device's elapsed-realtime clock, rebuilds the person or org CurrentUser with a MacTokenInternal,
 * and then saves the response through LoginAccountDbDao. One user is held per account type, and
 * mCurrentUser points at whichever of them matches the account type configured in the common
 * component. initCurrentUser restores both users from storage, and clearLoginAccount empties the
 * store and memory together.
 */
package com.nd.uc.account.internal;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.bean.entity.MacTokenInternal;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.bean.response.auth.ServerTimeResponse;
import com.nd.uc.account.internal.database.handler.LoginAccountDbDao;
import com.nd.uc.account.internal.di.NdUcCmp;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.di.cmp.AuthenticationCmp;
import com.nd.uc.account.internal.di.cmp.DaggerAuthenticationCmp;
import com.nd.uc.account.internal.net.AuthenticationApiRepository;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.SecurityUtil;
import com.nd.uc.account.listener.OnInvalidTokenListener;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.inject.Inject;

public class AuthenticationManager implements IAuthenticationManager {
    private final static String TAG = AuthenticationManager.class.getSimpleName();

    /**
     * Filled by authenticationCmp.inject(this) in the constructor, so both injected fields are set
     * before any other method can run.
     */
    @Inject
    AuthenticationApiRepository mAuthenticationApiRepository;
    @Inject
    LoginAccountDbDao mLoginAccountDao;

    /**
     * Alias of mPersonCurrentUser or mOrgCurrentUser. It is set only when that user's account type
     * equals the configured account type, so a login of the other type leaves it unchanged.
     */
    private CurrentUser mCurrentUser;
    private CurrentUser mPersonCurrentUser;
    private CurrentUser mOrgCurrentUser;
    /**
     * A single slot: registering a listener replaces the previous one, and doInvalidToken calls
     * whichever listener is held at that moment.
     */
    private OnInvalidTokenListener mOnInvalidTokenListener;

    public AuthenticationManager() {
        // The authentication component is built on top of the shared repository component, so
        // NdUcDagger.instance must be ready before this constructor runs.
        AuthenticationCmp authenticationCmp = DaggerAuthenticationCmp.builder().apiRepositoryCmp
                (NdUcDagger.instance.getApiRepositoryCmp()).build();
        authenticationCmp.inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void login(@NonNull String loginName, @NonNull String password, String identifyCode,
                      final Map<String, Object> otherParams) throws NdUcSdkException{
        // Unlike registration, login does not set the account type itself. The response must
        // already carry "person" or "org", or generateCurrentUser rejects it.
        LoginResponse loginResponse = mAuthenticationApiRepository.login(loginName, password, identifyCode,otherParams);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void smsLogin(@NonNull String mobile, @NonNull String smsCode, final Map<String, Object> otherParams)
            throws NdUcSdkException{
        LoginResponse loginResponse = mAuthenticationApiRepository.smsLogin(mobile, smsCode,otherParams);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void thirdLogin(String openId, String appId, String thirdPlatType, String thirdAccessToken
            ,Map<String, Object> otherParams) throws NdUcSdkException{
        LoginResponse loginResponse = mAuthenticationApiRepository.thirdLogin
                (openId, appId
                        , thirdPlatType, thirdAccessToken,otherParams);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void refreshToken(@NonNull String accountType) throws NdUcSdkException {
        // accountType may be "org", "person" or "current_user". Any other value throws
        // IllegalArgumentException, and a missing user or MAC token throws NdUcSdkException before
        // any request is sent.
        final String refreshToken = getRefreshTokenByAccountType(accountType);
        LoginResponse loginResponse = mAuthenticationApiRepository.refreshToken(refreshToken);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void tokenLogin(String loginToken) throws NdUcSdkException {
        String accountToken = null;
        try {
            // The login token arrives encrypted. Every cryptographic failure is wrapped in
            // NdUcSdkException so callers handle one exception type, and only the decrypted value
            // is sent to cloneToken.
            accountToken = SecurityUtil.desDecrypt(loginToken);
        } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException |
                NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            throw new NdUcSdkException(e);
        }
        LoginResponse loginResponse = mAuthenticationApiRepository.cloneToken(accountToken);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void exchangeToken(final int exchangeType, long accountId, final String password,
                              final long uid,final String identifyCode) throws
            NdUcSdkException{
        String accesstoken;
        // exchangeType 1 uses the person user's access token, and any other value, such as 0 or 2,
        // uses the org user's. Either branch throws NdUcSdkException if that user is not logged
        // in.
        if(exchangeType == 1){
            accesstoken = getAccessTokenByAccountType("person");
        }else{
            accesstoken = getAccessTokenByAccountType("org");
        }
        LoginResponse loginResponse = mAuthenticationApiRepository.exchangeToken(accesstoken,
                exchangeType, accountId, password, uid, identifyCode);
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void logout() throws NdUcSdkException{
        // Collects the access tokens of both logged-in users, so one logout ends the person
        // session and the org session together.
        final List<String> tokens = new ArrayList<>();
        if (mPersonCurrentUser != null) {
            tokens.add(mPersonCurrentUser.getMacToken().getAccessToken());
        }
        if (mOrgCurrentUser != null) {
            tokens.add(mOrgCurrentUser.getMacToken().getAccessToken());
        }

        // The server calls run on a new thread, and the local state is cleared at once below
        // without waiting. The method therefore returns before the server has been told, and a
        // server failure is only logged.
        if (!CollectionUtils.isEmpty(tokens)) {
            // 后台注销
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Each token is logged out separately, so a failure on the first token is
                    // logged as a warning and the second token is still tried.
                    for (String token: tokens) {
                        try {
                            mAuthenticationApiRepository.logout(token);
                        } catch (NdUcSdkException e) {
                            Logger.w(TAG, e.getMessage());
                        }
                    }
                }
            }).start();
        }
        // Runs even when no user was logged in, so the stored accounts are deleted in every case
        // unless deleteAll throws.
        clearLoginAccount();
    }

    @Override
    public void registerByMobile(@NonNull String mobile, @NonNull String smsCode, @NonNull String password,
                                 final Map<String, Object> otherParams) throws NdUcSdkException{
        LoginResponse loginResponse = mAuthenticationApiRepository.registerByMobile(mobile, password,
                smsCode,otherParams);
        // Registration responses are forced to "person" before conversion, so a new registration
        // always becomes mPersonCurrentUser. A null response throws here, before anything is
        // stored.
        addAccountTypeToLoginResponse(loginResponse, "person");
        convertAndSaveLoginResponse(loginResponse);
    }

    @Override
    public void registerByEmail(@NonNull String email, @NonNull String emailCode, @NonNull String password,
                                final Map<String, Object> otherParams) throws NdUcSdkException{
        LoginResponse loginResponse = mAuthenticationApiRepository.registerByEmail(email, password,
                emailCode,otherParams);
        addAccountTypeToLoginResponse(loginResponse, "person");
        convertAndSaveLoginResponse(loginResponse);
    }

    private void addAccountTypeToLoginResponse(LoginResponse response, String accountType) throws NdUcSdkException{
        if (response != null) {
            response.setAccountType(accountType);
        } else {
            throw new NdUcSdkException("Response is null!!!");
        }
    }

    @Override
    public ICurrentUser getCurrentUser() {
        // Null before any login or restore and after clearLoginAccount, so callers must check.
        return mCurrentUser;
    }

    @Override
    public ICurrentUser getPersonUser() {
        return mPersonCurrentUser;
    }

    @Override
    public ICurrentUser getOrgUser() {
        return mOrgCurrentUser;
    }

    @Override
    public void updateServerTime(@NonNull String accountType) throws NdUcSdkException {
        // Requires both a current user and a user for the given type. For example, "org" with only
        // a person logged in throws "Current user is incorrect!!!".
        if (mCurrentUser != null && getCurrentUserByAccountyType(accountType) != null) {
            NdUcCmp ndUcCmp = NdUcDagger.instance.getNdUcCmp();
            ServerTimeResponse timeResponse = ndUcCmp.getOtherManager().getServerTime();
            if (timeResponse != null) {
                // The server time is fetched through the common NdUcCmp's other manager and then
                // written to the store and to the in-memory user.
                updateTimestamp(timeResponse, accountType);
            } else {
                throw new NdUcSdkException("Response is null!!!");
            }
        } else {
            throw new NdUcSdkException("Current user is incorrect!!!");
        }
    }

    @Override
    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        mOnInvalidTokenListener = listener;
    }

    @Override
    public void unregisterInvalidTokenListener() {
        mOnInvalidTokenListener = null;
    }

    /**
     * Restores the person user and then the org user from the local store. Which one becomes
     * mCurrentUser depends on the configured account type, not on this order. A checked failure is
     * rethrown unchecked, so a bad stored record fails the caller with RuntimeException.
     */
    void initCurrentUser() {
        try {
            LoginResponse response = mLoginAccountDao.queryByType("person");
            if (response != null) {
                generateCurrentUser(response);
            }
            response = mLoginAccountDao.queryByType("org");
            if (response != null) {
                generateCurrentUser(response);
            }
        } catch (NdUcSdkException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void clearLoginAccount() throws NdUcSdkException{
        // The store is deleted before the fields are cleared. If deleteAll throws, the in-memory
        // users remain.
        mLoginAccountDao.deleteAll();
        mCurrentUser = null;
        mPersonCurrentUser = null;
        mOrgCurrentUser = null;
    }

    public void doInvalidToken() {
        // Runs the listener on the calling thread. Nothing happens if none is registered.
        if (mOnInvalidTokenListener != null) {
            mOnInvalidTokenListener.onInvalidToken();
        }
    }

    private String getRefreshTokenByAccountType( String accountType) throws NdUcSdkException {
        CurrentUser user = getCurrentUserByAccountyType(accountType);
        if (user != null && user.getMacToken() != null) {
            return user.getMacToken().getRefreshToken();
        } else {
            throw new NdUcSdkException("Current user is incorrect!!!");
        }
    }

    /**
     * "org" and "person" return that slot, which may be null. "current_user" prefers mCurrentUser,
     * then the org user, then the person user. Any other string, including null, throws
     * IllegalArgumentException, because TextUtils.equals compares nulls without failing.
     */
    CurrentUser getCurrentUserByAccountyType( String accountType) {
        CurrentUser user = null;
        if (TextUtils.equals("org", accountType)) {
            user = mOrgCurrentUser;
        } else if (TextUtils.equals("person", accountType)) {
            user = mPersonCurrentUser;
        } else if (TextUtils.equals("current_user", accountType)) {
            if (mCurrentUser != null) {
                user = mCurrentUser;
            } else if (mOrgCurrentUser != null) {
                user = mOrgCurrentUser;
            } else if (mPersonCurrentUser != null) {
                user = mPersonCurrentUser;
            }
        } else {
            throw new IllegalArgumentException("Account type is incorrect!!!");
        }
        return user;
    }

    private void updateTimestamp(@NonNull ServerTimeResponse timeResponse, String accountType)
            throws NdUcSdkException{
        // The server time and the elapsed-realtime reading are taken as a pair. getServiceTime
        // later adds the time elapsed since clientTime to serviceTime. The store is updated before
        // the in-memory user.
        long clientTime = SystemClock.elapsedRealtime();
        long serviceTime = timeResponse.getSysTime();
        mLoginAccountDao.updateLoginAccountTime(accountType, serviceTime, clientTime);
        CurrentUser user = getCurrentUserByAccountyType(accountType);
        user.setClientLoginTime(clientTime);
        user.getMacToken().setServiceTime(serviceTime);

    }

    /**
     * Package-level entry so other classes can push a new LoginResponse through the same stamp,
     * build and save path.
     */
    void updateCurrentUser(LoginResponse response) throws NdUcSdkException{
        convertAndSaveLoginResponse(response);
    }

    private String getAccessTokenOfCurrentUser() throws NdUcSdkException {
        if (mCurrentUser != null && mCurrentUser.getMacToken() != null) {
            return mCurrentUser.getMacToken().getAccessToken();
        }
        throw new NdUcSdkException("Current user is incorrect!!!");
    }

    private String getAccessTokenByAccountType(String acccountType) throws NdUcSdkException {
        CurrentUser user = getCurrentUserByAccountyType(acccountType);
        if (user != null && user.getMacToken() != null) {
            return user.getMacToken().getAccessToken();
        } else {
            throw new NdUcSdkException("Current user is incorrect!!!");
        }
    }

    private void convertAndSaveLoginResponse(LoginResponse loginResponse)
            throws NdUcSdkException{
        if (loginResponse != null) {
            // elapsedRealtime counts from device boot, not wall-clock time, so the value only
            // serves as a baseline for measuring elapsed time in getServiceTime.
            long clientLoginTime = SystemClock.elapsedRealtime();
            loginResponse.setClientLoginTime(clientLoginTime);
            // The user is built before saving, so a response with a bad type or a missing id
            // throws before anything reaches the store.
            generateCurrentUser(loginResponse);
            mLoginAccountDao.saveInfo(loginResponse);
        } else {
            throw new NdUcSdkException("Response is null!!!");
        }
    }

    /**
     * A person user is keyed by accountId and an org user by uid. For example, type "org" with uid
     * "1001" yields OrgUser(1001). A non-numeric id makes Long.valueOf throw
     * NumberFormatException.
     */
    private void generateCurrentUser(LoginResponse loginResponse) throws NdUcSdkException {
        String accountType = loginResponse.getAccountType();
        CurrentUser currentUser = null;
        if (TextUtils.equals(accountType, "person")) {
            String accountId = loginResponse.getAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                mPersonCurrentUser = new PersontUser(Long.valueOf(accountId));
                currentUser = mPersonCurrentUser;
            } else {
                Logger.e(TAG, "accoutId is null!!!");
                throw new NdUcSdkException("Response param is incorrect!!!");
            }
        } else if (TextUtils.equals(accountType, "org")) {
            String uid = loginResponse.getUid();
            if (!TextUtils.isEmpty(uid)) {
                mOrgCurrentUser = new OrgUser(Long.valueOf(uid));
                currentUser = mOrgCurrentUser;
            } else {
                Logger.e(TAG, "uid is null!!!");
                throw new NdUcSdkException("Response param is incorrect!!!");
            }
        } else {
            throw new NdUcSdkException("Account type is incorrect!!!");
        }
        MacTokenInternal macToken = generateMacToken(loginResponse);
        currentUser.setMacToken(macToken);
        currentUser.setClientLoginTime(loginResponse.getClientLoginTime());
        // This line decides the alias. If the configured type is "person", an org login updates
        // mOrgCurrentUser only and leaves mCurrentUser as it was.
        if (NdUcDagger.instance.getCommonCmp().getAccountType().equals(accountType)) {
            mCurrentUser = currentUser;
        }
    }

    private MacTokenInternal generateMacToken(LoginResponse loginResponse) {
        MacTokenInternal macToken = new MacTokenInternal();
        macToken.setAccessToken(loginResponse.getAccessToken());
        macToken.setRefreshToken(loginResponse.getRefreshToken());
        macToken.setExpireAt(loginResponse.getExpireAt());
        // The encryption flag from the response is passed to setMacKey together with the key.
        macToken.setMacKey(loginResponse.getMacKey(), loginResponse.isEncrypt());
        macToken.setMacAlgorithm(loginResponse.getMacAlgorithm());
        macToken.setServiceTime(loginResponse.getServerTime());
        return macToken;
    }

    @Override
    public void boundByOrgAccount(@NonNull String orgUserCode, @NonNull String orgCode, @NonNull String password,
                                  @Nullable String identifyCode) throws NdUcSdkException{
        // A person user must be logged in, because the call reads its id from getPersonUser(). The
        // resulting org login then replaces the org user.
        LoginResponse response = mAuthenticationApiRepository.boundByOrgAccount
                (getPersonUser().getCurrentUserId(), orgUserCode
                        , orgCode, password, identifyCode);
        convertAndSaveLoginResponse(response);
    }

    @Override
    public void joinOrg(long orgId, long nodeId) throws NdUcSdkException{
        LoginResponse response = mAuthenticationApiRepository.joinOrg(getPersonUser().getCurrentUserId(),
                orgId, nodeId);

        convertAndSaveLoginResponse(response);
    }

    @Override
    public ApplicationItem modifyApplyingInfo(long orgId, long nodeId, Map<String, Object> otherParams) throws
            NdUcSdkException {
        // Returns the server's application item without touching any stored or in-memory user.
        return mAuthenticationApiRepository.modifyApplyingInfo(getPersonUser().getCurrentUserId(), orgId, nodeId,
                otherParams);
    }

    @Override
    public long getServiceTime() {
        // Estimates the current server time as the server time at the last sync plus the time
        // elapsed on the device since then. For example, serviceTime 1,000,000, clientLoginTime
        // 50,000 and elapsedRealtime 80,000 give 1,030,000. With no user at all, the common
        // component's fixed time is returned.
        CurrentUser currentUser = null;
        if (mCurrentUser != null) {
            currentUser = mCurrentUser;
        } else if (mOrgCurrentUser != null) {
            currentUser = mOrgCurrentUser;
        } else if (mPersonCurrentUser != null) {
            currentUser = mPersonCurrentUser;
        } else {
            return NdUcDagger.instance.getCommonCmp().getFixedTime();
        }
        return currentUser.getMacToken().getServiceTime() + SystemClock.elapsedRealtime() - currentUser.getClientLoginTime();
    }
}
