package com.nd.uc.account.interfaces;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.annotation.WorkerThread;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.listener.OnInvalidTokenListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 提供账号相关接口
 */
public interface IAuthenticationManager {

    /**
     * 登录名(loginName)的类型
     */
    String LOGIN_NAME_TYPE_EMAIL = "email";
    /**
     * These strings are meant as values for PARAM_KEY_LOGIN_NAME_TYPE in the extras map, or as the
     * loginNameType argument of login. Any string outside this set bypasses the LoginNameType lint
     * check.
     */
    String LOGIN_NAME_TYPE_MOBILE = "mobile";
    String LOGIN_NAME_TYPE_USER_NAME = "user_name";
    String LOGIN_NAME_TYPE_ORG_USER_CODE = "org_user_code";
    /**
     * 在登录、注册时，明确登陆用户的登陆类型
     */
    String PARAM_KEY_LOGIN_NAME_TYPE = "login_name_type";

    /**
     * 在登录时，设置不同的自动登录状态
     */
    String PARAM_KEY_AUTO_LOGIN = "auto_login";

    /**
     * 会话登录语言
     */
    String PARAM_KEY_LANG = "lang";

    /**
     * 设置国家码
     */
    String PARAM_KEY_COUNTRY_CODE = "country_code";

    /**
     * 账号类型
     */
    String PARAM_KEY_ACCOUNT_TYPE = "account_type";

    /**
     * 设置自动注册
     */
    String PARAM_KEY_AUTO_REGISTER = "auto_register";

    /**
     * 昵称
     */
    String PARAM_KEY_NICK_NAME = "nick_name";

    /**
     * 节点ID
     */
    String PARAM_KEY_NODE_ID = "node_id";

    /**
     * 组织code
     */
    String PARAM_KEY_ORG_CODE = "org_code";

    /**
     * 是否为组织登录
     */
    String PARAM_KEY_IS_ORG_LOGIN = "is_org_login";

    /**
     * Each value names a direction of exchangeToken: person to org, org to person, or org to org.
     * The numbering starts at 1.
     */
    int EXCHANGE_TYPE_PERSON_TO_ORG = 1;
    int EXCHANGE_TYPE_ORG_TO_PERSON = 2;
    int EXCHANGE_TYPE_ORG_TO_ORG = 3;

    /**
     * This restricts only exchangeToken's first argument. Because it has SOURCE retention, an
     * unlisted int still compiles when passed without the annotation.
     */
    @IntDef({EXCHANGE_TYPE_PERSON_TO_ORG, EXCHANGE_TYPE_ORG_TO_PERSON, EXCHANGE_TYPE_ORG_TO_ORG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ExchangeType {
    }

    /**
     * 限定用户(loginName)输入方式的注解，所列举的类型详见
     * {@link IAuthenticationManager#LOGIN_NAME_TYPE_EMAIL} 或 {@link IAuthenticationManager#LOGIN_NAME_TYPE_MOBILE}
     * 或 {@link IAuthenticationManager#LOGIN_NAME_TYPE_USER_NAME} 或 {@link IAuthenticationManager#LOGIN_NAME_TYPE_ORG_USER_CODE}
     */
    @StringDef({LOGIN_NAME_TYPE_EMAIL, LOGIN_NAME_TYPE_MOBILE, LOGIN_NAME_TYPE_USER_NAME, LOGIN_NAME_TYPE_ORG_USER_CODE})
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginNameType {
    }

    /**
     * 获取当前用户
     */
    @Nullable
    ICurrentUser getCurrentUser();

    /**
     * 获取目录用户(母账号)
     */
    @Nullable
    ICurrentUser getOrgUser();

    /**
     * 获取个人用户
     */
    @Nullable
    ICurrentUser getPersonUser();

    /**
     * 注册失效的监听
     *
     * @param onInvalidTokenListener 监听
     */
    void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener);

    /**
     * 解绑失效的监听
     */
    void unregisterInvalidTokenListener();

    /**
     * 邮箱注册
     *
     * @param loginName 邮箱地址
     * @param code      邮箱验证码
     * @param password  密码
     * @param extras    其他参数
     */
    @WorkerThread
    void registerByEmail(@NonNull String loginName, @NonNull String code, @NonNull String password, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 手机注册
     *
     * @param loginName 手机号码
     * @param code      手机验证码
     * @param password  密码
     * @param extras    其他参数
     */
    @WorkerThread
    void registerByMobile(@NonNull String loginName, @NonNull String code, @NonNull String password, Map<String, Object> extras) throws NdUcSdkException;


    /**
     * 登录
     *
     * @param loginName     登录名称
     * @param password      密码
     * @param loginNameType 登录名称类型
     * @param extras        消息携带参数
     */
    @WorkerThread
    void login(@NonNull String loginName, @NonNull String password, String loginNameType, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 登录，通过短信验证码方式
     *
     * @param loginName 手机号码
     * @param code      验证码
     * @param extras    其他参数
     */
    @WorkerThread
    void smsLogin(@NonNull String loginName, @NonNull String code, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 登录，通过第三方登录接口
     *
     * @param thirdAccountId   第三方的账号Id
     * @param thirdAccountType 第三方账号类型
     * @param temptoken        临时token，第三方授权后获取到的temptoken
     * @param sysType          第三方登录平台标识
     * @param extras           其他参数
     */
    @WorkerThread
    void thirdLogin(String thirdAccountId, String thirdAccountType, String temptoken, String sysType, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 根据本地保存的session_id，进入静默登录状态
     *
     * @param sessionId 本地缓存的sessionId
     */
    void tokenLogin(String sessionId) throws NdUcSdkException;

    /**
     * 注销，不允许在UI线程调用
     */
    @WorkerThread
    void logout() throws NdUcSdkException;

    void clearLoginAccount() throws NdUcSdkException;

    /**
     * Which of the source and target ids and codes matter depends on exchangeType. For example, an
     * org side is identified by its org user code.
     */
    @WorkerThread
    void exchangeToken(@ExchangeType int exchangeType, long sourceUserId, String sourceOrgUserCode, long targetUserId, String targetOrgUserCode) throws NdUcSdkException;

    /**
     * 获取服务器时间
     *
     * @return 单位毫秒
     */
    long getServiceTime();

    /**
     * The time is passed as a String and may throw NdUcSdkException, so callers must handle a
     * failed parse or update. getServiceTime() returns milliseconds.
     */
    void updateServerTime(@NonNull String time) throws NdUcSdkException;

    /**
     * 修改申请中的信息
     *
     * @param nodeId  节点ID
     * @param userId  用户ID
     * @param newInfo 新信息
     * @return 申请项
     */
    ApplicationItem modifyApplyingInfo(long nodeId, long userId, Map<String, Object> newInfo) throws NdUcSdkException;

    void joinOrg(long orgId, long nodeId) throws NdUcSdkException;

    /**
     * encryptPhone is passed as given. This interface applies no encoding to it.
     */
    void boundByOrgAccount(String orgCode, String orgUserCode, String receivedSmsCode, String encryptPhone) throws NdUcSdkException;

    @WorkerThread
    void refreshToken(String newToken) throws NdUcSdkException;
}
