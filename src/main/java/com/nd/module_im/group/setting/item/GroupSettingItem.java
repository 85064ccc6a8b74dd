package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.nd.android.im.extend.interfaces.view.settingitem.IGroupSettingItem;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.view.BaseSettingView;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Base of the rows of a group's settings page: the row knows its page, the group and the user's
 * role in it; its view comes from getLayoutId(), initView() finds the views and initData() fills
 * them. A tap on an operable row goes to onClick.
 */
public abstract class GroupSettingItem extends BaseSettingView implements IGroupSettingItem, View.OnClickListener {
    protected Activity mActivity;
    protected Context mContext;
    protected long mGroupId;
    protected RoleInfo mRoleInfo;
    protected View mItemView;
    protected boolean mOperable = true;
    private ProgressDialog mPending;

    public GroupSettingItem(Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity;
        // A row made for any other activity keeps group id 0 and a null role.
        if (activity instanceof GroupSettingBaseActivity) {
            mGroupId = ((GroupSettingBaseActivity) activity).getGroupId();
            // The role is read once, here; the row never sees a later change of role.
            mRoleInfo = ((GroupSettingBaseActivity) activity).getRoleInfo();
        }
    }

    @Override
    public View createView() {
        mItemView = super.createView();
        // initView must run before initData, which writes into the views initView finds.
        initView();
        initData();
        return mItemView;
    }

    @Override
    public void setOperable(boolean operable) {
        // Must be called before createView: mOperable is read only while the view is built.
        mOperable = operable;
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    /** Shows a waiting dialog with this text until dismissPending(). */
    protected void showPending(int messageRes) {
        // Any earlier dialog is closed first, so at most one is showing.
        dismissPending();
        mPending = new ProgressDialog(mActivity);
        mPending.setMessage(mContext.getString(messageRes));
        // Not cancelable, so only dismissPending closes it.
        mPending.setCancelable(false);
        mPending.show();
    }

    protected void dismissPending() {
        if (mPending != null && mPending.isShowing()) {
            mPending.dismiss();
        }
        mPending = null;
    }

    protected void toast(int messageRes) {
        ToastUtils.display(mContext, messageRes);
    }

    protected void toast(String message) {
        ToastUtils.display(mContext, message);
    }

    @Override
    public void destroy() {
        // Closes a waiting dialog so it does not outlive the page.
        dismissPending();
    }
}
