/*
 * Lists courses from a list of CourseVos, one row per course, showing the course name, a count of
 * remaining tasks and a button. Tapping the button hands that row's CourseVos to the
 * OnClickGoStudyListener given at construction. The caller supplies rows through setmDataList and
 * the label mode through setType. Neither call notifies the adapter, so the caller has to refresh
 * it after changing them. Each row is inflated from one layout and bound by position, and its
 * ViewHolder caches the three text views.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.module.CourseVos;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程提醒学习adapter
 */
public class ContinueStudyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CourseVos> mDataList;
    private OnClickGoStudyListener onClickGoStudyListener;
    /**
     * Chooses the button label in onBindViewHolder; only "morethen", "lessthen" and "no" are
     * matched, and any other value, null included, leaves the label untouched.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public ContinueStudyCourseAdapter(Context context, OnClickGoStudyListener onClickGoStudyListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Starts with an empty list so getItemCount returns 0 until setmDataList supplies data.
        mDataList = new ArrayList<>();
        this.onClickGoStudyListener = onClickGoStudyListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setmDataList(List<CourseVos> mDataList) {
        // Keeps the caller's list itself rather than a copy; a null list makes getItemCount report
        // 0.
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.ele_mystudy_remind_course_vos_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvTitle.setText(mDataList.get(position).getCourseName());

        // Fills the format string resource with the remaining task count as text; a count of 3 is
        // inserted as "3", and a null count throws on toString.
        viewHolder.mTvLeaveTaskCount.setText(String.format(
                mContext.getString(R.string.ele_mystudy_remind_leave_task_count), mDataList.get(position).getLeaveTaskCount
                        ().toString
                        ()));

        // The first two modes share the go-study label and "no" switches to the go-look label;
        // since holders are recycled, an unmatched type keeps whatever label the view last showed.
        if ("morethen".equals(type)){
            viewHolder.mTvGoStudy.setText(mContext.getString(R.string.ele_mystudy_remind_go_study));
        }else if ("lessthen".equals(type)){
            viewHolder.mTvGoStudy.setText(mContext.getString(R.string.ele_mystudy_remind_go_study));
        }else if ("no".equals(type)){
            viewHolder.mTvGoStudy.setText(mContext.getString(R.string.ele_mystudy_remind_go_look));
        }


        // The listener captures the position at bind time, so a tap reports the item that held
        // that index when the row was bound.
        viewHolder.mTvGoStudy.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (onClickGoStudyListener != null) {
                    onClickGoStudyListener.goStudy(mDataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setmDataList.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle;
        private TextView mTvLeaveTaskCount;
        private TextView mTvGoStudy;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_remind_course_title);
            mTvLeaveTaskCount = (TextView) itemView.findViewById(R.id.tv_remind_leave_task_count);
            mTvGoStudy = (TextView) itemView.findViewById(R.id.tv_remind_go_study);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Receives the CourseVos of the row whose button was tapped.
     */
    public interface OnClickGoStudyListener {
        void goStudy(CourseVos courseVos);
    }
}
