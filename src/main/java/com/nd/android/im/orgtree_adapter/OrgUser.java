package com.nd.android.im.orgtree_adapter;

import com.nd.social3.org.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A user the organisation service found: its real name, and the other values the organisation
 * keeps for it.
 */
class OrgUser extends ExInfoUser {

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
        // A missing ext info map becomes empty, so ExInfoUser's lookups give "".
        return mUser.getExtInfo() == null ? Collections.<String, Object>emptyMap() : mUser.getExtInfo();
    }

    @Override
    public String getRealName() {
        // "" for null, so getDisplayName's emptiness check falls back to the organisation code.
        return mUser.getRealName() == null ? "" : mUser.getRealName();
    }

    @Override
    public List<? extends INodeItem> getNodeItems() {
        // Always empty: no department is given for a user found by search.
        return Collections.emptyList();
    }
}
