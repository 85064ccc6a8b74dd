package com.nd.android.im.orgtree_adapter;

import com.nd.social3.org.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A user the organisation service found: its real name, and the other values the organisation
 * keeps for it (the real name's pinyin forms, "org_user_code").
 */
class OrgUser implements IUser {

    private final UserInfo mUser;

    OrgUser(UserInfo user) {
        mUser = user;
    }

    @Override
    public long getUid() {
        return mUser.getUid();
    }

    @Override
    public Map<String, Object> getExInfo() {
        return mUser.getExtInfo() == null ? Collections.<String, Object>emptyMap() : mUser.getExtInfo();
    }

    @Override
    public String getRealName() {
        return mUser.getRealName() == null ? "" : mUser.getRealName();
    }

    @Override
    public String getRealNameFull() {
        return value("real_name_full");
    }

    @Override
    public String getRealNameShort() {
        return value("real_name_short");
    }

    @Override
    public String getOrgCode() {
        return value("org_user_code");
    }

    @Override
    public List<? extends INodeItem> getNodeItems() {
        return Collections.emptyList();
    }

    private String value(String key) {
        Object value = getExInfo().get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
