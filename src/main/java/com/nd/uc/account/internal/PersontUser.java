/*
 * Implements current-user operations for a personal account by passing getCurrentUserId() to an
 * injected PersonUserApiRepository. The repository result is returned as-is or copied into a list
 * of the public bean type. getCurrentUserInfo maps the person response field by field into a
 * CurrentUserInfoInternal. updatePassword feeds the server's new login response back to the
 * authentication manager. getAccountType and getAvatarUrl make no network call. The repository
 * field is usable only after the constructor's Dagger injection, which follows the superclass
 * constructor.
 */
package com.nd.uc.account.internal;

import android.text.TextUtils;

import com.nd.sdp.android.common.urlfactory.image.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.NodePath;
import com.nd.uc.account.bean.ThirdAccount;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.internal.bean.entity.CurrentUserInfoInternal;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.bean.response.org.ResponseNodePathList;
import com.nd.uc.account.internal.bean.response.person.PersonInfoResponse;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.di.cmp.DaggerPersonUserCmp;
import com.nd.uc.account.internal.net.PersonUserApiRepository;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * CurrentUser 的实现类
 */

public class PersontUser extends CurrentUser {

    /**
     * Injected by the component built in the constructor; it is null before that.
     */
    @Inject
    PersonUserApiRepository mPersonUserApiRepository;

    public PersontUser(long accountId) {
        super(accountId);
        // Injection happens after the superclass constructor, which Java requires to run first.
        DaggerPersonUserCmp.builder()
                .apiRepositoryCmp(NdUcDagger.instance.getApiRepositoryCmp())
                .build().inject(this);
        // Boolean.FALSE unboxes to false, so this body never executes; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAccountType() {
        // Constant for every instance, independent of any server data.
        return "person";
    }

    @Override
    public CurrentUserInfo getCurrentUserInfo() throws NdUcSdkException {
        // One network call; its exceptions propagate, and no partial info object is built.
        PersonInfoResponse pir = mPersonUserApiRepository.getCurrentUserInfo(getCurrentUserId());
        CurrentUserInfoInternal internal = new CurrentUserInfoInternal();
        // The id is taken from the response, not from the local account id.
        internal.setCurrentUserId(pir.getAccountId());
        internal.setEmail(pir.getEmail());
        internal.setEmailStatus(pir.getEmailStatus());
        String mobile = pir.getMobile();
        internal.setMobile(mobile);
        // Mobile status is derived locally rather than read from the response: 0 when the mobile
        // is null or empty, 1 otherwise, so "" gives 0 and "12345" gives 1.
        internal.setMobileStatus(TextUtils.isEmpty(mobile) ? 0 : 1);
        internal.setBirthday(pir.getBirthday());
        internal.setCountryCode(pir.getCountryCode());
        internal.setGender(pir.getGender());
        internal.setIdCard(pir.getIdCard());
        internal.setNickName(pir.getNickName());
        internal.setNickNamePinyin(pir.getNickNamePinyin());
        internal.setPassport(pir.getPassport());
        internal.setRealName(pir.getRealName());
        internal.setRealNamePinyin(pir.getRealNamePinyin());
        internal.setRealNamePy(pir.getRealNamePy());
        return internal;
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) throws NdUcSdkException {
        LoginResponse loginResponse = mPersonUserApiRepository.updatePassword(getCurrentUserId(), oldPassword, newPassword);
        // Reached only when the server call succeeded; the returned login response is handed to
        // the authentication manager's updateCurrentUser.
        NdUcDagger.instance.getNdUcCmp().getAuthenticationManager().updateCurrentUser(loginResponse);
    }

    @Override
    public void updateNickName(String nickName) throws NdUcSdkException {
        Map<String, Object> otherParams = new HashMap<String, Object>();
        // Sent as an extra-parameter map keyed by the server field name.
        otherParams.put("nick_name", nickName);
        mPersonUserApiRepository.updateNickName(getCurrentUserId(), otherParams);
    }

    @Override
    public void updateUserName(String userName) throws NdUcSdkException {
        Map<String, Object> otherParams = new HashMap<String, Object>();
        otherParams.put("user_name", userName);
        // Same repository method as updateNickName, with the "user_name" key in the map instead.
        mPersonUserApiRepository.updateNickName(getCurrentUserId(), otherParams);
    }

