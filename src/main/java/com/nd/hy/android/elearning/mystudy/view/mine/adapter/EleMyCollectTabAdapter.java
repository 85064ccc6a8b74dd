/*
 * Draws each collection as a row holding its content's title and uses one item view type. A tap
 * reports the row's position to the fragment, which owns the list. The load-more footer is left to
 * BaseTabAdapter.
 */
package com.nd.hy.android.elearning.mystudy.view.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.module.CollectionInfo;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;

import java.util.List;

/**
 * The user's collections, one title a row; a tapped row goes to the fragment.
 */
public class EleMyCollectTabAdapter extends BaseTabAdapter<CollectionInfo> {

    public EleMyCollectTabAdapter(Context context, List<CollectionInfo> data, BaseTabRecycleFragment<CollectionInfo> fragment) {
        super(context, data, fragment);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.ele_mystudy_collect_item, parent, false)) {
        };
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only called for positions inside the list, so getItem returns the list's element here.
        CollectionInfo info = getItem(position);
        TextView title = (TextView) holder.itemView.findViewById(R.id.ele_mystudy_tv_collect_title);
        // A collection without content gets a null title, which TextView shows as empty text.
        title.setText(info.getContent() == null ? null : info.getContent().getTitle());
        // The listener is set again at every bind, so a recycled row reports the position it was
        // last bound to and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onTabListItemClick(position);
            }
        });
    }
}
