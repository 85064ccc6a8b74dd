/*
 * Each footer is a bare TextView made with the parent's context. Binding only sets the footer's
 * title, and the holder keeps no other state.
 */
package com.nd.sdf.activityui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.recyclelist.adapter.ItemViewBinder;

/**
 * Draws the list's footer as its title.
 */
public class ListLoadingMoreViewBinder extends ItemViewBinder<ListLoadingMore, ListLoadingMoreViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The TextView is the holder's itemView, which binding casts back.
        return new ViewHolder(new TextView(parent.getContext()));
    }

    /**
     * A null title shows as empty text.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, ListLoadingMore item) {
        ((TextView) holder.itemView).setText(item.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }
}
