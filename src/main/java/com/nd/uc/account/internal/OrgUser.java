/*
 * Represents the signed-in user of an organization account, extending CurrentUser and turning its
 * account operations into calls on two injected repositories. OrgApiRepository reads the user
 * record, and OrgUserApiRepository handles changes such as password, mobile, email and third-party
 * bindings. Most operations target getCurrentUserId(); the initial-password calls and the avatar
 * URL use mId instead. The user's organization id is cached in mOrgId, filled by
 * getCurrentUserInfo or lazily by getOrgId. getLoginToken signs a token clone request and returns
 * the encrypted MAC content.
 */
package com.nd.uc.account.internal;

import android.text.TextUtils;

import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.OtherParamsBuilder;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.ThirdAccount;
import com.nd.uc.account.internal.bean.entity.CurrentUserInfoInternal;
import com.nd.uc.account.internal.bean.entity.MacContent;
import com.nd.uc.account.internal.bean.entity.UserInternal;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.di.cmp.DaggerOrgUserCmp;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.OrgUserApiRepository;
import com.nd.uc.account.internal.util.JsonUtil;
import com.nd.uc.account.internal.util.SecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * <p>
 * 功能描述：组织当前用户对象
 * </p>
 *
 */
public class OrgUser extends CurrentUser {
    private static final String TAG = OrgUser.class.getSimpleName();
    @Inject
    OrgApiRepository mOrgApiRepository;
    @Inject
    OrgUserApiRepository mOrgUserApiRepository;

    //当前用户所属的组织ID，-1 表示尚未获取
    private long mOrgId = -1;

    /**
     * super(userId) runs first. The component is then built on the shared ApiRepositoryCmp from
     * NdUcDagger.instance and injects both repositories, which the methods below dereference.
     */
    public OrgUser(long userId) {
        super(userId);
        DaggerOrgUserCmp.builder()
                .apiRepositoryCmp(NdUcDagger.instance.getApiRepositoryCmp())
                .build()
                .inject(this);
        // Boolean.FALSE unboxes to false, so this body never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAccountType() {
        return "org";
    }

    @Override
    public CurrentUserInfo getCurrentUserInfo() throws NdUcSdkException {
        // This read is built with withForceNet(true), while getOrgId's read passes null params.
        UserInternal userInternal = mOrgApiRepository.getUserInfo(getCurrentUserId(), OtherParamsBuilder.create().withForceNet(true).build());
        // This also refreshes the cached org id, so a later getOrgId returns this value without
        // another request as long as it is not -1.
        mOrgId = userInternal.getOrgId();

        CurrentUserInfoInternal currentUserInfoInternal = new CurrentUserInfoInternal();

        currentUserInfoInternal.setCurrentUserId(userInternal.getAccountId());
        currentUserInfoInternal.setEmail(userInternal.getEmail());
        currentUserInfoInternal.setEmailStatus(userInternal.getEmailStatus());
        String mobile = userInternal.getMobile();
        currentUserInfoInternal.setMobile(mobile);
        // Mobile status is derived, not copied: a null or empty mobile gives 0 and any non-empty
        // string gives 1, e.g. "" gives 0 and "13800000000" gives 1.
        currentUserInfoInternal.setMobileStatus(TextUtils.isEmpty(mobile)?0:1);
        currentUserInfoInternal.setBirthday(userInternal.getBirthday());
        currentUserInfoInternal.setCountryCode(userInternal.getCountryCode());
        currentUserInfoInternal.setGender(userInternal.getGender());
        currentUserInfoInternal.setIdCard(userInternal.getIdCard());
        currentUserInfoInternal.setNickName(userInternal.getNickName());
        currentUserInfoInternal.setNickNamePinyin(userInternal.getNickNamePinyin());
        currentUserInfoInternal.setPassport(userInternal.getPassport());
        currentUserInfoInternal.setRealName(userInternal.getRealName());
        currentUserInfoInternal.setRealNamePinyin(userInternal.getRealNamePinyin());
        currentUserInfoInternal.setRealNamePy(userInternal.getRealNamePy());
        // The record's account id fills both the current user id and the org-user account id.
        currentUserInfoInternal.setAccountIdWithOrgUser(userInternal.getAccountId());
        currentUserInfoInternal.setOrgId(userInternal.getOrgId());
        currentUserInfoInternal.setOrgUserCode(userInternal.getOrgUserCode());
        currentUserInfoInternal.setOrgName(userInternal.getOrgName());
        return currentUserInfoInternal;
    }

    /**
     * 获取用户所属组织的id，首次调用时从服务端获取
     */
    public long getOrgId() throws NdUcSdkException {
        // The check and the fetch share the instance lock, so two threads making the first call
        // issue one request between them. If the fetched org id is itself -1, the next call
        // fetches again.
        synchronized (this) {
            if (mOrgId == -1) {
                UserInternal userInfo = mOrgApiRepository.getUserInfo(getCurrentUserId(), null);
                mOrgId = userInfo.getOrgId();
            }
        }
        return mOrgId;
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) throws NdUcSdkException {
        // The LoginResponse returned for the new password is passed to the authentication
        // manager's updateCurrentUser; resetInitialPassword follows the same two steps.
        LoginResponse loginResponse = mOrgUserApiRepository.updatePassword(getCurrentUserId(), oldPassword, newPassword);
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().updateCurrentUser(loginResponse);
    }

