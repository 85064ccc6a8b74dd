package com.nd.uc.account.interfaces;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ISession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 会话。
 */
public interface ISessionManager {

    /**
     * 获取会话信息
     *
     * @return session信息
     */
    ISession getSession() throws NdUcSdkException;

    /**
     * 邮件验证码操作类型
     */
    int EMAIL_REGISTER = 0;
    /**
     * Email codes reuse the values 0 to 2 that the mobile codes also use. Only the OpTypeEmail and
     * OpTypeMobile annotations tell them apart, so an email op type passed where a mobile one is
     * expected compiles with the wrong meaning.
     */
    int EMAIL_RESET_PASSWORD = 1;
    /**
     * This is the email binding operation, and it is the last value in OpTypeEmail.
     */
    int EMAIL_BINGING = 2;

    /**
     * 手机验证码操作类型
     */
    int MOBILE_REGISTER = 0;
    /**
     * The mobile codes are not in declaration order. LOGIN is 3, VALID_OLD is 5 and
     * RESET_PASSWORD_ORG is 6, and no constant uses 4. Choose a new value by checking the numbers
     * already taken, not by counting lines.
     */
    int MOBILE_RESET_PASSWORD = 1;
    int MOBILE_UPDATE = 2;
    /**
     * This validates the old number, for example before updateMobile switches to a new one.
     */
    int MOBILE_VALID_OLD = 5;
    int MOBILE_LOGIN = 3;
    int MOBILE_RESET_PASSWORD_ORG = 6;

    /**
     * 参数标识
     */
    String PARAM_KEY_IS_DELETE = "is_delete";

    /**
     * 短信验证码操作类型
     */
    @IntDef({MOBILE_REGISTER, MOBILE_RESET_PASSWORD, MOBILE_UPDATE, MOBILE_VALID_OLD, MOBILE_LOGIN, MOBILE_RESET_PASSWORD_ORG})
    @Retention(RetentionPolicy.SOURCE)
    @interface OpTypeMobile {
    }

    /**
     * 邮件验证码操作类型
     */
    @IntDef({EMAIL_REGISTER, EMAIL_RESET_PASSWORD, EMAIL_BINGING})
    @Retention(RetentionPolicy.SOURCE)
    @interface OpTypeEmail {
    }

    /**
     * 刷新会话
     *
     * @return session 信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    ISession refreshSession() throws NdUcSdkException;

    /**
     * 发送短信验证码
     *
     * @param opType 操作类型
     * @param mobile 手机号码
     * @param extra  扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void sendSmsCode(@OpTypeMobile int opType, @NonNull String mobile, @Nullable String extra, Map<String, Object> params) throws NdUcSdkException;

    /**
     * 发送邮件验证码
     *
     * @param opType 操作类型
     * @param email  邮箱
     * @param extra  扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void sendEmailCode(@OpTypeEmail int opType, @NonNull String email, @Nullable String extra) throws NdUcSdkException;

    /**
     * 校验短信验证码
     *
     * @param opType 操作类型
     * @param mobile 手机号码
     * @param code   验证码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void checkSmsCode(@NonNull String mobile, @NonNull String code, @OpTypeMobile int opType, Map<String, Object> params) throws NdUcSdkException;

    /**
     * 校验邮件验证码
     *
     * @param opType 操作类型
     * @param email  邮箱
     * @param code   验证码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void checkEmailCode(@NonNull String email, @NonNull String code, @OpTypeEmail int opType, Map<String, Object> params) throws NdUcSdkException;


    /**
     * 校验验证码
     *
     * @param identifyCode 验证码
     */
    void validIdentifyCode(@NonNull String identifyCode) throws NdUcSdkException;

    /**
     * 获取验证码地址
     *
     * @return URI
     */
    String getIdentifyCodeUri()throws NdUcSdkException;

}
