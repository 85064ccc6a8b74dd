/*
 * A RecyclerView adapter for a flat, single-level list of knowledge points. Every row uses the
 * first-level layout, so there is one view type. Each bind hands the holder its item together with
 * the selected id used to highlight the title. The listeners are read when holders are created,
 * and the selected id is read at each bind.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.utils.CheckUtil;

import java.util.List;

/**
 * 主要功能　：　知识点adapter
 */

public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeViewHolder> {

    private Context mContext;
    private List<CourseKonwledge> mData;
    private String mSelectedId;

    private OnItemClickListener onItemClickListener;
    private OnExerciseItemListener onExerciseItemListener;

    public KnowledgeAdapter(Context context, List<CourseKonwledge> data) {
        this.mContext = context;
        setData(data);
    }

    public void setData(List<CourseKonwledge> data) {
        // Replaces the list without notifying; callers must refresh the RecyclerView, and the same
        // holds for setSelectedId.
        this.mData = CheckUtil.checkAndCopyList(data);
    }

    public void setSelectedId(String selectedData) {
        this.mSelectedId = selectedData;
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
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.ele_exercise_list_item_exercise_level_1;

        KnowledgeViewHolder viewHolder = new KnowledgeViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Listeners reach only holders created after they are set; existing holders keep the
        // earlier ones.
        if (onItemClickListener != null) {
            viewHolder.setOnItemClickListener(onItemClickListener);
        }
        if (onExerciseItemListener != null) {
            viewHolder.setOnExerciseItemListener(onExerciseItemListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        holder.populateView(mData.get(position), position, mSelectedId);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

}
