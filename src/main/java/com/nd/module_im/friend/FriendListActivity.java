package com.nd.module_im.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.activity.ListPageActivity;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.friend.utils.FriendNameUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's friends (page friend_list): each friend's remark name, else its display name from
 * the contact cache (FriendNameUtils: the uid until the user's name is read), read from MyFriends
 * off the main thread; a failed read shows the error text.
 */
public class FriendListActivity extends ListPageActivity {

    private final CompositeSubscription mNames = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentList(R.string.im_chat_my_friends);
        Button addFriend = new Button(this);
        addFriend.setText(R.string.im_chat_add_friend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendManager.startAddFriendActivity(FriendListActivity.this);
            }
        });
        ((ViewGroup) mList.getParent()).addView(addFriend);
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

    private void showName(final int position, String uid) {
        mNames.add(FriendNameUtils.getName(true, uid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        mAdapter.remove(mAdapter.getItem(position));
                        mAdapter.insert(name.toString(), position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // the uid stays shown
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        mNames.clear();
        super.onDestroy();
    }

    private void show(final List<Friend> friends, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNames.clear();
                mAdapter.clear();
                for (int position = 0; position < friends.size(); position++) {
                    Friend friend = friends.get(position);
                    mAdapter.add(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getUserId() : friend.getRemarkName());
                    if (TextUtils.isEmpty(friend.getRemarkName())) {
                        showName(position, friend.getUserId());
                    }
                }
                mEmpty.setText(error != null ? error : getString(R.string.im_chat_no_friends));
                mEmpty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
