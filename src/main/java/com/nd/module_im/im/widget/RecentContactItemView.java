package com.nd.module_im.im.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A row of the recent conversation list: the name, the unread count and the latest message; a tap
 * opens the conversation. A contact is named by the contacts cache (its UC name, read off the main
 * thread; the uid until then).
 */
public class RecentContactItemView extends RecyclerView.ViewHolder {

    private final TextView mName;
    private final TextView mUnread;
    private final TextView mContent;
    private FragmentLifecycleProvider mLifecycleProvider;
    private IRecentConversation mConversation;
    private Subscription mNameSubscription;

    public RecentContactItemView(View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.tv_name);
        mUnread = (TextView) itemView.findViewById(R.id.tv_unread);
        mContent = (TextView) itemView.findViewById(R.id.tv_content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConversation != null) {
                    mConversation.onClick(v.getContext());
                }
            }
        });
    }

    public void setFragmentLifecycleProvider(FragmentLifecycleProvider lifecycleProvider) {
        mLifecycleProvider = lifecycleProvider;
    }

    public void setData(@NonNull IRecentConversation conversation) {
        detach();
        mConversation = conversation;
        mName.setText(conversation.getContactId());
        int unread = conversation.getUnreadCount();
        mUnread.setText(unread > 0 ? String.valueOf(unread) : "");
        mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        mContent.setText(conversation.getContent(itemView.getContext()));
        CharSequence title = conversation.getTitle(itemView.getContext());
        if (title != null) {
            mName.setText(title);
        } else {
            bindName(conversation);
        }
    }

    private void bindName(IRecentConversation conversation) {
        String contactId = conversation.getContactId();
        if (conversation.isGroup()) {
            try {
                Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(contactId));
                if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                    mName.setText(group.getGroupName());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return;
        }
        mNameSubscription = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, contactId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindLifeCycleDestory())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        mName.setText(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /** Whether the list's updates are held (a row's extra binding waits); null: never held. */
    protected Observable<Boolean> getPauseObs() {
        return null;
    }

    /** Ends an observable of this row when the fragment's view is destroyed. */
    protected <T> Observable.Transformer<T, T> bindLifeCycleDestory() {
        if (mLifecycleProvider == null) {
            return new Observable.Transformer<T, T>() {
                @Override
                public Observable<T> call(Observable<T> observable) {
                    return observable;
                }
            };
        }
        return mLifecycleProvider.bindToLifecycle();
    }

    /** Stops the row's bindings before it is used for another conversation. */
    public void detach() {
        if (mNameSubscription != null) {
            mNameSubscription.unsubscribe();
            mNameSubscription = null;
        }
    }
}
