/*
 * Handles session and verification-code requests against BaseUrl: creating a session, building the
 * image-code URL, checking that code, and sending or checking SMS and email codes. The session id
 * returned by getSesssion is what the later calls pass as sessionId. Requests sent only for their
 * effect go through send, which picks the HTTP verb by name and converts failures via fail. The
 * SMS and email send calls also get a session interceptor from the session manager before their
 * fields are added.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.Const;
import com.nd.uc.account.internal.bean.response.auth.Session;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.ParamUtil;

import java.util.Map;

/**
 * 会话与验证码：新会话、图片验证码地址与校验、短信和邮件验证码的发送与校验
 */
public class SessionApiRepository {
    private static final String TAG = SessionApiRepository.class.getSimpleName();

    /**
     * Logs the message under TAG and returns, rather than throws, the converted exception, so
     * callers write throw fail(e).
     */
    private static NdUcSdkException fail(Exception e) {
        Logger.w(TAG, e.getMessage());
        return ExceptionUtil.resourceException2NdUcSdkException(e);
    }

    /**
     * Sends the request (POST, PUT, PATCH or DELETE) for its effect; a failure becomes an NdUcSdkException.
     */
    private static void send(ClientResource cr, String method) throws NdUcSdkException {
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
                // Any name other than PUT, PATCH or DELETE, including POST, falls through to a
                // POST.
                default:
                    cr.post();
                    break;
            }
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public Session getSesssion() throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/sessions");
        cr.addField("session_type", "3");
        try {
            return cr.post(Session.class);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /**
     * 会话的图片验证码地址（不访问网络）
     */
    public String getIdentifyCodeUri(String sessionId) {
        // Built from the BaseUrl argument in GlobalHttpConfig without any request; session "s1"
        // gives {BaseUrl}/sessions/s1/identify_code, with the id appended as is.
        return GlobalHttpConfig.getArgument(Const.HTTP_CONFIG_KEY_BASE_URL) + "/sessions/" + sessionId + "/identify_code";
    }

    public void validIdentifyCode(String identifyCode, String sessionId) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/sessions/${session_id}/identify_code/actions/valid");
        cr.bindArgument("session_id", sessionId);
        cr.addField("identify_code", identifyCode);
        send(cr, "POST");
    }

    public void sendSmsCode(int opType, String mobile, String identifyCode, String sessionId,
                            Map<String, Object> otherParams) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/sms_codes");
        // 会话已失效时换新会话重发
        NdUcDagger.instance.getNdUcCmp().getSessionManager().addSessionInterceptorToClientResource(cr, true);
        cr.addField("mobile", mobile);
        cr.addField("op_type", String.valueOf(opType));
        cr.addField("session_id", sessionId);
        // country_code is read from otherParams through ParamUtil.getString, with "+86" passed as
        // the default.
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));
        // identify_code is only sent when given, so a call without an image code leaves the field
        // out.
        if (identifyCode != null) {
            cr.addField("identify_code", identifyCode);
        }
        send(cr, "POST");
    }

    public void sendEmailCode(int opType, String email, String identifyCode, String sessionId)
            throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/email_codes");
        // 会话已失效时换新会话重发
        NdUcDagger.instance.getNdUcCmp().getSessionManager().addSessionInterceptorToClientResource(cr, true);
        cr.addField("email", email);
        cr.addField("op_type", String.valueOf(opType));
        cr.addField("session_id", sessionId);
        if (identifyCode != null) {
            cr.addField("identify_code", identifyCode);
        }
        send(cr, "POST");
    }

    public void checkSmsCode(String mobile, String smsCode, int opType, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // No session interceptor is attached to the check calls, only to the two send calls.
        ClientResource cr = new ClientResource("${BaseUrl}/sms_codes/actions/valid");
        cr.addField("mobile", mobile);
        cr.addField("sms_code", smsCode);
        cr.addField("op_type", String.valueOf(opType));
        cr.addField("country_code", ParamUtil.getString(otherParams, "country_code", "+86"));
        send(cr, "POST");
    }

    public void checkEmailCode(String email, String emailCode, int opType, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/email_codes/actions/valid");
        cr.addField("email", email);
        cr.addField("email_code", emailCode);
        cr.addField("op_type", String.valueOf(opType));
        send(cr, "POST");
    }
}
