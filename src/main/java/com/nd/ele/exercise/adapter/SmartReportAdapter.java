/*
 * A RecyclerView adapter for a per-knowledge-point report, where each row shows a title, total
 * questions, wrong questions and an accuracy percentage. The inner holder is non-static so it can
 * use the adapter's context. It formats each figure into a string resource and colors the number
 * itself. The adapter has one view type and binds rows straight from the list given to the
 * constructor or setData.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.base.AbsViewHolder;
import com.nd.ele.exercise.model.KnowledgeStat;
import com.nd.ele.exercise.utils.CheckUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 主要功能　：　列表adapter
 */

public class SmartReportAdapter extends RecyclerView.Adapter<SmartReportAdapter.SmartReportViewHolder> {

    private Context context;
    private List<KnowledgeStat> mData;

    public SmartReportAdapter(Context context, List<KnowledgeStat> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<KnowledgeStat> data) {
        // Replaces the list without notifying the RecyclerView; callers must refresh it.
        this.mData = CheckUtil.checkAndCopyList(data);
    }

    @Override
    public SmartReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartReportViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ele_exercise_list_item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartReportViewHolder holder, int position) {
        holder.populateView(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class SmartReportViewHolder extends AbsViewHolder<KnowledgeStat> {

        private TextView tvTitle;
        private TextView tvTotal, tvWrong, tvAccuracy;

        public SmartReportViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews(View rootView) {
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
            tvWrong = (TextView) rootView.findViewById(R.id.tv_wrong);
            tvAccuracy = (TextView) rootView.findViewById(R.id.tv_accuracy);
        }

        @Override
        public void populateView(KnowledgeStat data, int position) {
            tvTitle.setText(data.getTitle());
            tvTotal.setText(getExerciseCountString(String.valueOf(data.getTotalQuestion()), R.string.ele_exercise_exercise_total_x));
            tvWrong.setText(getExerciseCountString(String.valueOf(data.getWrongQuestion()), R.string.ele_exercise_exercise_wrong_x));

            // Turns the rate into a whole percent by shifting the decimal point two places and
            // truncating: 0.8567 becomes 85.67, then 85. Building the BigDecimal from the decimal
            // string keeps a value such as 0.29 at 29, where the binary double would give 28.
            int temp = new BigDecimal(String.valueOf(data.getCorrectRate())).movePointRight(2).intValue();
            tvAccuracy.setText(getExerciseCountString(String.valueOf(temp), R.string.ele_exercise_exercise_accuracy_x));
        }

        private SpannableString getExerciseCountString(String count, int strId) {
            // The resource is a format string that takes the count as its argument, and the count
            // must appear in the result for the span offsets below.
            String text = String.format(context.getString(strId), count);
            // indexOf finds the first occurrence, so if the template's fixed text holds the same
            // digits earlier, the color lands there.
            int start = text.indexOf(count);
            SpannableString s = new SpannableString(text);
            // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
            // of the number.
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color4)), start, start + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }
}
