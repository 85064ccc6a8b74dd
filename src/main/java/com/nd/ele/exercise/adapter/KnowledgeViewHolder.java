/*
 * Binds one knowledge-point row, reusing the first-level catalog layout but always as a
 * non-expandable leaf. The row shows a title, a fixed icon, an answered/total count, a progress
 * bar and a divider. The three-argument populateView, called by the knowledge adapter, first runs
 * the two-argument one. It then highlights the title when the row's id equals the selected id.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 主要功能　：　知识点viewholder
 */

public class KnowledgeViewHolder extends AbsViewHolder<CourseKonwledge> {

    private TextView tvTitle;
    private ImageView ivIcon;
    private View lineTop;
    private View lineBottom;
    private View divider;
    private TextView tvAnswerCount;
    private ProgressBar progressBar;

    private OnExerciseItemListener onExerciseItemListener;

    public KnowledgeViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnExerciseItemListener(OnExerciseItemListener onExerciseItemListener) {
        this.onExerciseItemListener = onExerciseItemListener;
    }

    @Override
    protected void findViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_instructions_icon);
        lineTop = rootView.findViewById(R.id.line_above);
        lineBottom = rootView.findViewById(R.id.line_below);
        divider = rootView.findViewById(R.id.divider);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tvAnswerCount = (TextView) rootView.findViewById(R.id.tv_answer_count);
    }

    @Override
    public void populateView(CourseKonwledge item, int position) {
        tvTitle.setText(item.getTitle());
        ivIcon.setImageResource(getUnscalableIcon());
        ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_unexpandable));

        tvAnswerCount.setText(String.format("%d/%d", item.getDoneQuestionCount(), item.getQuestionCount()));
        // A truncated integer percent, as in catalog rows: 5 done of 8 gives 500/8 = 62, and a
        // total of 0 gives 0.
        int progressText = item.getQuestionCount() == 0 ? 0 : item.getDoneQuestionCount() * 100 / item.getQuestionCount();
        progressBar.setProgress(progressText);

        // Each knowledge row shows its divider regardless of its neighbours.
        divider.setVisibility(View.VISIBLE);
    }

    public void populateView(CourseKonwledge item, int positon, String selectCataId) {
        populateView(item, positon);
        // With a null or empty selected id no color is applied, and the title keeps whatever color
        // the holder already had.
        if (!TextUtils.isEmpty(selectCataId)) {
            Context context = itemView.getContext();
            if (context != null) {
                // Both branches set a color so a recycled holder does not carry over a previous
                // highlight.
                if (selectCataId.equals(item.getId())) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.color14));
                } else {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.color1));
                }
            }
        }
    }

    private int getUnscalableIcon() {
        int resId = R.drawable.ele_exercise_ic_unscalable1;
        return resId;
    }

}
