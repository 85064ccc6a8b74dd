/*
 * Implements IGroupViewManager with a single view class, UserInfoGroupView. Both getGroupView
 * overloads create a new view and bind it; both bindGroupView overloads rebind an existing one,
 * but only if it is a UserInfoGroupView. Otherwise they log and do nothing. The parameter-list
 * overloads bind the caller's extraView and name the user by uid. The request overloads bind no
 * extra view and prefer the request's default nickname.
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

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
        // instanceof is false for null, so a null view is logged and skipped.
        if (!(view instanceof UserInfoGroupView)) {
            Logger.w(TAG, "bindGroupView: not a view of this manager: " + view);
            return;
        }
        ((UserInfoGroupView) view).bind(uid, nameOf(uid), extraView);
    }

    @Override
    public IUserInfoGroupView getGroupView(GroupRequestBuilder request) {
        UserInfoGroupView view = new UserInfoGroupView(request.getContext());
        // Request-based views get no extra view.
        view.bind(request.getUid(), nameOf(request), null);
        return view;
    }

    @Override
    public void bindGroupView(GroupRequestBuilder request) {
        if (!(request.getRecycleUIV() instanceof UserInfoGroupView)) {
            Logger.w(TAG, "bindGroupView: not a view of this manager: " + request.getRecycleUIV());
            return;
        }
        ((UserInfoGroupView) request.getRecycleUIV()).bind(request.getUid(), nameOf(request), null);
    }

    /** The request's default name, else the uid. */
    private static String nameOf(GroupRequestBuilder request) {
        DefaultNicknameBuilder nickname = request.getDefaultNicknameBuilder();
        // A missing builder or an empty nickname falls back to the uid; for example, uid 42 shows
        // "42".
        return nickname == null || TextUtils.isEmpty(nickname.getNickname()) ? nameOf(request.getUid()) : nickname.getNickname();
    }

    private static String nameOf(long uid) {
        return String.valueOf(uid);
    }
}
