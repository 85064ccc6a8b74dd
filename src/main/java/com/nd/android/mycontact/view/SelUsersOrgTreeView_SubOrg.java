/*
 * Same user picker, limited to one sub-organization. Its presenter is built from the hosting
 * activity's intent, passing orgId, orgName and 0 to OrgTreePresenter; everything else is
 * inherited.
 */
package com.nd.android.mycontact.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.presenter.impl.OrgTreePresenter;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 选择下级机构人员界面
 */
public class SelUsersOrgTreeView_SubOrg extends SelUsersOrgTreeView {
    public SelUsersOrgTreeView_SubOrg(Context context) {
        super(context);
    }

    public SelUsersOrgTreeView_SubOrg(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    public SelUsersOrgTreeView_SubOrg(Context context,
                                      AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected IOrgTreePresenter getPresenter() {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(SelUsersOrgTreeView_SubOrg.this.getContext());
        // Falls back to -1 when the intent has no orgId extra.
        long orgId = activity.getIntent().getLongExtra("orgId", -1L);
        String orgName = activity.getIntent().getStringExtra("orgName");
        return new OrgTreePresenter(this, orgId, orgName, 0L);
    }
}
