/*
 * Shows completed learning items as LearningCard views, optionally followed by a footer row that
 * reflects paging state. With paging on, getItemCount adds one slot at index dataList.size(), and
 * getItemViewType maps that slot to the footer type. Every other position gets a view type that
 * LearningCard derives from the item and from a scenes code chosen by isNewUi. The footer's look
 * comes from mBottomState, which setBottomState changes by redrawing only the last row. Tapping
 * the footer calls onBottomLoadMoreClick on the listener.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 */
public class EleStudyMineCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items of any type handed to LearningCard; the constructor keeps the caller's list, while
     * setData copies it.
     */
    private List<Object> dataList;
    private Context mContext;
    private EleStudyMineOnClickListener click;
    final int VIEW_TYPE_ITEM = 1;
    /**
     * onCreateViewHolder and onBindViewHolder treat any view type equal to 2 as the footer, so
     * card types from LearningCard must differ from it.
     */
    final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * Feeds the scenes code to both view-type lookup and binding, so the two agree only if it
     * stays unchanged between those calls.
     */
    public boolean isNewUi = true;

    public EleStudyMineCompleteAdapter(Context mContext, List<Object> data, EleStudyMineOnClickListener click, boolean isNewUi) {
        this.mContext = mContext;
        this.dataList = data;
        this.click = click;
        this.isNewUi = isNewUi;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * When true, one footer slot is appended after the data; setting it does not notify the
     * adapter.
     */
    private boolean isCanPage = false; //是否可以分页

    public void setCanPage(boolean canPage) {
        isCanPage = canPage;
    }

    public void setData(List<Object> data) {
        // Copies the list so later changes to the caller's list do not reach the adapter; a null
        // argument throws, and no notify is sent.
        dataList = new ArrayList<>(data);
    }

    /**
     * Footer state read by BottomLoadMoreHolder.bindView; it starts at 3, which hides the footer.
     */
    private int mBottomState = 3;

    public void setBottomState(int state) {
        // Skips repeated states; otherwise it redraws position getItemCount()-1, which is the
        // footer when paging is on, e.g. 10 items give 11 rows and row 10 is refreshed.
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder;

        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                itemViewHolder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
            default:
                // Any type other than the footer type is a card, built by LearningCard from the
                // view type alone.
                itemViewHolder = LearningCard.createViewHolder(parent, viewType);
                break;
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder) holder;
                loadMoreHolder.bindView(mBottomState);
                break;
            default:
                // Binds the card from the item at this position plus the same scenes code used in
                // getItemViewType.
                LearningCard.bindViewHolder(getItem(position), CommonUtils.getScenesCode(isNewUi), holder);
                break;

        }

    }

    protected Object getItem(int position) {
        // Returns null only when the list is null; an index out of range throws.
        return dataList == null ? null : dataList.get(position);
    }


    @Override
    public int getItemCount() {
        // With paging on, 4 items give 5 rows, the last being the footer.
        return isCanPage ? (dataList.size() + 1) : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index equal to the list size is the footer, and it exists only when paging adds
        // a row; with 4 items, position 4 is the footer and positions 0 to 3 are cards.
        return position == dataList.size() ? VIEW_TYPE_LOAD_MORE : LearningCard.getViewTypeByUnit(getItem(position), CommonUtils.getScenesCode(isNewUi));
    }


    /**
     * No exams (null or 0) gives completed, an exam result of exactly 1 gives pass, and anything
     * else, a null result included, gives fail; examCount 2 with examResult 0 yields fail.
     */
    public String getStudyMineStatus(EleStudyListItem item) {
        if (item.getExamCount() == null || item.getExamCount() == 0) {//无需测验
            return mContext.getString(R.string.ele_mystudy_mine_status_completed);
        } else if (item.getExamResult() != null && item.getExamResult() == 1) {
            return mContext.getString(R.string.ele_mystudy_mine_status_pass);
        } else {
            return mContext.getString(R.string.ele_mystudy_mine_status_fail);
        }
    }

    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView stateTv;
        LinearLayout mBottomView;


        public BottomLoadMoreHolder(View bottomLayout) {
            super(bottomLayout);
            mBottomView = (LinearLayout) bottomLayout.findViewById(R.id.ll_bottom_load_more);
            // A tap anywhere in the footer asks the listener to load more, whatever the current
            // state.
            mBottomView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    click.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) bottomLayout.findViewById(R.id.loading_processbar);
            stateTv = (TextView) bottomLayout.findViewById(R.id.state);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Maps the state to footer visibility and text; values outside 0 to 3 change nothing and
         * leave the row as it was last bound.
         */
        public void bindView(int bottomState) {
            switch (bottomState) {
                // Shows the spinner together with the loading text.
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setText(R.string.ele_mystudy_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE keeps the footer's layout space while its spinner and text are
                    // removed with GONE.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
