package com.nd.module_im.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.friend.utils.AddFriendManager;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The user's friends (page friend_list): a title, the add-friend button and the friend list
 * (FriendsNewFragment: friends by name, the file assistant row where the chat list shows it; a tap
 * opens the chat).
 */
public class FriendListActivity extends FragmentActivity implements FriendsNewFragment.FriendsNewCallback,
        FriendsNewFragment.FriendListListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built in code: the title, the add-friend button, then the list container
        // below them.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.im_chat_my_friends);
        root.addView(title);
        Button addFriend = new Button(this);
        addFriend.setText(R.string.im_chat_add_friend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendManager.startAddFriendActivity(FriendListActivity.this);
            }
        });
        root.addView(addFriend);
        FrameLayout list = new FrameLayout(this);
        // The fragment is added into this id; the page builds the same id again on recreation.
        list.setId(R.id.im_chat_friend_list_fragment);
        // Height 0 with weight 1 gives the list all the height the title and button leave.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // After recreation the fragment manager brings back the fragment it had; adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.im_chat_friend_list_fragment, new FriendsNewFragment()).commit();
        }
    }

    @Override
    public void onFriendsLoaded(List<Friend> friends) {
        // the fragment shows them; the page has nothing else that depends on them
    }
}
