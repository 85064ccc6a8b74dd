package com.nd.uc.account.bean;

import android.support.annotation.IntDef;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 */
public interface User {

    /**
     * Creation types run from 1 to 3, and no constant is defined for 0. These are separate from
     * Org.PERSON_JOIN_TYPE_*, which runs 0 to 1, even though both describe how a record came into
     * being.
     */
    int CREATE_TYPE_ADMIN_ADD = 1;
    int CREATE_TYPE_PERSON_ACCOUNT = 2;
    int CREATE_TYPE_ADMIN_PASS = 3;


    /**
     * 帐户Id
     *
     * @return 帐号Id
     */
    long getAccountId();

    /**
     * 头像数据
     *
     * @return 头像数据
     * @see ICurrentUser#getAvatarUrl(int)
     */
    String getAvatarData();


    /**
     * 头像来源
     *
     * @return 头像来源
     */
    int getAvatarSource();

    /**
     * 用户昵称
     *
     * @return 用户昵称
     */
    String getNickName();

    /**
     * 用户ID
     *
     * @return 用户ID
     */
    long getUid();

    /**
     * 性别
     *
     * @return 性别(0未确定 1男 2女)
     */
    int getGender();

    /**
     * 生日
     *
     * @return 生日
     */
    Date getBirthday();

    /**
     * 手机号
     *
     * @return 手机号
     */
    String getMobile();

    /**
     * 手机区域
     *
     * @return 手机区域
     */
    String getCountryCode();

    /**
     * 手机状态
     *
     * @return 手机状态
     */
    int getMobileStatus();

    /**
     * 邮箱
     *
     * @return 邮箱
     */
    String getEmail();

    /**
     * 是否已经验证邮箱
     *
     * @return 邮箱是否通过认证
     */
    int getEmailStatus();

    /**
     * 身份证
     *
     * @return 身份证
     */
    String getIdCard();

    /**
     * 用户真实名称
     *
     * @return 用户名称
     */
    String getRealName();

    /**
     * 是否启用
     *
     * @return 启用状态
     */
    int getIsEnable();

    /**
     * 机构ID
     *
     * @return 机构ID
     */
    long getOrgId();

    /**
     * 机构code
     *
     * @return 机构Code
     */
    String getOrgCode();

    /**
     * 组织名称
     *
     * @return 机构名称
     */
    String getOrgName();

    /**
     * 用户昵称拼音
     *
     * @return 拼音索引
     */
    String getNickNamePinyin();

    /**
     * 用户昵称拼音简称
     *
     * @return 拼音索引
     */
    String getNicknamePy();

    /**
     * 组织用户标识
     *
     * @return 组织用户标识
     */
    String getOrgUserCode();

    /**
     * 用户真实名称拼音
     *
     * @return 拼音索引
     */
    String getRealNamePinyin();

    /**
     * 用户真实名称拼音简称
     *
     * @return 拼音索引
     */
    String getRealNamePy();

    /**
     * 护照
     *
     * @return 护照
     */
    String getPassport();

    /**
     * 账户联系电话
     *
     * @return 联系电话
     */
    String getTelephone();

    /**
     * 组织信息
     *
     * @return 组织信息
     */
    Org getOrgInfo();

    /**
     * 创建方式
     *
     * @return {@link CreateType}
     */
    @CreateType
    int getCreatetype();

    /**
     * 扩展信息
     *
     * @return 扩展信息
     */
    Map<String, Object> getExtInfo();

    /**
     * 获取内嵌节点
     *
     * @return 节点列表
     */
    List<? extends NodeItem> getNodeItems();

    @IntDef({CREATE_TYPE_ADMIN_ADD, CREATE_TYPE_ADMIN_PASS, CREATE_TYPE_PERSON_ACCOUNT})
    @interface CreateType {
    }

}
