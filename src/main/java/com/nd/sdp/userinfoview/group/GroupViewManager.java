package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.view.View;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The user information views of this app: each shows the user (by uid: no user information
 * lookup is joined to these views yet) followed by the caller's extra view.
 */
public class GroupViewManager implements IGroupViewManager {

    private static final String TAG = "GroupViewManager";

    @Override
    public IUserInfoGroupView getGroupView(Context context, String componentId, long uid,
                                           Map<String, String> extraParams, int defaultViewType, View extraView) {
        UserInfoGroupView view = new UserInfoGroupView(context);
        view.bind(uid, nameOf(uid), extraView);
        return view;
    }

    @Override
    public void bindGroupView(IUserInfoGroupView view, String componentId, long uid,
                              Map<String, String> extraParams, int defaultViewType, View extraView) {
        if (!(view instanceof UserInfoGroupView)) {
            Logger.w(TAG, "bindGroupView: not a view of this manager: " + view);
            return;
        }
        ((UserInfoGroupView) view).bind(uid, nameOf(uid), extraView);
    }

    @Override
    public IUserInfoGroupView getGroupView(GroupRequestBuilder request) {
        return getGroupView(request.getContext(), request.getComponentId(), request.getUid(),
                request.getExtraParam(), request.getDefaultViewType(), null);
    }

    @Override
    public void bindGroupView(GroupRequestBuilder request) {
        bindGroupView(request.getRecycleUIV(), request.getComponentId(), request.getUid(),
                request.getExtraParam(), request.getDefaultViewType(), null);
    }

    private static String nameOf(long uid) {
        return String.valueOf(uid);
    }
}
