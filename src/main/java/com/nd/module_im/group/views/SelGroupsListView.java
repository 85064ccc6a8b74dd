package com.nd.module_im.group.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.bean.GroupBean;
import com.nd.module_im.group.bean.SelGroupsParam;
import com.nd.module_im.group.util.GroupRoleUtil;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * A list of the group picker: groups read off the main thread, each checked when selected; a tap
 * selects or unselects it (a single choice, limit 1, gives the result at once). Groups where the
 * user lacks the picker's role are left out, or shown and not selectable when the picker asks so.
 */
public abstract class SelGroupsListView extends ListView {

    private final int mRole;
    private final boolean mUncheckableVisible;
    private final List<GroupBean> mBeans = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private SelGroupsParam mParam;
    private final Runnable mOnSelectionChanged = new Runnable() {
        @Override
        public void run() {
            showChecks();
        }
    };

    protected SelGroupsListView(Context context, int role) {
        super(context);
        mRole = role;
        mUncheckableVisible = context instanceof Activity && ((Activity) context).getIntent()
                .getBooleanExtra(SelGroupsActivity.KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE, false);
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mBeans.get(position));
            }
        });
    }

    /** The groups of this list (called off the main thread). */
    protected abstract List<Group> loadGroups() throws Exception;

    /** The groups shown, once read. */
    protected void onGroupsShown(List<GroupBean> beans) {
    }

    public void setSelGroupsParam(SelGroupsParam param) {
        mParam = param;
        param.addListener(mOnSelectionChanged);
        reload();
    }

    public void release() {
        if (mParam != null) {
            mParam.removeListener(mOnSelectionChanged);
        }
    }

    /** Reads the groups again and shows them. */
    public void reload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GroupBean> beans = new ArrayList<>();
                try {
                    for (Group group : loadGroups()) {
                        boolean checkable = GroupRoleUtil.hasRole(group, group.getRoleID(), mRole);
                        if (checkable || mUncheckableVisible) {
                            beans.add(new GroupBean(group, checkable));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        show(beans);
                    }
                });
            }
        }).start();
    }

    private void show(List<GroupBean> beans) {
        mBeans.clear();
        mBeans.addAll(beans);
        mAdapter.clear();
        for (GroupBean bean : beans) {
            mAdapter.add(bean.getGroup().getGroupName());
        }
        showChecks();
        onGroupsShown(beans);
    }

    private void showChecks() {
        for (int i = 0; i < mBeans.size(); i++) {
            setItemChecked(i, mParam != null && mParam.isSelected(mBeans.get(i).getGid()));
        }
    }

    private void pick(GroupBean bean) {
        if (!bean.isCheckable()) {
            ToastUtils.display(getContext(), R.string.im_chat_group_not_selectable);
        } else if (mParam.getLimit() == 1) {
            mParam.getSelectedGids().clear();
            mParam.toggle(bean.getGid());
            ((SelGroupsActivity) getContext()).setResult(true);
            return;
        } else if (!mParam.toggle(bean.getGid())) {
            ToastUtils.display(getContext(), getContext().getString(R.string.im_chat_sel_groups_limit, mParam.getLimit()));
        }
        showChecks();
    }
}
