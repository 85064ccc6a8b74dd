package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The recent conversations (page chat_list) in their shortest form: one line a conversation,
 * newest first (its name, the unread count, the latest message); a tap opens the chat. The list
 * follows the IM SDK's conversation list while shown.
 */
public class RecentContactFragment extends Fragment {

    private final List<IConversation> mConversations = new ArrayList<>();
    /** The latest message come in of each conversation: it is kept in the database a moment later. */
    private final Map<String, ISDPMessage> mReceived = new HashMap<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mEmpty = new TextView(getActivity());
        root.addView(mEmpty);
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IConversation conversation = mConversations.get(position);
                ActivityUtil.goChatActivity(getActivity(), conversation.getChatterURI(),
                        conversation.getConversationId(), name(conversation), isGroup(conversation));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UCManager.getInstance().getCurrentUserId() == 0) {
            mEmpty.setText(R.string.im_chat_not_signed_in);
            return;
        }
        show(_IMManager.instance.getAllConversations());
        if (mSubscription == null) {
            // a changed list, or a message come in: the list is read again
            mSubscription = Observable.merge(_IMManager.instance.getObservableConversations(), _IMManager.instance.getMsgReceived())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object changed) {
                            if (changed instanceof ISDPMessage) {
                                ISDPMessage message = (ISDPMessage) changed;
                                mReceived.put(message.getConversationId(), message);
                            }
                            show(_IMManager.instance.getAllConversations());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    private void show(List<IConversation> conversations) {
        mConversations.clear();
        mConversations.addAll(conversations);
        mAdapter.clear();
        for (IConversation conversation : conversations) {
            StringBuilder line = new StringBuilder(name(conversation));
            int unread = conversation.getUnreadMessageAmount();
            if (unread > 0) {
                line.append(" (").append(unread).append(')');
            }
            ISDPMessage latest = conversation.getLatestMessage();
            ISDPMessage received = mReceived.get(conversation.getConversationId());
            if (received != null && (latest == null || received.getTime() > latest.getTime())) {
                latest = received;
            }
            if (latest != null) {
                line.append(": ").append(ChatActivity.text(getActivity(), latest));
            }
            mAdapter.add(line.toString());
        }
        mEmpty.setText(conversations.isEmpty() ? getString(R.string.im_chat_no_conversations) : "");
    }

    private static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    /** A group's name, else the conversation's name, else the contact's uid. */
    private static String name(IConversation conversation) {
        if (isGroup(conversation)) {
            try {
                Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(conversation.getChatterURI()));
                if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                    return group.getGroupName();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(conversation.getName()) ? conversation.getChatterURI() : conversation.getName();
    }
}
