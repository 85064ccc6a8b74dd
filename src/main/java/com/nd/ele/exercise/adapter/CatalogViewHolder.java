/*
 * Binds one catalog row. The row shows a title, an icon reflecting whether the node can expand and
 * whether it is expanded, and an answered/total count with a progress bar. Its tree lines depend
 * on this row's depth and the next row's depth. findViews caches the child views and wires the
 * icon so taps report the row position to the exercise listener. The two-argument populateView
 * fills content that depends only on the item. The four-argument version, which the catalog
 * adapter calls, adds the selection color, the bottom line and the divider.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 主要功能　：　目录viewholder
 */

public class CatalogViewHolder extends AbsViewHolder<CourseCatalog> {

    private TextView tvTitle;
    private ImageView ivIcon;
    private View lineTop;
    private View lineBottom;
    private View divider;
    private TextView tvAnswerCount;
    private ProgressBar progressBar;

    /**
     * Set by the adapter at creation and read only when the icon is tapped, so a null listener
     * just ignores taps.
     */
    private OnExerciseItemListener onExerciseItemListener;

    public CatalogViewHolder(View itemView) {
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

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExerciseItemListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is
                    // being removed or not yet laid out.
                    onExerciseItemListener.onLeftIconClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void populateView(CourseCatalog item, int position) {
        tvTitle.setText(item.getName());
        // Non-expandable takes precedence over the expanded flag, and the content description
        // changes with each icon for accessibility.
        if (!item.isScalable()) {
            ivIcon.setImageResource(getUnscalableIcon(item.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_unexpandable));
        } else if (item.isExpand()) {
            ivIcon.setImageResource(getExpandIcon(item.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_collapse));
        } else {
            ivIcon.setImageResource(getCollapseIcon(item.getDepth()));
            ivIcon.setContentDescription(AppContextUtil.getString(R.string.ele_exercise_expand));
        }

        tvAnswerCount.setText(String.format("%d/%d", item.getDoneQuestionCount(), item.getQuestionCount()));
        // A truncated integer percent: 3 done of 7 gives 300/7 = 42. A total of 0 yields 0 instead
        // of dividing by zero.
        int progressText = item.getQuestionCount() == 0 ? 0 : item.getDoneQuestionCount() * 100 / item.getQuestionCount();
        progressBar.setProgress(progressText);

        // The top connector appears only for depth 2 and deeper.
        int isVisibility = (2 > item.getDepth() ? View.GONE : View.VISIBLE);
        lineTop.setVisibility(isVisibility);
    }

    public void populateView(CourseCatalog item, int positon, int nextItemDepth, CourseCatalog selected) {
        populateView(item, positon);

        Context context = itemView.getContext();
        if (context != null) {
            // Selection is by id equality. Both branches set a color because a recycled holder
            // would otherwise keep the previous row's color.
            if (selected != null && selected.getId() != null && selected.getId().equals(item.getId())) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.color14));
            } else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.color1));
            }
            boolean showLineBottom = false;
            // The bottom connector shows when the next row is deeper than a depth-1-or-more row
            // (e.g. depth 1 followed by 2), or when two depth-2 rows follow each other. A depth-0
            // row never gets one.
            if (item.getDepth() < nextItemDepth && item.getDepth() >= 1) {
                showLineBottom = true;
            } else if (item.getDepth() == nextItemDepth && item.getDepth() >= 2) {
                showLineBottom = true;
            }
            lineBottom.setVisibility(showLineBottom ? View.VISIBLE : View.GONE);
            // The divider shows when the next row is top-level or this is the last row, closing
            // the group.
            divider.setVisibility(nextItemDepth == 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Depth 0 gets the first-level icon and every other depth shares the second-level one; the two
     * methods below follow the same rule.
     */
    private int getUnscalableIcon(int depth) {
        int resId = R.drawable.ele_exercise_ic_unscalable2;
        switch (depth) {
            case 0:
                resId = R.drawable.ele_exercise_ic_unscalable1;
                break;
            default:
                break;
        }
        return resId;
    }

    private int getCollapseIcon(int depth) {
        int resId = R.drawable.ele_exercise_ic_collapse2;
        switch (depth) {
            case 0:
                resId = R.drawable.ele_exercise_ic_collapse1;
                break;
            default:
                break;
        }
        return resId;
    }

    private int getExpandIcon(int depth) {
        int resId = R.drawable.ele_exercise_ic_expand2;
        switch (depth) {
            case 0:
                resId = R.drawable.ele_exercise_ic_expand1;
                break;
            default:
                break;
        }
        return resId;
    }

}
