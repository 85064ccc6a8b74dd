/*
 * Shows recent conversations in a RecyclerView, choosing one of two row layouts from each
 * conversation's item type. Every row holder gets the same fragment lifecycle provider at
 * creation. setConversations replaces the list without notifying, and getConversations exposes it
 * by reference. Recycled holders are detached.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.im.widget.RecentUserInfoItemView;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 */
public class RecentContactAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Starts as an empty list but can become null through setConversations; getItemCount treats
     * null as empty.
     */
    private List<IRecentConversation> conversations;
    private FragmentLifecycleProvider lifecycleProvider;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecentItemView((RecentContactItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecentItemView(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleRecentItemView((RecentContactItemView) holder);
    }

    public RecentContactAdapter(Context context, FragmentLifecycleProvider lifecycleProvider) {
        this.context = context;
        this.conversations = new ArrayList<>();
        this.lifecycleProvider = lifecycleProvider;
    }

    public List<IRecentConversation> getConversations() {
        return conversations;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type is read back by createRecentItemView to pick a layout.
        return this.conversations.get(position).getItemType();
    }

    public RecentContactItemView createRecentItemView(ViewGroup parent, int viewType) {
        View view;
        RecentContactItemView itemView;
        // Only type 1 gets the user-info layout and RecentUserInfoItemView. Any other value, such
        // as 0 or 2, gets the standard row.
        if(viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_listitem_recentcontact_psn_userinfo, parent, false);
            itemView = new RecentUserInfoItemView(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_listitem_recentcontact, parent, false);
            itemView = new RecentContactItemView(view);
        }
        // Every holder, whichever layout it uses, receives the same lifecycle provider.
        itemView.setFragmentLifecycleProvider(lifecycleProvider);
        return itemView;
    }

    public void bindRecentItemView(RecentContactItemView viewHolder, int position) {
        viewHolder.setData(conversations.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when conversations are reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        if (conversations == null) {
            return 0;
        }
        return conversations.size();
    }

    /**
     * Detaching on recycle lets the holder drop what it was bound to before it is reused.
     */
    public void recycleRecentItemView(RecentContactItemView viewHolder) {
        super.onViewRecycled(viewHolder);

        if (viewHolder != null) {
            viewHolder.detach();
        }
    }

    public void release() {

    }

    /**
     * Stores the caller's list without copying or notifying, so callers must call
     * notifyDataSetChanged.
     */
    public void setConversations(List<IRecentConversation> conversationList) {
        this.conversations = conversationList;
    }
}
