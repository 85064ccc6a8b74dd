package com.nd.module_im.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.ListPageActivity;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The user's friends (page friend_list): each friend's remark name (its uid when it has none),
 * read from MyFriends off the main thread; a failed read shows the error text.
 */
public class FriendListActivity extends ListPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentList(R.string.im_chat_my_friends);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    show(_IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList(), null);
                } catch (Exception e) {
                    show(new ArrayList<Friend>(), getString(R.string.im_chat_friends_failed));
                }
            }
        }).start();
    }

    private void show(final List<Friend> friends, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.clear();
                for (Friend friend : friends) {
                    mAdapter.add(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getUserId() : friend.getRemarkName());
                }
                mEmpty.setText(error != null ? error : getString(R.string.im_chat_no_friends));
                mEmpty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
