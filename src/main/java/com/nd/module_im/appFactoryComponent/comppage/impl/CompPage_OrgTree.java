package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The organisation tree page (org_tree): the signed-in user's organisation, its departments and
 * users. Parameters: title; multi=true to pick several users (limit: at most that many).
 */
public class CompPage_OrgTree extends CompPage_Base {

    private static final String PAGE_ORG_TREE = "org_tree";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MULTI = "multi";
    private static final String KEY_LIMIT = "limit";
    /**
     * The address under which the org tree page's properties are read by the getters below.
     */
    private static final String PAGE_ORG_TREE_URI = "cmp://com.nd.social.im/org_tree";

    /** Whether users show with their organisation code (page property im_org_code_visable). */
    public static boolean isOrgCodeVisable() {
        return IMComConfig.getBoolProperty(PAGE_ORG_TREE_URI, "im_org_code_visable", true);
    }

    /** Whether the organisation tree is shown, and so searched (page property im_orgtree_visable). */
    public static boolean getOrgTreeVisable() {
        return IMComConfig.getBoolProperty(PAGE_ORG_TREE_URI, "im_orgtree_visable", true);
    }

    /** Whether the search looks for users in the organisation (page property im_search_orgtree). */
    public static boolean isOrgSearchAvailable() {
        return IMComConfig.getBoolProperty(PAGE_ORG_TREE_URI, "im_search_orgtree", true);
    }

    /** Whether the tree offers the virtual organisations (page property im_support_vorg). */
    public static boolean isSupportVOrg() {
        return IMComConfig.getBoolProperty(PAGE_ORG_TREE_URI, "im_support_vorg", true);
    }

    /**
     * Whether a user search covers the whole virtual organisation rather than the node picked:
     * so when the tree shows the virtual organisation merged with the organisation (page property
     * im_orgtree_vorg_merge).
     */
    public static boolean isSearchUserFromWholeVOrg() {
        // Unlike the other org tree flags, this one is false when not configured.
        return IMComConfig.getBoolProperty(PAGE_ORG_TREE_URI, "im_orgtree_vorg_merge", false);
    }

    @Override
    public String getPageName() {
        return PAGE_ORG_TREE;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        // With no parameters the intent has no extras, and the activity's own defaults apply.
        Intent intent = new Intent(context, MyContactActivity.class);
        Map<String, String> params = postcard.getParam();
        if (params != null) {
            // An empty title is not passed, so the activity keeps its own.
            if (!TextUtils.isEmpty(params.get(KEY_TITLE))) {
                intent.putExtra(OrgTreeManager.TREE_TITLE, params.get(KEY_TITLE));
            }
            // parseBoolean ignores case: "TRUE" gives true, while absent or any other text gives
            // false. The flag is always put when parameters exist.
            intent.putExtra(OrgTreeManager.IS_MULTISELECTED, Boolean.parseBoolean(params.get(KEY_MULTI)));
            // For example limit=5 gives 5. A non-number, or a null value under the key, throws
            // NumberFormatException and no limit extra is put.
            if (params.containsKey(KEY_LIMIT)) {
                try {
                    intent.putExtra(OrgTreeManager.NUM_LIMIT, Integer.parseInt(params.get(KEY_LIMIT)));
                } catch (NumberFormatException e) {
                    // no limit
                }
            }
        }
        return new PageWrapper(MyContactActivity.class.getName(), intent);
    }
}
