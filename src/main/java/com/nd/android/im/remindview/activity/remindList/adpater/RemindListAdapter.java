/*
 * Flattens a list of reminder groups into one row list for a RecyclerView, where each group with
 * items adds a label row and then its item rows. Each row reports its own view type, ViewFactory
 * builds the matching view for that type, and the holder passes the row's item to that view on
 * bind. setData only rebuilds the stored rows, so the caller must tell the adapter that its data
 * changed.
 */
package com.nd.android.im.remindview.activity.remindList.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.im.remindview.activity.remindList.listData.RemindListDataGroup;
import com.nd.android.im.remindview.activity.remindList.listview.IRemindListItem;
import com.nd.android.im.remindview.activity.remindList.listview.IRemindListView;
import com.nd.android.im.remindview.activity.remindList.listview.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class RemindListAdapter extends RecyclerView.Adapter<RemindListAdapter.RemindView> {

    /**
     * Holds label rows and item rows together in display order, and all positions index into this
     * list.
     */
    private final List<IRemindListItem> mRemindData = new ArrayList<>();
    private Context mContext;

    public RemindListAdapter(Context pContext) {
        mContext = pContext;
    }

    /**
     * The rows are cleared before the null check, so passing null leaves the adapter empty.
     */
    public void setData(List<RemindListDataGroup> pData) {
        mRemindData.clear();
        if (pData != null) {
            for (RemindListDataGroup group : pData) {
                addGroup(group);
            }
        }
    }

    /**
     * Groups with no items are skipped so that no label appears without items under it; a group
     * with two items adds three rows: its label, then both items.
     */
    private void addGroup(@NonNull RemindListDataGroup pGroup) {
        if (pGroup.getItemList().size() > 0) {
            mRemindData.add(pGroup.getLabel());
            mRemindData.addAll(pGroup.getItemList());
        }
    }

    @Override
    public RemindView onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so the factory gets the label or item type of that
        // position.
        return new RemindView(ViewFactory.createView(mContext, viewType));
    }

    @Override
    public void onBindViewHolder(RemindView holder, int position) {
        holder.setData(mRemindData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        IRemindListItem data = mRemindData.get(position);
        return data.getViewType();
    }

    @Override
    public int getItemCount() {
        return mRemindData.size();
    }

    /**
     * Keeps the IRemindListView wrapper because the RecyclerView base holder only stores the plain
     * Android view.
     */
    public static class RemindView extends RecyclerView.ViewHolder {

        private IRemindListView mItemView;

        RemindView(IRemindListView itemView) {
            super(itemView.getView());
            mItemView = itemView;
        }

        public void setData(IRemindListItem pData) {
            mItemView.setData(pData);
        }
    }

    /**
     * True when setData got null or every group it got was empty.
     */
    public boolean isEmpty() {
        return mRemindData.isEmpty();
    }
}
