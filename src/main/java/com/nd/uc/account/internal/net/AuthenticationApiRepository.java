/*
 * Sends the account-center authentication requests and maps their answers: logins, token refresh,
 * clone and exchange, logout, registration, joining or binding an organization, and editing a
 * pending application. Most calls build a ClientResource, add form fields or path arguments, and
 * finish in token(), which posts, converts errors and fills in a missing account type. Logout and
 * modifyApplyingInfo send their own request instead. Calls made before a token exists go through
 * unsigned(); exchange, join, bind and modify use a plain ClientResource.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.ApplicationItemInternal;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.ParamUtil;

import java.util.Collections;
import java.util.Map;

/**
 * 登录与令牌：密码、短信、第三方登录，令牌的刷新、复制、交换与注销，注册，加入组织。
 * 登录类请求不签名；应答没有账号类型时为请求的账号类型（其它参数 account_type，默认组织账号）。
 */
public class AuthenticationApiRepository {
    private static final String TAG = AuthenticationApiRepository.class.getSimpleName();
    /**
     * Account type given to org-side tokens whose answer lacks one, and the default when the
     * caller gives none.
     */
    private static final String ACCOUNT_TYPE_ORG = "org";

    /**
     * Sets the library's no-authorization option, so login and registration requests go out
     * without an authorization header.
     */
    private static ClientResource unsigned(String url) {
        ClientResource cr = new ClientResource(url);
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        return cr;
    }

    /**
     * Posts the request and returns the parsed token; a null answer is returned as null. When the
     * answer has no account type, the caller's value is written in. Every exception, whatever its
     * kind, is logged as a warning and converted to NdUcSdkException by ExceptionUtil.
     */
    private static LoginResponse token(ClientResource cr, String accountType) throws NdUcSdkException {
        try {
            LoginResponse response = cr.post(LoginResponse.class);
            if (response != null && response.getAccountType() == null) {
                response.setAccountType(accountType);
            }
            return response;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * Reads account_type from the extra parameters, falling back to org; for example, an empty map
     * gives org, while {account_type: person} gives person.
     */
    private static String accountType(Map<String, Object> otherParams) {
        return ParamUtil.getString(otherParams, "account_type", ACCOUNT_TYPE_ORG);
    }

    public LoginResponse login(String loginName, String password, String identifyCode, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/tokens");
        cr.addField("login_name", loginName);
        cr.addField("password", password);
        cr.addField("account_type", accountType(otherParams));
        // org_code is always sent, as an empty string when the caller gives none.
        cr.addField("org_code", ParamUtil.getString(otherParams, "org_code", ""));
        // The identify code is optional; when it is null, the field is left out of the form
        // altogether.
        if (identifyCode != null) {
            cr.addField("identify_code", identifyCode);
        }
        // Tags the token with the same account type that was sent in the form.
        return token(cr, accountType(otherParams));
    }

    public LoginResponse smsLogin(String mobile, String smsCode, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/tokens/actions/sms_login");
        cr.addField("mobile", mobile);
        cr.addField("sms_code", smsCode);
        // Country code defaults to +86 when the extra parameters lack it.
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));
        return token(cr, accountType(otherParams));
    }

    public LoginResponse thirdLogin(String openId, String appId, String thirdPlatType, String thirdAccessToken,
                                    Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/third_tokens");
        cr.addField("open_id", openId);
        cr.addField("app_id", appId);
        cr.addField("source_plat", thirdPlatType);
        cr.addField("third_access_token", thirdAccessToken);
        // No account_type field goes to the server here; the value only tags an answer that lacks
        // one.
        return token(cr, accountType(otherParams));
    }

    public LoginResponse refreshToken(String refreshToken) throws NdUcSdkException {
        // The refresh token travels in the URL path, filled in by bindArgument, and an untyped
        // answer is tagged org.
        ClientResource cr = unsigned("${BaseUrl}/tokens/${refresh_token}/actions/refresh");
        cr.bindArgument("refresh_token", refreshToken);
        return token(cr, ACCOUNT_TYPE_ORG);
    }

