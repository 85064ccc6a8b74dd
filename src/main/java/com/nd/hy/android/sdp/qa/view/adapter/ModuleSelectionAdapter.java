/*
 * Lists modules in a RecyclerView, marks the selected one with a check icon and reports row clicks
 * to a listener. The constructor and setDatas copy the given list, so later changes by the caller
 * do not reach the adapter, while a null list stays null and shows no rows. Selection is fixed by
 * the target id given at construction.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelectionAdapter extends RecyclerView.Adapter<ModuleSelectionAdapter.ViewHolder> {
    private List<ModuleItem> mDatas;
    private String mTargetid;
    private OnItemClickListener onItemClickListener;

    public ModuleSelectionAdapter(List<ModuleItem> datas, String targetid) {
        mTargetid = targetid;
        mDatas = (datas == null) ? null : new ArrayList<ModuleItem>(datas);
    }

    public void setDatas(List<ModuleItem> datas) {
        // This does not notify the RecyclerView, so the caller must trigger a refresh after
        // replacing the data.
        mDatas = (datas == null) ? null : new ArrayList<ModuleItem>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_ attributes in the item layout are
        // ignored.
        View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_qa_list_item_module_selection, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvModule.setText(mDatas.get(position).getTargetName());
        // With an empty target id, only row 0 is marked. With id 42, the rows whose getTargetId
        // equals "42" are marked, and if no row matches, none is marked.
        if ((TextUtils.isEmpty(mTargetid) && position == 0)
                || (!TextUtils.isEmpty(mTargetid) && mTargetid.equals(mDatas.get(position).getTargetId()))) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (mDatas == null) ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvModule;
        private ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            // The click handler is attached only when a holder is created. A listener must
            // therefore be set before rows are first laid out, and holders created earlier stay
            // without one.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position, which can be
                        // RecyclerView.NO_POSITION (-1) while the data is changing.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        private void findViews(View v) {
            tvModule = (TextView) v.findViewById(R.id.tv_module_name);
            ivSelected = (ImageView) v.findViewById(R.id.iv_selected);
        }

    }

}
