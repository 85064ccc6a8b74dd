/*
 * Reuses the parent's user-picking flow unchanged, swapping in its own layout and a
 * SelUsersOrgTreeView_SubOrg, which must be the view under middle_view or the cast fails.
 */
package com.nd.android.mycontact.activity;

import com.nd.android.mycontact.view.SelUsersOrgTreeView_SubOrg;
import com.nd.app.factory.gdzyxxtd.R;

public class SelNodesActivity_SubOrg extends SelNodesActivity {
    public static final String KEY_ORG_ID = "orgId";
    public static final String KEY_ORG_NAME = "orgName";

    @Override
    protected void initContentLayout() {
        setContentView(R.layout.org_tree_activity_sel_nodes_suborg);
    }

    @Override
    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView_SubOrg)findViewById(R.id.middle_view);
    }
}
