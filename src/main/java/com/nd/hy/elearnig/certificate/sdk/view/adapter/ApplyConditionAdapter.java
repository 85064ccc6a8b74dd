/*
 * Shows a list of condition texts, one row each: every row is inflated from the condition item
 * layout, and on binding its text view gets the string at that position, so the row count is
 * simply the list's size.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/**
 * What a certificate takes, one condition a row.
 */
public class ApplyConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held as given, not copied, so later changes to the caller's list show only once the adapter
     * is told of them.
     */
    private final List<String> mConditions;

    public ApplyConditionAdapter(Context context, List<String> conditions) {
        mContext = context;
        mConditions = conditions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A bare holder is enough because binding looks the text view up in the row each time;
        // attachToRoot false leaves adding the row to the RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.ele_ctf_item_apply_condition, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_condition)).setText(mConditions.get(position));
    }

    @Override
    public int getItemCount() {
        return mConditions.size();
    }
}
