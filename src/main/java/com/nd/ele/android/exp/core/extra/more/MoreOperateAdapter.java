/*
 * Shows each MoreOperateInfo as one button in a grid RecyclerView. Each bind sizes the item from
 * the span count and puts the info's icon, label, selected state and the info itself (as tag) on
 * the button. Every holder attaches the same click listener given at construction, and that
 * listener finds the tapped operation through the tag.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/**
 * Description : MoreOperateAdapter
 */
class MoreOperateAdapter extends RecyclerView.Adapter<MoreOperateAdapter.MoreOperateViewHolder> {

    /**
     * Backing list, used as passed in; null yields zero items.
     */
    private List<MoreOperateInfo> mData;
    private View.OnClickListener mListener;
    /**
     * Span count chosen by the dialog: exactly 2 selects the big item width, any other value the
     * small one.
     */
    private int mSpanCount;

    MoreOperateAdapter(List<MoreOperateInfo> data, int spanCount, View.OnClickListener listener) {
        mData = data;
        mSpanCount = spanCount;
        mListener = listener;
    }

    @Override
    public MoreOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_core_item_more_operate, parent, false);
        return new MoreOperateViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MoreOperateViewHolder holder, int position) {
        // Width is set per bind because it depends on the span count. When the item has no layout
        // params, no width is applied.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null) {
            Context context = holder.itemView.getContext();
            if (mSpanCount == 2) {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.ele_exp_core_more_oprate_dialog_item_width_big);
            }else {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.ele_exp_core_more_oprate_dialog_item_width_small);
            }
        }
        holder.itemView.setLayoutParams(lp);

        MoreOperateInfo moreOperateInfo = mData.get(position);
        // The drawable goes in the top slot, so the icon sits above the label at its intrinsic
        // size.
        holder.mBtnName.setCompoundDrawablesWithIntrinsicBounds(0, moreOperateInfo.getIconResId(), 0, 0);
        holder.mBtnName.setText(moreOperateInfo.getNameResId());
        // The click listener reads this tag to learn which operation was tapped.
        holder.mBtnName.setTag(moreOperateInfo);

        // For the MARK item, this reflects whether the quiz was marked when the list was built.
        holder.mBtnName.setSelected(moreOperateInfo.isSelect());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class MoreOperateViewHolder extends RecyclerView.ViewHolder {

        private Button mBtnName;

        /**
         * The listener is bound once per holder, not on each bind, and it is the same listener for
         * every item.
         */
        public MoreOperateViewHolder(View itemView) {
            super(itemView);
            mBtnName = (Button) itemView.findViewById(R.id.tv_name);
            mBtnName.setOnClickListener(mListener);
        }
    }
}
