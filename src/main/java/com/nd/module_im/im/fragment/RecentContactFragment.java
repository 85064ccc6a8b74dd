package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import rx.subscriptions.CompositeSubscription;

/**
 * The recent conversations (page chat_list) in their shortest form: one line a conversation,
 * newest first (its name, the unread count, the latest message); a tap opens the chat. The list
 * follows the IM SDK's conversation list while shown. A contact is named by the contacts cache
 * (its UC name, read once off the main thread; the uid until then).
 */
public class RecentContactFragment extends Fragment {

    private final List<IConversation> mConversations = new ArrayList<>();
    /** The latest message come in of each conversation: it is kept in the database a moment later. */
    private final Map<String, ISDPMessage> mReceived = new HashMap<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;
    private Subscription mSubscription;
    private final CompositeSubscription mNames = new CompositeSubscription();
    private final Set<String> mNamesAsked = new HashSet<>();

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
        mNames.clear();
        mNamesAsked.clear();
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
            askName(conversation);
        }
        mEmpty.setText(conversations.isEmpty() ? getString(R.string.im_chat_no_conversations) : "");
    }

    /** A contact not in the cache yet: its name is read, and the list shown again with it. */
    private void askName(IConversation conversation) {
        String uri = conversation.getChatterURI();
        if (isGroup(conversation) || ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER).getFromCache(uri) != null
                || !mNamesAsked.add(uri)) {
            return;
        }
        mNames.add(ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        show(new ArrayList<>(mConversations));
                    }
                }));
    }

    private static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    /** A group's name, else the contact's name in the cache, else the conversation's name, else the contact's uid. */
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
        Pair<String, CharSequence> cached = ContactCacheManagerProxy.getInstance().getName(ContactCacheType.USER, conversation.getChatterURI());
        if (!TextUtils.equals(cached.second, cached.first)) {
            return cached.second.toString();
        }
        return TextUtils.isEmpty(conversation.getName()) ? conversation.getChatterURI() : conversation.getName();
    }
}
