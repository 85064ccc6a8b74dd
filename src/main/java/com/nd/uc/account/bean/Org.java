package com.nd.uc.account.bean;

import android.support.annotation.IntDef;

import java.util.Map;

/**
 * Department（部门）Business（企业）Group（群组）
 */
public interface Org {

    /**
     * Join types start at 0, while User.CREATE_TYPE_* starts at 1. The two sets are unrelated and
     * must not be compared. Only these two values are listed in PersonJoinType. Any other value
     * returned by getPersonJoinType() falls outside the annotation.
     */
    int PERSON_JOIN_TYPE_ADMIN_ADD = 0;
    int PERSON_JOIN_TYPE_CREATED_BY_REGISTER = 1;

    /**
     * 获取组织ID
     *
     * @return 组织ID
     */
    long getOrgId();

    /**
     * 获取组织名称
     *
     * @return 组织名称
     */
    String getOrgName();


    /**
     * 组织code
     *
     * @return 创建组织时自定义的code
     */
    String getOrgCode();


    /**
     * 返回组织类型
     *
     * @return 组织类型描述
     */
    String getTypeName();


    /**
     * 加入类型
     *
     * @return {@link PersonJoinType}
     */
    int getPersonJoinType();


    /**
     * 根地级市
     */
    String getAreaCodeLevelTwo();


    /**
     * 根县区
     */
    String getAreaCodeLevelThree();

    /**
     * 根省份
     */
    String getAreaCodeLevelOne();

    /**
     * 外部扩展信息
     *
     * @return kv
     */
    Map<String, Object> getExtInfo();

    /**
     * 获取节点类型
     *
     * @return ACCOUNT_xxx，详见{@link ICurrentUser.AccountType}
     */
    String getNodeType();

    /**
     * 数据加入类型：0管理员添加，1通过注册方式创建
     */
    @IntDef({PERSON_JOIN_TYPE_ADMIN_ADD, PERSON_JOIN_TYPE_CREATED_BY_REGISTER})
    @interface PersonJoinType {
    }
}