    @Override
    public void sendSmsCodeToMobile(String identifyCode) throws NdUcSdkException {
        mPersonUserApiRepository.sendSmsCodeToMobile(getCurrentUserId(), identifyCode);
    }

    @Override
    public void checkMobile(String smsCode) throws NdUcSdkException {
        mPersonUserApiRepository.checkMobile(getCurrentUserId(), smsCode);
    }

    @Override
    public void updateMobile(String newMobile, String smsCode, String countryCode, String newPassword) throws NdUcSdkException {
        mPersonUserApiRepository.updateMobile(getCurrentUserId(), newMobile, smsCode, countryCode, newPassword);
    }

    @Override
    public void unbindEmail() throws NdUcSdkException {
        mPersonUserApiRepository.unbindEmail(getCurrentUserId());
    }

    @Override
    public void updateEmail(int verificationMode, String newEmail, String emailCode, Map<String, Object> otherParams) throws NdUcSdkException {
        // The argument order differs from this method's signature: the repository takes emailCode
        // before newEmail.
        mPersonUserApiRepository.updateEmail(getCurrentUserId(), verificationMode, emailCode, newEmail, otherParams);
    }

    @Override
    public void bindThirdAccount(String openId, String appId, String sourcePlat, String thirdAccessToken) throws NdUcSdkException {
        mPersonUserApiRepository.bindThirdAccount(getCurrentUserId(), openId, appId, sourcePlat, thirdAccessToken);
    }

    @Override
    public void unbindThirdAccount(String openId, String appId, String sourcePlat) throws NdUcSdkException {
        mPersonUserApiRepository.unbindThirdAccount(getCurrentUserId(), openId, appId, sourcePlat);
    }

    @Override
    public List<ThirdAccount> getBoundThirdAccounts() throws NdUcSdkException {
        // Copied into a new list typed as the public ThirdAccount interface.
        List<ThirdAccount> thirdAccounts = new ArrayList<ThirdAccount>(mPersonUserApiRepository.getBoundThirdAccounts(getCurrentUserId()));
        return thirdAccounts;
    }

    @Override
    public List<NodePath> getNodePaths() throws NdUcSdkException {
        // Starts empty, so the method returns an empty list, never null, when the response or its
        // items are null or empty.
        List<NodePath> nodePaths = new ArrayList<NodePath>();
        ResponseNodePathList nodePathList = mPersonUserApiRepository.getNodePaths(getCurrentUserId());
        if (nodePathList != null && !CollectionsUtil.isEmpty(nodePathList.getItems())) {
            nodePaths.addAll(nodePathList.getItems());
        }
        return nodePaths;
    }

    @Override
    public String getAvatarUrl(int sizeInDip) {
        String baseUrl = NdUcDagger.instance.getCommonCmp().getConfigurationParams().getBaseUrl();
        // Built locally with no network call. For example, account id 42 gives baseUrl +
        // "/person_accounts/42/avatar_url?size=", then the size Utils maps from sizeInDip, then
        // "&ext=" and Utils.ext().
        return baseUrl + "/person_accounts/" + getCurrentUserId() + "/avatar_url?size=" + Utils.getSizeFromWidth(sizeInDip).getSize() + "&ext=" + Utils.ext();
    }

    @Override
    public List<User> getAssociateUsers(int offset, int limit, Map<String, Object> otherParams) throws NdUcSdkException {
        // offset and limit page the results; otherParams is forwarded unchanged.
        return new ArrayList<User>(mPersonUserApiRepository.getAssociateUsers(getCurrentUserId(), offset, limit, otherParams));
    }

    @Override
    public List<ApplicationItem> getApplicationItems(int statusFilter, int offset, int limit) throws NdUcSdkException {
        // statusFilter, offset and limit are passed through unchanged.
        return new ArrayList<ApplicationItem>(mPersonUserApiRepository.getApplicationItems(getCurrentUserId(), statusFilter, offset, limit));
    }

    @Override
    public List<ApplicationItem> getApplicationItems(List<String> ids) throws NdUcSdkException {
        // Fetches items by the given ids instead of by paging.
        return new ArrayList<ApplicationItem>(mPersonUserApiRepository.getApplicationItems(getCurrentUserId(), ids));
    }


}
