/*
 * Sends account requests to a REST service: password resets by SMS or email for personal and
 * organisation accounts, the reset email, batch public account info, remaining suspension time and
 * org-account binding checks. Each method builds a ClientResource on a ${BaseUrl} path and adds
 * fields. It then either PUTs, where nothing is read back and success means no exception, or POSTs
 * and maps the reply, returning null, 0 or false when there is no reply. Request failures are
 * logged and rethrown as NdUcSdkException. Methods that send passwords or the reset email read the
 * current Session for its id and key.
 */
package com.nd.uc.account.internal.net;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.SessionManager;
import com.nd.uc.account.internal.bean.entity.AccountPublicInfos;
import com.nd.uc.account.internal.bean.response.account.AccountSuspendedTimeResponse;
import com.nd.uc.account.internal.bean.response.account.CheckOrgUserCodeMatchMobileResponse;
import com.nd.uc.account.internal.bean.response.auth.Session;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.ParamUtil;
import com.nd.uc.account.internal.util.SecurityUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountApiRepository {

    private static final String TAG = AccountApiRepository.class.getSimpleName();
    /**
     * Fetched once in the constructor; every call reads the current Session through it.
     */
    private final SessionManager mSessionManager;

    public AccountApiRepository() {
        // NdUcDagger.instance must already hold a component when this is constructed, since the
        // session manager is looked up only here.
        mSessionManager = NdUcDagger.instance.getNdUcCmp().getSessionManager();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过手机重置密码
     *
     * @param mobile        手机号码
     * @param smsCode       手机验证码
     * @param newPassword   新密码
     * @param otherParams   国际区号等其他参数
     * @throws NdUcSdkException SDK异常
     */
    public void resetPasswordByMobile(String mobile, String smsCode, String newPassword,
                                      Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/password/actions/reset_by_sms_code");
        // Read once so session_id and the key that encrypts the password come from the same
        // session.
        Session session = mSessionManager.getSession();

        cr.addField("mobile", mobile);
        cr.addField("sms_code", smsCode);
        // The new password goes through md5EncryptWithSalt, then DES encryption with the session
        // key, so the plaintext is never a field.
        cr.addField("new_password", SecurityUtil.desEncryptNoException(session.getSessionKey(),
                SecurityUtil.md5EncryptWithSalt(newPassword)));
        cr.addField("session_id", session.getSessionId());
        // country_code is read from otherParams with "+86" as the default value.
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));

        try {
            // PUT sends the fields; nothing is read back, so returning normally is the only
            // success signal.
            cr.put();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 发送重置密码邮件
     *
     * @param email         邮箱
     * @param cipherStrength    加密强度
     * @param otherParams   其他参数，如语言
     * @throws NdUcSdkException SDK异常
     */
    public void sendResetEmail(String email, int cipherStrength, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/password/actions/send_reset_email");
        Session session = mSessionManager.getSession();

        // Unlike the reset endpoints, the email address itself is DES-encrypted with the session
        // key here rather than sent as typed.
        cr.addField("email", SecurityUtil.desEncryptNoException(session.getSessionKey(), email));
        // Sent as a decimal string, e.g. 2 becomes "2".
        cr.addField("cipher_strength", String.valueOf(cipherStrength));
        // lang is read from otherParams with "zh_cn" as the default value.
        cr.addField("lang", ParamUtil.getString(otherParams, "lang", "zh_cn"));
        cr.addField("session_id", session.getSessionId());

        try {
            cr.put();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }

    }

    /**
     * 通过邮箱重置密码
     * @param email     邮箱
     * @param emailCode 邮箱验证码
     * @param password  新密码
     * @throws NdUcSdkException SDK异常
     */
    public void resetPasswordByEmail(@NonNull String email, @NonNull String emailCode, @NonNull String password)
            throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/password/actions/reset_by_email");
        Session session = mSessionManager.getSession();

        // Fixed at "0" here; the organisation variant reads this mode from otherParams instead.
        cr.addField("email_verification_mode", "0");
        cr.addField("email", email);
        cr.addField("email_code", emailCode);
        cr.addField("session_id", session.getSessionId());
        // Same salted-hash-then-DES encoding as the SMS reset.
        cr.addField("new_password", SecurityUtil.desEncryptNoException(session.getSessionKey(),
                SecurityUtil.md5EncryptWithSalt(password)));

        try {
            cr.put();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 根据账号获取账号基本信息（头像缩略图地址，用户真实姓名）
     * @param loginCredentialList   账号列表
     * @return 账号基本信息列表，无响应时为null
     * @throws NdUcSdkException     SDK异常
     */
    public List<AccountPublicInfos.AccountPublicInfoInternal> getAccountPublicInfosByLoginCredentials(List<String> loginCredentialList) throws NdUcSdkException
    {
        ClientResource cr = new ClientResource("${BaseUrl}/account_public_infos/actions/batch");

        try {
            JsonUtils.list2jsonStr(loginCredentialList);
            // For credentials ["a", "b"] the body below becomes {"login_credentials":["a","b"]}.
            JSONArray loginCredentials = new JSONArray(loginCredentialList);
            JSONObject body = new JSONObject();
            body.put("login_credentials", loginCredentials);
            // The JSON text is passed as a single field with no name, unlike the key/value fields
            // of the other methods.
            cr.addField(body.toString());
            AccountPublicInfos accountPublicInfos = cr.post(AccountPublicInfos.class);

            // No reply yields null, not an empty list, so callers must null-check.
            return accountPublicInfos == null ? null : accountPublicInfos.getItems();

        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 获取指定用户剩余限制登录时间
     * @param loginCredential   用户账号
     * @return 剩余限制登录时间，无响应时为0
     * @throws NdUcSdkException SDK异常
     */
    public long getAccountSuspendedTime(String loginCredential) throws NdUcSdkException
    {
        ClientResource cr = new ClientResource("${BaseUrl}/account_suspended_time/action/query");

            // No session is needed; only the login credential is sent.
            cr.addField("login_credential", loginCredential);
            try{
            AccountSuspendedTimeResponse result = cr.post(AccountSuspendedTimeResponse.class);
            // 0 stands for both an absent reply and a zero remaining time.
            return result==null?0:result.getRemainSuspendedTime();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 根据手机号重置机构账号密码
     * @param orgUserCode   机构用户名
     * @param orgCode       机构代码
     * @param mobile        手机号
     * @param smsCode       手机验证码
     * @param newPassword   新密码
     * @throws NdUcSdkException SDK异常
     */
    public void resetOrgAccountPasswordByMobile(String orgUserCode, String orgCode, String mobile, String smsCode,
                                                String newPassword, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Organisation accounts use the /users path; personal accounts use /person_accounts.
        ClientResource cr = new ClientResource("${BaseUrl}/users/password/actions/reset_by_sms_code");

        Session session = mSessionManager.getSession();
        cr.addField("org_user_code", orgUserCode);
        cr.addField("org_code", orgCode);
        // country_code defaults to "+86" as in the personal SMS reset.
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));
        cr.addField("mobile", mobile);
        cr.addField("sms_code", smsCode);
        cr.addField("new_password", SecurityUtil.desEncryptNoException(session.getSessionKey(),
                SecurityUtil.md5EncryptWithSalt(newPassword)));
        cr.addField("session_id", session.getSessionId());

        try {
            cr.put();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 通过邮箱重置机构账号密码
     * @param orgUserCode   机构用户名
     * @param orgCode       机构代码
     * @param email         邮箱
     * @param emailCode     邮箱验证码
     * @param newPassword   新密码
     * @throws NdUcSdkException  SDK异常
     */
    public void resetOrgAccountPasswordByEmail(String orgUserCode, String orgCode, String email, String emailCode,
                                               String newPassword, Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/users/password/actions/reset_by_email");
        Session session = mSessionManager.getSession();

        // otherParams supplies only email_verification_mode here; no country code or language is
        // read.
        cr.addField("org_user_code", orgUserCode);
        cr.addField("org_code", orgCode);
        cr.addField("email", email);
        cr.addField("email_code", emailCode);
        cr.addField("new_password", SecurityUtil.desEncryptNoException(session.getSessionKey(),
                SecurityUtil.md5EncryptWithSalt(newPassword)));
        // The mode is read as an int from otherParams, default 0, and concatenated into a string,
        // e.g. 1 becomes "1".
        cr.addField("email_verification_mode", ""+ParamUtil.getInt(otherParams, "email_verification_mode", 0));
        cr.addField("session_id", session.getSessionId());

        try {
            cr.put();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }

    }

    /**
     * 检查机构账号是否与手机号或邮箱一致
     * @param orgUserCode   机构用户名
     * @param orgCode       机构代码
     * @param checkType     检查类型
     * @param credential    登录证书，手机号或邮箱
     * @param otherParams   其他参数，国家代码
     * @return 是否匹配
     * @throws NdUcSdkException SDK异常
     */
    public boolean checkOrgUserCodeMatchMobile(String orgUserCode, String orgCode, int checkType,
                                               String credential, Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/users/bind_relation/actions/check");

        // No session is read; the check sends only plain identifiers.
        cr.addField("org_user_code", orgUserCode);
        cr.addField("org_code", orgCode);
        // checkType is sent as a decimal string, e.g. 1 becomes "1".
        cr.addField("check_type", String.valueOf(checkType));
        // The credential uses this one field name whether it is a mobile number or an email.
        cr.addField("bind_mobile_email", credential);
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));

        try {
            CheckOrgUserCodeMatchMobileResponse response = cr.post(CheckOrgUserCodeMatchMobileResponse.class);

            // A null reply counts as not bound, so false also covers an empty response.
            return response==null?false:response.isBind();
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }

    }


}
