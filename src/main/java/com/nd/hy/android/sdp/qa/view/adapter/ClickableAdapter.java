/*
 * Subclasses call bindClick from onBindViewHolder. The click handler reads the listener field at
 * tap time, so a listener set or cleared later still applies to rows that are already bound.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;

/** A list adapter whose rows hand a tap's position to the listener set when the tap comes. */
public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void bindClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    // getAdapterPosition gives the row's current place, not the place it was bound
                    // at, and can be RecyclerView.NO_POSITION (-1) while the adapter is updating.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