    @Override
    public void updateNickName(String nickName) throws NdUcSdkException {
        Map<String, Object> param = new HashMap<>();
        param.put("nick_name", nickName);
        mOrgUserApiRepository.updateNickName(getCurrentUserId(), param);
    }

    @Override
    public void updateUserName(String userName) throws NdUcSdkException {
        Map<String, Object> param = new HashMap<>();
        param.put("user_name", userName);
        // Sends the "user_name" key through the same repository call that updateNickName uses with
        // "nick_name"; only the map key differs.
        mOrgUserApiRepository.updateNickName(getCurrentUserId(), param);
    }

    @Override
    public void sendSmsCodeToMobile(String identifyCode) throws NdUcSdkException {
        mOrgUserApiRepository.sendSmsCodeToMobile(getCurrentUserId(), identifyCode);
    }

    @Override
    public void checkMobile(String smsCode) throws NdUcSdkException {
        mOrgUserApiRepository.checkMobile(getCurrentUserId(), smsCode);
    }

    @Override
    public void updateMobile(String newMobile, String smsCode, String countryCode, String newPassword)
            throws NdUcSdkException {
        mOrgUserApiRepository.updateMobile(getCurrentUserId(), newMobile, smsCode, countryCode, newPassword);
    }

    @Override
    public void unbindEmail() throws NdUcSdkException {
        mOrgUserApiRepository.unbindEmail(getCurrentUserId());
    }

    @Override
    public void updateEmail(int emailVerificationMode, String newEmail, String emailCode,
                            Map<String, Object> otherParams) throws NdUcSdkException {
        mOrgUserApiRepository.updateEmail(getCurrentUserId(), emailVerificationMode, emailCode, newEmail, otherParams);
    }

    @Override
    public void bindThirdAccount(String openId, String appId, String sourcePlat,
                                 String thirdAccessToken) throws NdUcSdkException {
        mOrgUserApiRepository.bindThirdAccount(getCurrentUserId(), openId, appId, sourcePlat, thirdAccessToken);
    }

    @Override
    public List<ThirdAccount> getBoundThirdAccounts() throws NdUcSdkException {
        // Copied into a new list typed with the public ThirdAccount type; a null repository result
        // throws NullPointerException.
        return new ArrayList<>(mOrgUserApiRepository.getBoundThirdAccounts(getCurrentUserId()));
    }

    @Override
    public String getLoginToken() throws NdUcSdkException {
        HttpSecurityHelper httpSecurityHelper = NdUcDagger.instance.getCommonCmp().getHttpSecurityHelper();
        String accessToken = mMacToken.getAccessToken();
        // The URL keeps the literal ${BaseUrl} text. The host and URI that get signed are read
        // from the RequestDelegateImpl built around it.
        String url = "${BaseUrl}/tokens/" + accessToken + "/actions/clone";
        ClientResource cr = new ClientResource(url);
        IRequestDelegate requestDelegate = new RequestDelegateImpl(cr, 1);
        // MAC content is computed for a POST to that host and URI, with null for the body argument
        // and this user passed as the last argument.
        MacContent macContent = httpSecurityHelper.getMacContent(requestDelegate.getHost(),
                requestDelegate.getURI(), "POST", null, this);
        try {
            // The MAC content is turned into JSON, user_id is added, and the string is encrypted
            // by SecurityUtil.desEncrypt. Any failure in these steps, JSON errors included, is
            // rethrown as NdUcSdkException.
            JSONObject jsonObject = new JSONObject(JsonUtil.obj2json(macContent));
            jsonObject.put("user_id", getCurrentUserId());
            return SecurityUtil.desEncrypt(jsonObject.toString());
        } catch (Exception e) {
            throw new NdUcSdkException(e);
        }
    }

    @Override
    public String getAvatarUrl(int size) {

        // Builds the URL locally without a request: the configured base URL, then
        // /users/{mId}/avatar_url, then a size query parameter from
        // Utils.getSizeFromWidth(size).getSize() and an ext parameter from Utils.ext().
        String baseUrl = NdUcDagger.instance.getCommonCmp().getConfigurationParams().getBaseUrl();

        return baseUrl + "/users/" + mId + "/avatar_url"
                + "?size=" + Utils.getSizeFromWidth(size).getSize()
                + "&ext=" + Utils.ext();
    }

    @Override
    public boolean isInitialPassword() throws NdUcSdkException {
        // Uses mId rather than getCurrentUserId(), as resetInitialPassword does.
        return mOrgUserApiRepository.isInitialPassword(mId);
    }

    @Override
    public void resetInitialPassword(String initialPassword) throws NdUcSdkException {

        LoginResponse loginResponse = mOrgUserApiRepository.resetInitialPassword(mId, initialPassword);
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().updateCurrentUser(loginResponse);

    }


}
