/*
 * Makes and fills the rows of a RecyclerViewHeaderFooterAdapter from a list of questions, each row
 * showing a title and an answer count. Tapping a row hands that question to the listener given at
 * construction. The list is copied on construction and in setDatas, so later changes to the
 * caller's list do not show until setDatas is called again.
 */
package com.nd.hy.android.sdp.qa.view.qa.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/** The questions whose title is like the one being typed: title and answers; a tap hands it on. */
public class SearchTitleResultIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<SearchTitleResultIntermediary.ViewHolder> {

    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;
    private List<QuestionList.QuestionItem> mDatas;

    public SearchTitleResultIntermediary(Context context, List<QuestionList.QuestionItem> datas, OnItemClickListener onItemClickListener) {
        mContext = context;
        // The list is copied, so a null list throws here, because the ArrayList copy constructor
        // needs a collection.
        mDatas = new ArrayList<>(datas);
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in a copy of the new list without notifying anyone, so the owning adapter still has to
     * be told to redraw.
     */
    public void setDatas(List<QuestionList.QuestionItem> datas) {
        mDatas = new ArrayList<>(datas);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_question, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        // Captured as final so the click handler reports the question bound at this moment, even
        // after setDatas replaces the list.
        final QuestionList.QuestionItem question = mDatas.get(position);
        viewHolder.mTvTitle.setText(question.getTitle());
        // The string resource takes the answer count as its format argument.
        viewHolder.mTvCount.setText(mContext.getString(R.string.ele_qa_answer_count, question.getAnswerCount()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(question);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has type 0, which stays clear of the adapter's footer type Integer.MIN_VALUE.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTvTitle;
        final TextView mTvCount;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.ele_qa_tv_title);
            mTvCount = (TextView) itemView.findViewById(R.id.ele_qa_tv_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QuestionList.QuestionItem questionItem);
    }
}
