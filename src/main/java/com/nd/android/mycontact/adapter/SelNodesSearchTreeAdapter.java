package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * The users the user picker's search found: each with its name and whether the picker (the
 * row's activity) has it picked.
 */
public class SelNodesSearchTreeAdapter extends SearchTreeAdapter {

    /**
     * Always multiple choice, so bindCheck runs for every row.
     */
    public SelNodesSearchTreeAdapter(Context context) {
        super(context, true);
    }

    @Override
    protected void bindCheck(CheckBox check, SearchBean bean) {
        // The context may be a theme wrapper; it is unwrapped to reach the picker.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        // Under any other activity the box is left as it is.
        if (activity instanceof IOnSelectUserListener) {
            String uid = String.valueOf(bean.user.getUid());
            IOnSelectUserListener listener = (IOnSelectUserListener) activity;
            // A forced user shows checked and disabled, so it cannot be unchecked.
            check.setChecked(listener.isUserCheck(uid) || listener.isForceUserCheck(uid));
            check.setEnabled(!listener.isForceUserCheck(uid));
        }
    }
}
