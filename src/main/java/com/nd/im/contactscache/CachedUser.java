/*
 * Wraps a UC User as an ExInfoUser: uid and extra info come from the user, and the node list and
 * display name are built from its org node and names.
 */
package com.nd.im.contactscache;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.ExInfoUser;
import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存中的用户：UC 用户，以组织信息（org_exinfo）给出真实姓名和工号
 */
class CachedUser extends ExInfoUser {

    private final User mUser;

    CachedUser(User user) {
        mUser = user;
    }

    @Override
    public long getUid() {
        return mUser.getUid();
    }

    @Override
    public Map<String, Object> getExInfo() {
        return mUser.getOrgExInfo();
    }

    @Override
    public String getRealName() {
        return exValue("real_name");
    }

    @Override
    public List<? extends INodeItem> getNodeItems() {
        final OrgNode node = mUser.getOrgNode();
        // No org node, or one without a name, gives an empty list rather than an item with no
        // name.
        if (node == null || TextUtils.isEmpty(node.getNodeName())) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new INodeItem() {
            @Override
            public String getNodeName() {
                return node.getNodeName();
            }
        });
    }

    /** 显示名称：昵称，没有时为真实姓名，再没有时为工号，都没有时为 uid */
    String getDisplayName() {
        // Tried in order, e.g. an empty nickname and a present real name give the real name, and
        // all three empty with uid 42 give "42".
        String[] names = {mUser.getNickName(), getRealName(), getOrgCode()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return String.valueOf(mUser.getUid());
    }
}
