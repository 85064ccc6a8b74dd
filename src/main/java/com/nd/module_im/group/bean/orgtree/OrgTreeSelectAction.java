/*
 * Offers choosing from the organization tree as one group-selection entry. getTitle supplies the
 * localized label, and startSelect passes the caller's request code, selection mode, preselected
 * and disabled URIs and title to the org-tree adapter, which opens one of three node-selection
 * screens. The first test is whether VOrg is both reported available by the adapter and supported
 * by CompPage_OrgTree; if so, a second test picks between a merged screen and the plain VOrg
 * screen.
 */
package com.nd.module_im.group.bean.orgtree;

import android.app.Activity;
import android.content.Context;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.group.bean.GroupSelectEntry;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 从组织架构中选择
 */
public class OrgTreeSelectAction implements GroupSelectEntry {
    public OrgTreeSelectAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_select_from_org);
    }

    /**
     * All three branches forward the same six arguments in the same order. Only the adapter
     * method, and so the screen, differs.
     */
    @Override
    public void startSelect(Activity activity, int requestCode, ArrayList<String>
            defaultCheckUris, ArrayList<String> disabledCheckUris, int selMode, String topTitle) {

        //获取 组织架构适配层 接口
        IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();

        //使用 VOrg做用户组织架构显示时, 通过 ucOrgAdapter.isVOrgAvailable()来检查是否可用
        if (ucOrgAdapter.isVOrgAvailable() && CompPage_OrgTree.isSupportVOrg()) {
            //是否在全集团范围内搜索用户
            if (CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                // Chosen when user search should cover the whole VOrg, not just one organization.
                ucOrgAdapter.startSelNodesActivity_VOrgMerge(
                        activity,
                        requestCode,
                        selMode,
                        defaultCheckUris,
                        disabledCheckUris,
                        topTitle);
            } else {
                ucOrgAdapter.startSelNodesActivity_VOrg(
                        activity,
                        requestCode,
                        selMode,
                        defaultCheckUris,
                        disabledCheckUris,
                        topTitle);
            }

        } else {
            //不使用 VOrg 时的组织架构选择
            ucOrgAdapter.startSelNodesActivity(
                    activity,
                    requestCode,
                    selMode,
                    defaultCheckUris,
                    disabledCheckUris,
                    topTitle);
        }
    }
}
