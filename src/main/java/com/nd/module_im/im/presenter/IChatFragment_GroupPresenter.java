/*
 * Extends the common chat presenter contract with group-only duties: adding group-zone menu items,
 * setting up group roles, fetching level-upgrade info, and loading members and user names. Its
 * IView adds callbacks for group level changes, resolved names keyed by string, and at-me tip
 * setup.
 */
package com.nd.module_im.im.presenter;

import android.view.Menu;
import android.view.MenuInflater;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;

/**
 * Class 聊天Fragment前端展现接口
 * <p>
 */
public interface IChatFragment_GroupPresenter extends ICommonChatFragmentPresenter {

    void addGroupZoneMenuItem(Menu menu, MenuInflater inflater);


    void initGroupRole();


    void getUpgradeLevelInfo();

    public void setGetNameSubNull();

    void loadGroupMember();

    void loadUserNames(List<String> toGetNames);

    interface IView extends ICommonChatFragmentPresenter.IView {

        void onGroupLevelChange(Group group, GroupLevelInfo groupLevelInfo);

        void onLoadUserNamesSucs(Map<String, String> groupUsersMap);

        void initTipOperator(List<AtMeInfo> atMeInfo);
    }
}
