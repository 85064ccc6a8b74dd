/*
 * Binds a TempWModel to a text-only card row: the builder inflates the row layout, and its Holder
 * caches five labels and fills them on each bind. label01 is hidden or shown, and it gets a
 * leading icon chosen by mapping image01 through ImageResource. label02 is emptied rather than
 * hidden, and labels 03 to 05 turn INVISIBLE when blank so the row keeps its shape. A tap opens
 * the card page through CardPageUtils, with no fast-click guard and no long-click handling.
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
import com.nd.hy.android.refactor.elearning.template.util.ImageResource;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempWModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;

/**
 * Description : 模版W 视图实现类
 */
public class TempWViewBuilder implements ITempViewBuilder {

    /**
     * Initialized once at class load from TypeIdCounter.genIdForType. It is not a compile-time
     * constant, so it cannot be a switch case label.
     */
    public final static int VIEW_TYPE_TEMP_W = TypeIdCounter.genIdForType();

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {

        // The row is inflated unattached; the RecyclerView adds it to parent when it lays out.
        return inflater.inflate(R.layout.ele_new_vt_refactor_temp_w, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(build(inflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        /**
         * The constructor looks up all five labels once, so populateView can reuse them each time
         * the row is recycled.
         */
        TextView mLabel05;
        TextView mLabel01;
        TextView mLabel02;
        HighLightTextView mLabel03;
        TextView mLabel04;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mLabel05 = (TextView) itemView.findViewById(R.id.label05);
            mLabel01 = (TextView) itemView.findViewById(R.id.label01);
            mLabel02 = (TextView) itemView.findViewById(R.id.label02);
            mLabel03 = (HighLightTextView) itemView.findViewById(R.id.label03);
            mLabel04 = (TextView) itemView.findViewById(R.id.label04);
        }

        @Override
        public void populateView(TempViewModel model) {
            // A model of another type is ignored, leaving the previous bind's content and listener
            // in place.
            if (model instanceof TempWModel) {
                final TempWModel tempModel = (TempWModel) model;
                // When label01 is blank the view is hidden, and the visible branch sets it
                // back to VISIBLE for a recycled row.
                if (!StringUtil.isBlank(tempModel.getLabel01())) {
                    mLabel01.setText(tempModel.getLabel01().toString());
                    mLabel01.setVisibility(View.VISIBLE);

                    // resId starts at 0, so a blank image type falls through to the branch that
                    // clears the icon.
                    int resId = 0;
                    String imgType = tempModel.getImage01();
                    if (!StringUtil.isBlank(imgType)) {
                        // ImageResource maps the type string to a drawable id; a result of 0 means
                        // no match.
                        resId = ImageResource.getdrawable(imgType);
                    }

                    if (resId != 0) {
                        // The intrinsic-bounds variant sizes the icon from the drawable itself.
                        // The null call in the else branch removes an icon left over from the
                        // row's previous item.
                        mLabel01.setCompoundDrawablesWithIntrinsicBounds(itemView.getContext().getResources().getDrawable(resId), null, null, null);
                    } else {
                        mLabel01.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    mLabel01.setVisibility(View.GONE);
                }
                if (!StringUtil.isBlank(tempModel.getLabel02())) {
                    // label02 keeps its visibility in both branches; only its text changes, so an
                    // empty value still holds its place in the layout.
                    mLabel02.setText(tempModel.getLabel02().toString());
                } else {
                    mLabel02.setText("");
                }

                if (!StringUtil.isBlank(tempModel.getLabel03())) {
                    mLabel03.setHighLightText(tempModel.getLabel03().toString());
                    mLabel03.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the label's space, so neighbouring views do
                    // not shift when the text is missing.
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
                // Re-set on every bind so a recycled row opens the page for its current model.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardPageUtils.INSTANCE.goPage(itemView.getContext(), tempModel);
                    }
                });
            }
        }
    }
}
