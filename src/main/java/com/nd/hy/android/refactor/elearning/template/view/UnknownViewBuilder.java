/*
 * Fallback row for UnknownModel data. build inflates its layout without attaching it, and Holder
 * finds a cover image and two highlight labels once. populateView loads the cover with Glide and
 * shows each label only when its text is not blank. No click listeners are set here.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.UnknownModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

public class UnknownViewBuilder implements ITempViewBuilder {

    /**
     * Taken from TypeIdCounter once, when the class is initialized, like the other builders'
     * view-type constants.
     */
    public static final int VIEW_TYPE_UNKNOWN = TypeIdCounter.genIdForType();

    public UnknownViewBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ele_new_vt_refactor_unknown, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Each call inflates a fresh row, so every holder owns its own view tree.
        return new UnknownViewBuilder.Holder(build(inflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private ImageView mIvCover;
        private HighLightTextView mTvTitle;
        private HighLightTextView mTvDescription;

        public Holder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.image01);
            mTvTitle = (HighLightTextView) itemView.findViewById(R.id.label01);
            mTvDescription = (HighLightTextView) itemView.findViewById(R.id.label02);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(TempViewModel model) {
            // A model of another type or null skips all binding, leaving the recycled row's old
            // image and text in place.
            if (model instanceof UnknownModel) {
                final UnknownModel modelUnknown = (UnknownModel) model;

                // Glide cancels any request still pending on mIvCover before starting this one, so
                // an earlier item's cover cannot land on this row.
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelUnknown.getImage01()))
                        .placeholder(R.drawable.ele_vtnew_img_default_1)
                        .into(mIvCover);

                // A blank title is hidden with INVISIBLE rather than GONE, so it keeps its space
                // and the row layout does not shift. The old text is not cleared, only hidden.
                if (!StringUtil.isBlank(modelUnknown.getLabel01())) {
                    mTvTitle.setHighLightText(modelUnknown.getLabel01().toString());
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.INVISIBLE);
                }
                if (!StringUtil.isBlank(modelUnknown.getLabel02())) {
                    mTvDescription.setHighLightText(modelUnknown.getLabel02().toString());
                    mTvDescription.setVisibility(View.VISIBLE);
                } else {
                    mTvDescription.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