    /**
     * 以另一端给出的登录令牌（MAC 签名内容）复制出本端自己的令牌
     */
    public LoginResponse cloneToken(String accountToken) throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/tokens/actions/clone");
        // The other side's token string is handed to addField without a field name.
        cr.addField(accountToken);
        return token(cr, ACCOUNT_TYPE_ORG);
    }

    /**
     * 个人账号与组织账号的令牌互换（exchangeType 1：个人换组织）
     */
    public LoginResponse exchangeToken(String accessToken, int exchangeType, long accountId, String password, long uid,
                                       String identifyCode) throws NdUcSdkException {
        // Unlike the login calls, this uses an ordinary ClientResource without the
        // no-authorization option.
        ClientResource cr = new ClientResource("${BaseUrl}/tokens/${access_token}/actions/exchange");
        cr.bindArgument("access_token", accessToken);
        cr.addField("exchange_type", String.valueOf(exchangeType));
        cr.addField("account_id", String.valueOf(accountId));
        // Ids go as decimal strings; the password and identify code are added only when non-null.
        cr.addField("user_id", String.valueOf(uid));
        if (password != null) {
            cr.addField("password", password);
        }
        if (identifyCode != null) {
            cr.addField("identify_code", identifyCode);
        }
        // Type 1 tags an untyped answer as org; any other value, for example 2, tags it as person.
        return token(cr, exchangeType == 1 ? ACCOUNT_TYPE_ORG : "person");
    }

    public void logout(String accessToken) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/tokens/${access_token}");
        cr.bindArgument("access_token", accessToken);
        try {
            // A successful delete returns nothing; failures are logged and converted as in the
            // token calls.
            cr.delete();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    public LoginResponse registerByMobile(String mobile, String password, String smsCode,
                                          Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/person_accounts/actions/register_by_mobile");
        cr.addField("mobile", mobile);
        cr.addField("password", password);
        cr.addField("sms_code", smsCode);
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));
        // Registration creates a personal account, so an untyped answer is tagged person.
        return token(cr, "person");
    }

    public LoginResponse registerByEmail(String email, String password, String emailCode,
                                         Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = unsigned("${BaseUrl}/person_accounts/actions/register_by_email");
        cr.addField("email", email);
        cr.addField("password", password);
        cr.addField("email_code", emailCode);
        // Email registration sends a language defaulting to zh_cn, where mobile registration sends
        // a country code instead.
        cr.addField("lang", ParamUtil.getString(otherParams, "lang", "zh_cn"));
        return token(cr, "person");
    }

    /**
     * 个人账号加入组织的节点，得到该组织用户的令牌
     */
    public LoginResponse joinOrg(long accountId, long orgId, long nodeId) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/${account_id}/actions/join_org");
        // The account id goes into the path, while the org and node ids go in the form as strings.
        cr.bindArgument("account_id", accountId);
        cr.addField("org_id", String.valueOf(orgId));
        cr.addField("node_id", String.valueOf(nodeId));
        return token(cr, ACCOUNT_TYPE_ORG);
    }

    /**
     * 个人账号绑定已有的组织账号，得到该组织用户的令牌
     */
    public LoginResponse boundByOrgAccount(long accountId, String orgUserCode, String orgCode, String password,
                                           String identifyCode) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/${account_id}/actions/bind_org_user");
        cr.bindArgument("account_id", accountId);
        cr.addField("org_user_code", orgUserCode);
        cr.addField("org_code", orgCode);
        // The password is always sent here, unlike the identify code, which is dropped when null.
        cr.addField("password", password);
        if (identifyCode != null) {
            cr.addField("identify_code", identifyCode);
        }
        return token(cr, ACCOUNT_TYPE_ORG);
    }

    public ApplicationItemInternal modifyApplyingInfo(long accountId, long orgId, long nodeId,
                                                      Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/person_accounts/${account_id}/applications/actions/modify");
        cr.bindArgument("account_id", accountId);
        cr.addField("org_id", String.valueOf(orgId));
        cr.addField("node_id", String.valueOf(nodeId));
        // Join type defaults to the string 0. The answer is an application record, not a token, so
        // this method posts and converts errors itself instead of going through token().
        cr.addField("person_join_type", ParamUtil.getString(otherParams, "person_join_type", "0"));
        try {
            return cr.post(ApplicationItemInternal.class);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }
}
