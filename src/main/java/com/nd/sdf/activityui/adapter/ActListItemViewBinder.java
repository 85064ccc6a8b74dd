/*
 * For each row, onCreateViewHolder builds a horizontal row: the host item view's content on the
 * left and a delete button on the right. onBindViewHolder lets the item view fill that content and
 * shows the button only when the item asks for it. It wires both clicks to the one listener with
 * the item's activity id.
 */
package com.nd.sdf.activityui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdf.activityui.utils.OnActivityItemClickListener;
import com.nd.sdf.activityui.view.items.ICreateActivityItemView;
import com.nd.sdp.android.common.ui.recyclelist.adapter.ItemViewBinder;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;

/**
 * Draws an activity row with the item view given, and a delete button while the list is in its
 * edit state. A tap on the row opens the activity; the button asks to delete it.
 */
public class ActListItemViewBinder extends ItemViewBinder<ActivityModule, ActListItemViewBinder.ViewHolder> {

    private final Context mContext;
    private final ICreateActivityItemView mItemView;
    /**
     * May be null or replaced at any time; clicks read it when they happen and do nothing while it
     * is null.
     */
    private OnActivityItemClickListener mOnItemClickListener;

    public ActListItemViewBinder(Context context, ICreateActivityItemView itemView) {
        mContext = context;
        mItemView = itemView;
    }

    public void setOnItemClickListener(OnActivityItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The item view creates the content against the row; this method adds it to the row.
        View content = mItemView.createView(mContext, row);
        // Width 0 with weight 1 gives the content whatever the button leaves. For example, on a
        // 1080px row with a 200px button, the content gets 880px.
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button delete = new Button(mContext);
        delete.setText(R.string.act_delete_activity);
        row.addView(delete);
        return new ViewHolder(row, content, delete);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final ActivityModule item) {
        mItemView.bindView(holder.mContent, item);
        // GONE rather than INVISIBLE, so outside the edit state the content takes the button's
        // width too.
        holder.mDelete.setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are reused. Each one captures the
        // item bound now, so a reused row never reports its earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnActivityItemClick(item.getActivityId());
                }
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDelete(item.getActivityId());
                }
            }
        });
    }

    /**
     * Keeps the content and the button so binding needs no view lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View mContent;
        final Button mDelete;

        ViewHolder(View row, View content, Button delete) {
            super(row);
            mContent = content;
            mDelete = delete;
        }
    }
}
