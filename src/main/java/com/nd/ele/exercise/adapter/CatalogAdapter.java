/*
 * A RecyclerView adapter for a flat list of catalog nodes, each carrying a depth that picks its
 * row layout and decoration. Depth-0 rows use the first-level layout, and all deeper rows share
 * the second-level one. When binding, the adapter passes each holder the depth of the following
 * row and the currently selected node. The holder uses these to draw connecting lines, dividers
 * and the highlighted title.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.utils.CheckUtil;

import java.util.List;

/**
 * 主要功能　：　目录adapter
 */

public class CatalogAdapter extends RecyclerView.Adapter<CatalogViewHolder> {

    private Context mContext;
    private List<CourseCatalog> mData;
    private CourseCatalog mSelected;

    private OnItemClickListener onItemClickListener;
    private OnExerciseItemListener onExerciseItemListener;

    public CatalogAdapter(Context context, List<CourseCatalog> data) {
        this.mContext = context;
        setData(data);
    }

    /**
     * Only replaces the list; the caller must notify the RecyclerView for rows to update, and the
     * same applies to setSelected.
     */
    public void setData(List<CourseCatalog> data) {
        this.mData = CheckUtil.checkAndCopyList(data);
    }

    public void setSelected(CourseCatalog selectedData) {
        this.mSelected = selectedData;
    }

    /**
     * item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 左侧icon点击事件
     */
    public void setOnExerciseItemListener(OnExerciseItemListener onExerciseItemListener) {
        this.onExerciseItemListener = onExerciseItemListener;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case 0:
                // 一级
                layoutId = R.layout.ele_exercise_list_item_exercise_level_1;
                break;
            default:
                // 二级,三级
                layoutId = R.layout.ele_exercise_list_item_exercise_level_2;
        }
        CatalogViewHolder viewHolder = new CatalogViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Listeners are attached only when a holder is created, so they must be set before holders
        // exist; holders already created keep what they had.
        if (onItemClickListener != null) {
            viewHolder.setOnItemClickListener(onItemClickListener);
        }
        if (onExerciseItemListener != null) {
            viewHolder.setOnExerciseItemListener(onExerciseItemListener);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 一级  1二级  2三级
        return mData.get(position).getDepth();
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        // Past the last row the next depth reads as 0, so the final row is drawn as if a top-level
        // row followed. For example, depths [0,1,2] give the depth-2 row a next depth of 0.
        int nextItemDepth = getItemDepth(position + 1);
        holder.populateView(mData.get(position), position, nextItemDepth, mSelected);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private int getItemDepth(int pos) {
        if (pos >= getItemCount()) {
            return 0;
        } else {
            return mData.get(pos).getDepth();
        }
    }
}
