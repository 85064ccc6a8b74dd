/*
 * Same user picker with a different presenter: getPresenter returns an OrgTreePresenter2 bound to
 * this view. Tree loading, search and sync come from that class, while the layout and callbacks
 * are inherited.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.presenter.impl.OrgTreePresenter2;

public class SelUsersOrgTreeView_VOrgMerge extends SelUsersOrgTreeView {
    public SelUsersOrgTreeView_VOrgMerge(Context context) {
        super(context);
    }

    public SelUsersOrgTreeView_VOrgMerge(Context context,
                                         AttributeSet attrs) {
        super(context, attrs);
    }

    public SelUsersOrgTreeView_VOrgMerge(Context context,
                                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected IOrgTreePresenter getPresenter() {
        return new OrgTreePresenter2(this);
    }
}
