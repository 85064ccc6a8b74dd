package com.nd.android.mycontact;

import java.util.Map;

/**
 * Gives the organisation tree's settings (see OrgConfig, which uses its own defaults until a
 * provider is set).
 */
public interface IOrgConfigProvider {

    boolean isOrgCodeVisible();

    boolean isRootUserVisible();

    boolean isVOrgOrgMergeShow();

    boolean isSupportVOrg();

    boolean isOrgUserNameNeedRealName();

    boolean isOrgUserCellClickSupportConfig();

    Map<String, String> getUserInfoConfigParam();

    boolean isSupportIncrement();
}
