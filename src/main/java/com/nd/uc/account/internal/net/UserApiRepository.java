/*
 * Base class for the account-owned operations shared by organization users and personal accounts;
 * a subclass fixes the collection name, and resource(id, path) turns it into
 * ${BaseUrl}/{collection}/{id}{path}. Password, nickname, mobile, email and third-party binding
 * calls all start from that URL, add form fields and send with a verb chosen by send. Any
 * password, old or new, is hashed with SecurityUtil.md5EncryptWithSalt before it is added. Every
 * exception is logged under TAG and converted to NdUcSdkException by fail, which subclasses reuse.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.ThirdAccountInternal;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.JsonUtil;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.ParamUtil;
import com.nd.uc.account.internal.util.SecurityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前账号自己的操作（组织用户在 {BaseUrl}/users/{id} 下，个人账号在 {BaseUrl}/person_accounts/{id} 下）：
 * 密码、昵称、手机、邮箱、第三方账号绑定。密码以加盐 MD5 发送。
 */
abstract class UserApiRepository {
    private static final String TAG = UserApiRepository.class.getSimpleName();

    /** 账号所在的集合，如 "users" */
    private final String mCollection;

    /**
     * The collection must be a single path segment such as users or person_accounts; it is
     * concatenated into every URL as is.
     */
    UserApiRepository(String collection) {
        mCollection = collection;
    }

    ClientResource resource(long id, String path) {
        // The collection is fixed text in the template, while the id goes through the account_id
        // placeholder; collection users, id 42 and path /password give
        // {BaseUrl}/users/42/password.
        ClientResource cr = new ClientResource("${BaseUrl}/" + mCollection + "/${account_id}" + path);
        cr.bindArgument("account_id", id);
        return cr;
    }

    /**
     * Returns the exception so the caller can throw it, which lets the compiler see that the catch
     * block ends the method.
     */
    static NdUcSdkException fail(Exception e) {
        Logger.w(TAG, e.getMessage());
        return ExceptionUtil.resourceException2NdUcSdkException(e);
    }

    /**
     * Sends the request (POST, PUT, PATCH or DELETE) for its effect; a failure becomes an NdUcSdkException.
     */
    static void send(ClientResource cr, String method) throws NdUcSdkException {
        try {
            switch (method) {
                case "PUT":
                    cr.put();
                    break;
                case "PATCH":
                    cr.patch();
                    break;
                case "DELETE":
                    cr.delete();
                    break;
                // Any other method name, POST included, sends a POST.
                default:
                    cr.post();
                    break;
            }
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public LoginResponse updatePassword(long id, String oldPassword, String newPassword) throws NdUcSdkException {
        ClientResource cr = resource(id, "/password");
        cr.addField("old_password", SecurityUtil.md5EncryptWithSalt(oldPassword));
        cr.addField("new_password", SecurityUtil.md5EncryptWithSalt(newPassword));
        try {
            return cr.put(LoginResponse.class);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /**
     * 改昵称或用户名：参数中给出的字段（nick_name / user_name）照原样发送
     */
    public void updateNickName(long id, Map<String, Object> params) throws NdUcSdkException {
        ClientResource cr = resource(id, "");
        // Each entry becomes a field whose value is String.valueOf of the map value, so a null
        // value is sent as the text "null"; an empty map sends a PATCH with no fields.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(cr, "PATCH");
    }

    public void sendSmsCodeToMobile(long id, String identifyCode) throws NdUcSdkException {
        ClientResource cr = resource(id, "/mobile/actions/send_sms_code");
        cr.addField("identify_code", identifyCode);
        send(cr, "POST");
    }

    public void checkMobile(long id, String smsCode) throws NdUcSdkException {
        ClientResource cr = resource(id, "/mobile/actions/check");
        cr.addField("sms_code", smsCode);
        send(cr, "POST");
    }

    public void updateMobile(long id, String newMobile, String smsCode, String countryCode, String newPassword)
            throws NdUcSdkException {
        ClientResource cr = resource(id, "/mobile");
        cr.addField("new_mobile", newMobile);
        cr.addField("sms_code", smsCode);
        cr.addField("country_code", countryCode);
        // The new password is optional; when it is null, no new_password field is sent.
        if (newPassword != null) {
            cr.addField("new_password", SecurityUtil.md5EncryptWithSalt(newPassword));
        }
        send(cr, "PUT");
    }

    public void unbindEmail(long id) throws NdUcSdkException {
        send(resource(id, "/email"), "DELETE");
    }

    public void updateEmail(long id, int emailVerificationMode, String emailCode, String newEmail,
                            Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = resource(id, "/email");
        cr.addField("new_email", newEmail);
        cr.addField("email_code", emailCode);
        cr.addField("email_verification_mode", String.valueOf(emailVerificationMode));
        // lang is read through ParamUtil.getString with "zh_cn" passed as the default.
        cr.addField("lang", ParamUtil.getString(otherParams, "lang", "zh_cn"));
        send(cr, "PUT");
    }

    public void bindThirdAccount(long id, String openId, String appId, String sourcePlat, String thirdAccessToken)
            throws NdUcSdkException {
        ClientResource cr = resource(id, "/third_accounts");
        cr.addField("open_id", openId);
        cr.addField("app_id", appId);
        cr.addField("source_plat", sourcePlat);
        cr.addField("third_access_token", thirdAccessToken);
        send(cr, "POST");
    }

    public List<ThirdAccountInternal> getBoundThirdAccounts(long id) throws NdUcSdkException {
        try {
            // The raw body is read as a string so parseThirdAccounts can pull out the items array.
            String body = resource(id, "/third_accounts").get();
            return parseThirdAccounts(body);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /**
     * 列表应答的 items 读成第三方账号
     */
    private static List<ThirdAccountInternal> parseThirdAccounts(String body) throws Exception {
        List<ThirdAccountInternal> result = new ArrayList<>();
        JSONArray items = body == null ? null : new JSONObject(body).optJSONArray("items");
        // Stops at once when the body is null or has no items array, giving an empty list; each
        // element is read with getString and mapped to ThirdAccountInternal by JsonUtil.
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(JsonUtil.json2pojo(items.getString(i), ThirdAccountInternal.class));
        }
        return result;
    }
}
