package com.nd.uc.account.bean;

import android.support.annotation.IntDef;

/**
 * 申请的信息的列表项
 */
public interface ApplicationItem {

    /**
     * Status codes start at 1. No constant is defined for 0.
     */
    int APPLY_STATUS_APPLYING = 1;
    int APPLY_STATUS_PASSED = 2;
    int APPLY_STATUS_REFUSED = 3;

    /**
     * 申请Id
     *
     * @return
     */
    String getApplyId();

    /**
     * 申请状态
     *
     * @return
     */
    @ApplyStatus
    int getApplyStatus();

    /**
     * 组织类型
     *
     * @return
     */
    String getTypeName();

    /**
     * 根组织名称
     *
     * @return
     */
    String getOrgName();

    /**
     * 根地级市
     */
    String getAreaCodeLevelTwo();

    /**
     * 申请所在节点ID
     *
     * @return
     */
    long getNodeId();

    /**
     * 申请的组织ID
     *
     * @return
     */
    long getOrgId();

    /**
     * 根县区
     */
    String getAreaCodeLevelThree();

    /**
     * 根省份
     */
    String getAreaCodeLevelOne();

    /**
     * 驳回原因
     *
     * @return
     */
    String getRejectReason();

    /**
     * 帐号Id
     *
     * @return
     */
    long getAccountId();

    /**
     * 节点类型
     *
     * @return
     */
    String getNodeType();

    /**
     * getApplyStatus() and ICurrentUser.getApplicationItems(int, int, int) accept only these three
     * values. getPersonJoinType() below is a plain int and is not checked against
     * Org.PersonJoinType.
     */
    @IntDef({APPLY_STATUS_APPLYING, APPLY_STATUS_PASSED, APPLY_STATUS_REFUSED})
    @interface ApplyStatus {
    }

    /**
     * 加入方式
     *
     * @return
     */
    int getPersonJoinType();
}
