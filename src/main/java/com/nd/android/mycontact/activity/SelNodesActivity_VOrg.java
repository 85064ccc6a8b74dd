/*
 * Adds a menu item, shown only when OrgConfig.isSupportVOrg() is true, that opens
 * SelVOrgActivity_CheckSubOrgUser with the current forced and selected uids, the limit and the
 * tip. When that screen returns RESULT_OK with a different uid list, that list replaces the
 * selection here and the strip and tree are refreshed. Any other result leaves the selection as it
 * was.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.mycontact.OrgConfig;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;

/**
 * 选择节点用户.支持虚拟组织
 *
 */
public class SelNodesActivity_VOrg extends SelNodesActivity {
    protected MenuItem mVOrgItem;
    /**
     * Runs after the parent has inflated the menu, so the virtual-organization item exists to be
     * found.
     */
    @Override
    protected void initMenu(Menu menu) {
        super.initMenu(menu);
        mVOrgItem = menu.findItem(R.id.orgtree_menu_vorglist);
        mVOrgItem.setVisible(OrgConfig.isSupportVOrg());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.orgtree_menu_vorglist) {
            // 显示虚拟组织列表
            SelVOrgActivity_CheckSubOrgUser.start(this, mForceCheckUids, mCurrSelUids, mLimit, REQUEST_SUB_ORG_CODE, getIntent().getStringExtra(KEY_REACH_LIMIT_TIP));
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Request code that onActivityResult matches to accept the sub-screen's selection.
     */
    public static final int REQUEST_SUB_ORG_CODE = 10002;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUB_ORG_CODE: {
                    ArrayList<String> newSelectUids = data.getStringArrayListExtra(KEY_SELECT_UIDS);
                    // The returned list replaces mCurrSelUids as a new object rather than being
                    // merged in; a null list or equal contents skip the refresh.
                    if (newSelectUids != null && !newSelectUids.equals(mCurrSelUids)) {
                        mCurrSelUids = newSelectUids;
                        // 重置当前列表
                        mAdapter.notifyDataSetChanged();
                        mOrgTreeView.notifySelectChange();
                        mBtnFinish.setEnabled(!mCurrSelUids.isEmpty());
                    }
                    break;
                }
            }
        }
    }


    /**
     * Builds the same extras as the parent's start but launches this subclass, so the
     * virtual-organization menu item is available.
     */
    public static void start(Activity activity, int limit, ArrayList<String> forceSelectedUids, ArrayList<String> selectedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity_VOrg.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (forceSelectedUids != null) {
            intent.putStringArrayListExtra(KEY_FORCE_SELECT_UIDS, forceSelectedUids);
        }
        if (selectedUids != null) {
            intent.putStringArrayListExtra(KEY_SELECT_UIDS, selectedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
