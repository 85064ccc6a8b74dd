package com.nd.uc.account.interfaces;

import android.support.annotation.NonNull;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.AccountPublicInfo;

import java.util.List;
import java.util.Map;

/**
 * 账号管理
 */
public interface IAccountManager {

    /**
     * 重置企业账号密码（邮件）
     *
     * @param orgCode     企业代码
     * @param loginName   登录名
     * @param newPassword 新密码
     * @param token       令牌
     * @param type        类型
     * @param param       扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void resetOrgAccountPasswordByEmail(String orgCode, String loginName, String newPassword, String token, String type, Map<String, Object> param) throws NdUcSdkException;

    /**
     * 重置企业账号密码（短信）
     *
     * @param orgCode     企业代码
     * @param loginName   登录名
     * @param newPassword 新密码
     * @param smsCode     短信的验证码
     * @param type        类型
     * @param params      扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void resetOrgAccountPasswordByMobile(String orgCode, String loginName, String newPassword, String smsCode, String type, Map<String, Object> params) throws NdUcSdkException;

    /**
     * 检查企业用户标识与手机号是否匹配
     *
     * @param orgCode     企业标识
     * @param orgUserCode 企业用户代码
     * @param isInstLogin 是否是目录
     * @param mobile      手机号
     * @param extras      扩展信息
     * @return 匹配返回true ， 反之，false
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    boolean checkOrgUserCodeMatchMobile(String orgCode, String orgUserCode, int isInstLogin, String mobile, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 批量获取公开账号信息
     *
     * @param loginCredentialList 批量登录凭证
     * @return 公开账号信息列表
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    List<AccountPublicInfo> getAccountPublicInfosByLoginCredentials(List<String> loginCredentialList) throws NdUcSdkException;

    /**
     * 重置账号密码 通过邮箱
     *
     * @param email       邮箱
     * @param emailCode   邮箱的验证码
     * @param newPassword 密码
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void resetPasswordByEmail(@NonNull String email, @NonNull String emailCode, @NonNull String newPassword) throws NdUcSdkException;

    /**
     * 重置账号密码 通过手机
     *
     * @param mobile      手机
     * @param smsCode     短信的验证码
     * @param newPassword 密码
     * @param extras      扩展信息
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void resetPasswordByMobile(@NonNull String mobile, @NonNull String smsCode, @NonNull String newPassword, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 获取账号被停用的剩余时间。
     * 如果该账号密码没有被停用，该接口将返回0。
     *
     * @param loginName 登录用户名
     * @return 该账号密码的剩余时间
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    long getAccountSuspendedTime(String loginName) throws NdUcSdkException;

    /**
     * 发送重置邮件
     *
     * @param email     重置邮箱
     * @param isInstLog 1:修改的是组织的邮箱2：修改的是个人的邮箱
     * @throws NdUcSdkException SDK自身异常或服务端异常
     */
    void sendResetEmail(@NonNull String email, @NonNull int isInstLog, Map<String, Object> parammap) throws NdUcSdkException;
}
