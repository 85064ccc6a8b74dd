/*
 * Shows a paged RecyclerView list of learning cards followed by one footer row that reports load
 * state. Every position below dataList.size() is a card, and LearningCard supplies its view type,
 * holder and binding under the "Scenes01" scene. The position equal to dataList.size() is the
 * footer. The owner drives the footer through setBottomState, hears footer taps through the public
 * mBottomClick field, and swaps in a new list with setData.
 */
package com.nd.hy.android.elearning.mystudy.view.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.onBottomClickListener;
import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleMyStudyExamCenterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Object> dataList;

    /**
     * Returned only for the footer; card types come from LearningCard, and any type other than
     * VIEW_TYPE_LOAD_MORE is created and bound as a card.
     */
    final int VIEW_TYPE_ITEM = 1;

    final int VIEW_TYPE_LOAD_MORE = 2;

    public EleMyStudyExamCenterListAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.dataList = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Repaints only the footer, which is always the last adapter position, and only when the state
     * really changes; with 5 cards the footer is position 5. State codes follow bindView: 0
     * loading, 1 failed, 2 no more data, 3 hidden.
     */
    public void setBottomState(int state){
        if(mBottomState != state) {
            this.mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch(viewType){
            case VIEW_TYPE_LOAD_MORE:
                holder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
            case VIEW_TYPE_ITEM:
            default:
                holder = LearningCard.createViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own type, so the cast below matches the holder that onCreateViewHolder
        // built.
        int viewType = holder.getItemViewType();
        switch(viewType){
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder)holder;
                loadMoreHolder.bindView(mBottomState);
                break;
            case VIEW_TYPE_ITEM:
            default:
                LearningCard.bindViewHolder(getItem(position),"Scenes01",holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still gives a count of 1.
        return dataList.size() + 1;
    }

    protected Object getItem(int position){
        return this.dataList == null? null :this.dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the data is the footer; with 3 items, positions 0 to 2 are cards and
        // 3 is the footer.
        if(position == dataList.size()){
            return VIEW_TYPE_LOAD_MORE;
        }
        return  LearningCard.getViewTypeByUnit(getItem(position),"Scenes01");
    }

    class BottomLoadMoreHolder extends RecyclerView.ViewHolder{

        LinearLayout mBottomView;

        ProgressBar progressBar;

        TextView stateTv;

        /**
         * A tap anywhere on the footer row goes to mBottomClick; with no listener set, the tap
         * does nothing.
         */
        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            mBottomView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if(mBottomClick != null){
                        mBottomClick.onBottomMoreClick();
                    }
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv = (TextView) view.findViewById(R.id.state);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * State 0 shows the spinner and loading text, 1 hides the spinner and shows failure text,
         * 2 hides the spinner and shows end-of-list text, and 3 makes the row invisible but keeps
         * its space. Any other value changes nothing, so the row keeps its previous look.
         */
        public void bindView(int bottomState) {
            System.out.println("bottomState---"+bottomState);
            switch(bottomState){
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
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Starts at 3, so the footer stays hidden until the owner sets another state.
     */
    private int mBottomState = 3;

    public onBottomClickListener mBottomClick;

    public int getLoadState() {
        return mBottomState;
    }

    /**
     * Stores a copy, so later edits to the caller's list don't reach the adapter. It does not
     * notify, so the caller must call a notify method before the view updates.
     */
    public void setData(List<Object> data) {
        this.dataList = new ArrayList<>(data);
    }
}
