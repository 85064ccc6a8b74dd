package com.nd.uc.account.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.MacToken;
import com.nd.uc.account.bean.NodePath;
import com.nd.uc.account.bean.ThirdAccount;
import com.nd.uc.account.bean.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * 当前用户接口
 */
public interface ICurrentUser {
    /**
     * 账号类型——当前用户、个人(PERSON)、企业(ORG)、个人和企业
     */
    String ACCOUNT_TYPE_CURRENT_USER = "current_user";
    /**
     * These are the values returned by getAccountType() and referenced by NodeItem.getNodeType()
     * and Org.getNodeType(). The same strings also serve as PARAM_KEY_ACCOUNT_TYPE values in
     * IAuthenticationManager extras and in IConfigurationBuilder.withAccountType. Compare them
     * with equals, not ==.
     */
    String ACCOUNT_TYPE_PERSON = "person";
    String ACCOUNT_TYPE_ORG = "org";
    String ACCOUNT_TYPE_BOTH = "org_and_person";
    String ACCOUNT_THIRD_LOGIN = "third_login";

    /**
     * This has SOURCE retention, so it is a compile-time check only. It lists four of the five
     * ACCOUNT_ strings. Adding a new account type means deciding explicitly whether it belongs in
     * this set.
     */
    @StringDef({ACCOUNT_TYPE_CURRENT_USER, ACCOUNT_TYPE_ORG, ACCOUNT_TYPE_PERSON, ACCOUNT_TYPE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    @interface AccountType {
    }

    /**
     * 获取当前用户ID
     *
     * @return ID
     */
    long getCurrentUserId();

    /**
     * 获取登录类型
     *
     * @return {@link AccountType}
     */
    String getAccountType();

    /**
     * 获取客户端登录时间
     *
     * @return 毫秒值
     */
    long getClientLoginTime();

    /**
     * 通过尺寸获取头像地址
     *
     * @param size 图片尺寸
     * @return 绝对路径
     */
    String getAvatarUrl(int size);

    /**
     * 查询用户节点
     *
     * @return 节点列表
     */
    List<NodePath> getNodePaths() throws NdUcSdkException;

    /**
     * 获取登录MAC加密令牌
     *
     * @return 登录MAC加密令牌
     */
    MacToken getMacToken();

    /**
     * 修改用户名称
     *
     * @param newUserName 用户需要修改的用户名
     * @throws NdUcSdkException SDK异常或者服务端异常
     */
    void updateUserName(String newUserName) throws NdUcSdkException;

    /**
     * 修改用户昵称
     *
     * @param newNickName 用户需要修改的昵称
     * @throws NdUcSdkException SDK异常或者服务端异常
     */
    void updateNickName(String newNickName) throws NdUcSdkException;

    /**
     * 修改用户登录密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void updatePassword(String oldPassword, String newPassword) throws NdUcSdkException;

    /**
     * 更改用户绑定的手机号码
     *
     * @param oldMobile 旧手机号码
     * @param oldCode   旧手机号码验证码
     * @param newMobile 新手机号码
     * @param newCode   新手机号码验证码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void updateMobile(String oldMobile, String oldCode, String newMobile, String newCode) throws NdUcSdkException;


    /**
     * 判断用户绑定的手机号码是否存在
     *
     * @param newMobile 新手机号码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void checkMobile(String newMobile) throws NdUcSdkException;

    /**
     * 发送手机验证码
     *
     * @param MobileAccount 发送验证码的手机
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void sendSmsCodeToMobile(String MobileAccount) throws NdUcSdkException;

    /**
     * 更改用户的邮箱
     *
     * @param type      类型
     * @param email     新邮箱
     * @param emailCode 发送到邮箱的验证码
     * @param param     扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void updateEmail(int type, String email, String emailCode, Map<String, Object> param) throws NdUcSdkException;

    /**
     * 判断用户是否为初始密码
     *
     * @return 是否初始密码
     */
    boolean isInitialPassword() throws NdUcSdkException;

    /**
     * 重置初始密码
     *
     * @param newPassword 新密码
     */
    void resetInitialPassword(String newPassword) throws NdUcSdkException;

    /**
     * 解绑邮箱
     */
    void unbindEmail() throws NdUcSdkException;

    /**
     * 获取当前用户信息
     *
     * @return 用户数据信息
     */
    @NonNull
    CurrentUserInfo getCurrentUserInfo() throws NdUcSdkException;

    /**
     * 获取登录令牌
     *
     * @return 登录令牌
     */
    String getLoginToken() throws NdUcSdkException;

    /**
     * 获取申请加入的组织列表
     *
     * @param applyStatus 申请状态{@link ApplicationItem.ApplyStatus}。
     * @param offset      起始位置
     * @param limit       查询数量
     */
    List<ApplicationItem> getApplicationItems(@ApplicationItem.ApplyStatus int applyStatus, int offset, int limit) throws NdUcSdkException;

    /**
     * 根据申请ID获取申请列表
     *
     * @param applyIds 申请ID列表
     */
    List<ApplicationItem> getApplicationItems(List<String> applyIds) throws NdUcSdkException;

    /**
     * 获取绑定的第三方帐号列表
     *
     * @return 第三方帐号
     */
    List<ThirdAccount> getBoundThirdAccounts() throws NdUcSdkException;

    /**
     * 解绑第三方帐号
     *
     * @param thirdParam    第三方参数
     * @param thirdType     第三方帐号类型
     * @param thirdAccToken 第三方临时授权token
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void unbindThirdAccount(String thirdParam, String thirdType, String thirdAccToken) throws NdUcSdkException;

    /**
     * 绑定第三方帐号
     *
     * @param accountId     第三方账号Id
     * @param smsCode       短信验证码
     * @param thirdType     第三方帐号类型
     * @param thirdAccToken 第三方临时授权token
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void bindThirdAccount(String accountId, String smsCode, String thirdType, String thirdAccToken) throws NdUcSdkException;

    /**
     * 获取关联用户
     *
     * @param limit    查询数量
     * @param offset   起始位置
     * @param limitOrg 扩展参数
     * @return 用户列表。
     */
    List<User> getAssociateUsers(int limit, int offset, Map<String, Object> limitOrg) throws NdUcSdkException;
}
