/*
 * Binds a TempXModel to a six-label text card row: the builder inflates the row layout, and its
 * Holder caches the labels once and fills them on each bind. label01 is always written, and
 * label02 is highlighted or set to empty text. Labels 03 to 06 are shown with their text or made
 * INVISIBLE, so a missing value never collapses the row. A tap opens the card page through
 * CardPageUtils.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.util.CardPageUtils;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempXModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;

/**
 * Description : 模版X 视图实现类
 */
public class TempXViewBuilder implements ITempViewBuilder {

    /**
     * Computed once when the class is initialized, from TypeIdCounter.genIdForType, so it stays
     * fixed while the process runs.
     */
    public final static int VIEW_TYPE_TEMP_X = TypeIdCounter.genIdForType();
    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {

        // attachToRoot is false; RecyclerView attaches the view when it lays out.
        return inflater.inflate(R.layout.ele_new_vt_refactor_temp_x, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(build(inflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        /**
         * The constructor fills these once, and each later bind only updates them.
         */
        TextView mLabel05;
        HighLightTextView mLabel01;
        HighLightTextView mLabel02;
        TextView mLabel03;
        TextView mLabel04;
        TextView mLabel06;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mLabel05 = (TextView) itemView.findViewById(R.id.label05);
            mLabel01 = (HighLightTextView) itemView.findViewById(R.id.label01);
            mLabel02 = (HighLightTextView) itemView.findViewById(R.id.label02);
            mLabel03 = (TextView) itemView.findViewById(R.id.label03);
            mLabel04 = (TextView) itemView.findViewById(R.id.label04);
            mLabel06 = (TextView) itemView.findViewById(R.id.label06);
        }

        @Override
        public void populateView(TempViewModel model) {
            // If the model is of another type, nothing is rebound and the row keeps its earlier
            // state.
            if (model instanceof TempXModel) {
                final TempXModel tempModel = (TempXModel) model;
                // label01 has no blank check: a null label01 throws NullPointerException at
                // toString.
                mLabel01.setHighLightText(tempModel.getLabel01().toString());
                if (!StringUtil.isBlank(tempModel.getLabel02())) {
                    mLabel02.setHighLightText(tempModel.getLabel02().toString());
                } else {
                    // Writing an empty string clears text highlighted by a previous bind, while
                    // label02 keeps its visibility and space.
                    mLabel02.setHighLightText("");
                }

                if (!StringUtil.isBlank(tempModel.getLabel03())) {
                    mLabel03.setText(tempModel.getLabel03());
                    mLabel03.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space, so the row's layout does not shift for
                    // missing values.
                    mLabel03.setVisibility(View.INVISIBLE);
                }

                if (!StringUtil.isBlank(tempModel.getLabel04())) {
                    mLabel04.setText(tempModel.getLabel04());
                    mLabel04.setVisibility(View.VISIBLE);
                } else {
                    mLabel04.setVisibility(View.INVISIBLE);
                }

                if (!StringUtil.isBlank(tempModel.getLabel05())) {
                    mLabel05.setText(tempModel.getLabel05());
                    mLabel05.setVisibility(View.VISIBLE);
                } else {
                    mLabel05.setVisibility(View.INVISIBLE);
                }

                if (!StringUtil.isBlank(tempModel.getLabel06())) {
                    mLabel06.setText(tempModel.getLabel06());
                    mLabel06.setVisibility(View.VISIBLE);
                } else {
                    mLabel06.setVisibility(View.INVISIBLE);
                }
                // The listener is replaced on each bind so the captured model always matches the
                // bound data.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardPageUtils.INSTANCE.goPage(itemView.getContext(),tempModel);
                    }
                });
            }

        }
    }
}
