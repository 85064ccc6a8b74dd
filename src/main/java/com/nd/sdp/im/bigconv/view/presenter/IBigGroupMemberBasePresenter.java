package com.nd.sdp.im.bigconv.view.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Reads a big group's members page by page for its member screens.
 */
public interface IBigGroupMemberBasePresenter {

    /**
     * The members from the offset on, at most pageSize of them, with the group's roles.
     */
    void getMembersByPage(int offset, int pageSize);

    /**
     * Stops the reads still running; their results no longer reach the view.
     */
    void cancelAll();

    interface View {
        void showProgressDialog();

        void dismissProgressDialog();

        void toast(String msg);

        /**
         * Only called with a non-empty page.
         */
        void getDataSuccess(List<GroupMember> groupMembers, List<RoleInfo> roleInfos);

        /**
         * The group has no members to show.
         */
        void getNoResult();
    }
}
