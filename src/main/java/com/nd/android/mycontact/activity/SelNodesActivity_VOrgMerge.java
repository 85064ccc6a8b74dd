/*
 * Keeps the parent's selection flow but uses its own layout and a SelUsersOrgTreeView_VOrgMerge
 * tree view. It also resolves a user's parent node from org.node_id or, when that is zero, from
 * org.org_id. start builds the same extras as the parent but passes the lists through plain
 * putExtra.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.view.SelUsersOrgTreeView_VOrgMerge;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;

/**
 * 合并的选择节点用户
 *
 */
public class SelNodesActivity_VOrgMerge extends SelNodesActivity {
    @Override
    protected void initContentLayout() {
        setContentView(R.layout.org_tree_activity_sel_nodes_vorg_merge);
    }

    @Override
    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView_VOrgMerge)findViewById(R.id.middle_view);
    }


    /**
     * Null lists and an empty tip are omitted; initData turns the missing lists into empty ones.
     */
    public static void start(Activity activity, int limit, ArrayList<String> forceSelectedUids, ArrayList<String> selectedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity_VOrgMerge.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (forceSelectedUids != null) {
            intent.putExtra(KEY_FORCE_SELECT_UIDS, forceSelectedUids);
        }
        if (selectedUids != null) {
            intent.putExtra(KEY_SELECT_UIDS, selectedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 更新用户所在结点的状态，node_id 为 0 时改用 org_id 查找结点
     */
    @Override
    protected void updateFatherNodeState(User user) {
        if(user.getAdditionalProperties().get("org.node_id") != null) {
            String strNode = String.valueOf(user.getAdditionalProperties().get("org.node_id"));
            // An empty property string skips the update entirely, before any fallback to the org
            // id is tried.
            if (!TextUtils.isEmpty(strNode)) {
                long nodeId = Long.parseLong(strNode);
                // A zero node id falls back to org.org_id; a missing org id means no node.
                if(nodeId == 0) {
                    // node_id 为 0 时再获取 org_id
                    Object orgId = user.getAdditionalProperties().get("org.org_id");
                    if (orgId == null) {
                        return;
                    }
                    String strOrgId = String.valueOf(orgId);
                    nodeId = Long.parseLong(strOrgId);
                    if (nodeId == 0) {
                        return;
                    }
                }
                // Whichever id was chosen is used directly as the tree node id; only a non-leaf
                // node found in the tree has its cached state recomputed, so an unknown id changes
                // nothing.
                Node node = mOrgTreeView.getNodeById(nodeId);
                if (node != null) {
                    if(!node.isLeaf()) {
                        mNodeStateMap.put(nodeId, checkNodeState(node));
                    }

                }
            }
        }
    }
}
