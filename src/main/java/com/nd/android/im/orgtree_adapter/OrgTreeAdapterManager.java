package com.nd.android.im.orgtree_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.activity.MyContactActivity;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.activity.SelNodesActivity_VOrg;
import com.nd.android.mycontact.activity.SelNodesActivity_VOrgMerge;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The organisation trees the IM screens use: the UC organisation's. Its users are shown by their
 * real name, else their organisation code; the UC organisation keeps no nick names apart, so the
 * real name's pinyin stands for them. A virtual organisation is there when the app names one
 * (VORGManager). Its user search asks the organisation service (Org) below the node set, else
 * below the signed-in user's organisation.
 */
public final class OrgTreeAdapterManager {

    private static final OrgTreeAdapterManager INSTANCE = new OrgTreeAdapterManager();

    private final IOrgTreeAdapter mUcOrgAdapter = new IOrgTreeAdapter() {
        @Override
        public String getDisplayName(IUser user) {
            return TextUtils.isEmpty(user.getRealName()) ? user.getOrgCode() : user.getRealName();
        }

        @Override
        public String getNickNameFull(IUser user) {
            return user.getRealNameFull();
        }

        @Override
        public String getNickNameShort(IUser user) {
            return user.getRealNameShort();
        }

        @Override
        public boolean isVOrgAvailable() {
            return !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
        }

        @Override
        public INode getCurOrg() throws Exception {
            final OrgNode node = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode();
            return new INode() {
                @Override
                public long getNodeId() {
                    return node.getOrgId();
                }

                @Override
                public String getNodeName() {
                    return UCManager.getInstance().getOrgName();
                }

                @Override
                public Map<String, Object> getExInfo() {
                    return node.getOrgExinfo() == null ? Collections.<String, Object>emptyMap() : node.getOrgExinfo();
                }
            };
        }

        @Override
        public INode getOrganization(final long orgId) throws Exception {
            final Organization organization = UCManager.getInstance().getOrganizationById(orgId);
            return new INode() {
                @Override
                public long getNodeId() {
                    return orgId;
                }

                @Override
                public String getNodeName() {
                    return organization == null ? null : organization.getOrgName();
                }

                @Override
                public Map<String, Object> getExInfo() {
                    return organization == null || organization.getOrgExinfo() == null
                            ? Collections.<String, Object>emptyMap() : organization.getOrgExinfo();
                }
            };
        }

        @Override
        public int getLayoutDirection() {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        }

        @Override
        public void setSearchOrg(long nodeId, String nodeName) {
            mSearchNodeId = nodeId;
        }

        @Override
        public List<IUser> search(String keyword, int offset, int size) throws Exception {
            long nodeId = mSearchNodeId;
            if (nodeId == 0) {
                OrgNode node = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode();
                nodeId = node == null ? 0 : node.getOrgId();
            }
            List<IUser> users = new ArrayList<>();
            for (UserInfo user : Org.getIOrgManager().searchChildUserInfo(nodeId, keyword, true, offset, size)) {
                users.add(new OrgUser(user));
            }
            return users;
        }

        @Override
        public void startSelNodesActivity(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                                          ArrayList<String> selectedUids, String reachLimitTip) {
            SelNodesActivity.start(activity, limit, forceSelectedUids, selectedUids, requestCode, reachLimitTip);
        }

        @Override
        public void startSelNodesActivity_VOrg(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                                               ArrayList<String> selectedUids, String reachLimitTip) {
            SelNodesActivity_VOrg.start(activity, limit, forceSelectedUids, selectedUids, requestCode, reachLimitTip);
        }

        @Override
        public void startSelNodesActivity_VOrgMerge(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                                                    ArrayList<String> selectedUids, String reachLimitTip) {
            SelNodesActivity_VOrgMerge.start(activity, limit, forceSelectedUids, selectedUids, requestCode, reachLimitTip);
        }

        @Override
        public void resetSearchOrg() {
            mSearchNodeId = 0;
        }

        @Override
        public List<INode> searchNode(String keyword, int offset, int count) throws Exception {
            OrgNode node = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgNode();
            List<INode> nodes = new ArrayList<>();
            for (NodeInfo info : Org.getIOrgManager().searchChildNodeTrees(node == null ? 0 : node.getOrgId(),
                    keyword, true, offset, count)) {
                nodes.add(new Node(info.getNodeId(), info.getNodeAlias(), null));
            }
            return nodes;
        }

        @Override
        public void startOrgTree(Context context, long nodeId) {
            Intent intent = new Intent(context, MyContactActivity.class);
            intent.putExtra(OrgTreeManager.KEY_DEFAULT_EXPAND_NODE_ID, nodeId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void startSelVOrg(Activity activity, int requestCode, String title, int orgSelMode) {
            // no virtual organisation picker is in this build
            Log.w("OrgTreeAdapterManager", "startSelVOrg: no virtual organisation picker");
        }

        @Override
        public INode getOrgNodeFromSerial(Serializable organization) {
            if (organization instanceof Organization) {
                Organization picked = (Organization) organization;
                return new Node(picked.getOrgId(), picked.getOrgName(), picked.getOrgExinfo());
            }
            return organization instanceof INode ? (INode) organization : null;
        }

        @Override
        public String getOrgName(INode node) {
            return TextUtils.isEmpty(node.getNodeName()) ? String.valueOf(node.getNodeId()) : node.getNodeName();
        }
    };

    private volatile long mSearchNodeId;

    private OrgTreeAdapterManager() {
    }

    public static OrgTreeAdapterManager getInstances() {
        return INSTANCE;
    }

    public IOrgTreeAdapter getUcOrgAdapter() {
        return mUcOrgAdapter;
    }

    /** A node known by its id and name. */
    private static final class Node implements INode {
        private final long mId;
        private final String mName;
        private final Map<String, Object> mExInfo;

        Node(long id, String name, Map<String, Object> exInfo) {
            mId = id;
            mName = name;
            mExInfo = exInfo == null ? Collections.<String, Object>emptyMap() : exInfo;
        }

        @Override
        public long getNodeId() {
            return mId;
        }

        @Override
        public String getNodeName() {
            return mName;
        }

        @Override
        public Map<String, Object> getExInfo() {
            return mExInfo;
        }
    }
}
