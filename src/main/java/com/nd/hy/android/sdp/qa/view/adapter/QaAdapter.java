/*
 * Shows each string of the given list as one text row inflated from ele_qa_item_text. Clicks go
 * through ClickableAdapter.bindClick, so the caller sets the listener and maps the position back
 * to its own list.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/** A list of lines (course names); a tap hands its position to the listener. */
public class QaAdapter extends ClickableAdapter<QaAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so changes to it appear only after the adapter is
     * notified.
     */
    private final List<String> mDatas;

    public QaAdapter(List<String> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_qa_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvText.setText(mDatas.get(position));
        // Binding a recycled holder again replaces its click handler.
        bindClick(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the row count is 0 and onBindViewHolder is never called
        // with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTvText;

        ViewHolder(View itemView) {
            super(itemView);
            // The id must exist in ele_qa_item_text, or mTvText is null and binding fails.
            mTvText = (TextView) itemView.findViewById(R.id.ele_qa_tv_text);
        }
    }
}
