/*
 * Binds a TempVModel to one card row of a RecyclerView: the builder inflates the row layout, and
 * its Holder looks up the image, two highlighted labels, the star view and a plain label once,
 * then fills them on every bind. populateView shows or hides label02 and label04 by blankness,
 * feeds label03 to the star view as a rating, and loads image01 through Glide with rounded
 * corners. It also replaces the click and long-click listeners so they act on the model just
 * bound. A tap opens the card page through CardPageUtils unless it follows the previous tap too
 * quickly, and a long press sends the model's object as an Event.
 */
package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.TypeIdCounter;
import com.nd.hy.android.refactor.elearning.template.event.Event;
import com.nd.hy.android.refactor.elearning.template.util.CardPageUtils;
import com.nd.hy.android.refactor.elearning.template.util.DimensUtils;
import com.nd.hy.android.refactor.elearning.template.util.FastClickUtils;
import com.nd.hy.android.refactor.elearning.template.util.GlideRoundTransformation;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempVModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;
import com.nd.hy.android.refactor.elearning.template.widget.StarView;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

/**
 * Description : 模版V 视图实现类
 */
public class TempVViewBuilder implements ITempViewBuilder {

    /**
     * Set once when the class is initialized, from whatever TypeIdCounter.genIdForType returns
     * then. Because it comes from a method call it is not a compile-time constant, so it cannot
     * serve as a switch case label.
     */
    public final static int VIEW_TYPE_TEMP_V = TypeIdCounter.genIdForType();

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {

        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's params be built for that container.
        return inflater.inflate(R.layout.ele_new_vt_refactor_temp_v, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The Holder constructor resolves every child view once here, so populateView never has to
        // search the tree again.
        return new Holder(build(inflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {
        HighLightTextView mLabel01;
        HighLightTextView mLabel02;
        StarView mLabel03;
        TextView mLabel04;
        ImageView mImage01;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mImage01 = (ImageView) itemView.findViewById(R.id.image01);
            mLabel01 = (HighLightTextView) itemView.findViewById(R.id.label01);
            mLabel02 = (HighLightTextView) itemView.findViewById(R.id.label02);
            mLabel03 = (StarView) itemView.findViewById(R.id.label03);
            mLabel04 = (TextView) itemView.findViewById(R.id.label04);
        }

        @Override
        public void populateView(TempViewModel model) {
            // Any other model type leaves the row untouched, so the views and listeners keep
            // whatever an earlier bind set.
            if (model instanceof TempVModel) {
                final TempVModel tempModel = (TempVModel) model;
                // label01 is not blank-checked, so getLabel01 must not return null, or toString
                // throws NullPointerException.
                mLabel01.setHighLightText(tempModel.getLabel01().toString());
                // Both branches set visibility because a recycled row may still carry the state of
                // its previous item.
                if (StringUtil.isNotBlank(tempModel.getLabel02())) {
                    mLabel02.setVisibility(View.VISIBLE);
                    mLabel02.setHighLightText(tempModel.getLabel02().toString());
                } else {
                    mLabel02.setVisibility(View.GONE);
                }
                // Label03 must parse as a float, for example "4.5"; a non-numeric value throws
                // NumberFormatException. When blank, the star view shows no stars, as a new row
                // does.
                if (StringUtil.isNotBlank(tempModel.getLabel03().toString())) {
                    mLabel03.showStar(Float.parseFloat(tempModel.getLabel03().toString()));
                } else {
                    mLabel03.showStar(0);
                }
                if (StringUtil.isNotBlank(tempModel.getLabel04())) {
                    mLabel04.setVisibility(View.VISIBLE);
                    mLabel04.setText(tempModel.getLabel04());
                } else {
                    mLabel04.setVisibility(View.GONE);
                }
                // The placeholder shows while the image loads or if it fails. The corner radius is
                // 13 dp, turned into pixels for the current screen density before it is passed to
                // GlideRoundTransformation.
                Glide.with(itemView.getContext()).load(FixedEbpUrl.from(tempModel.getImage01())).placeholder(R.drawable.general_picture_place_normal)
                        .transform(new GlideRoundTransformation(itemView.getContext(), DimensUtils.dip2px(itemView.getContext(), 13)))
                        .into(mImage01);
                // A new listener is installed on every bind so that a recycled row navigates with
                // its current model, not the one it held before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtils.isFastDoubleClick()) {
                            CardPageUtils.INSTANCE.goPage(itemView.getContext(), tempModel);
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Event.ONLONGCLICK.send(v.getContext(), tempModel.getObject());
                        // Returning true consumes the long press, so the normal click does not
                        // also fire and navigation is not triggered.
                        return true;
                    }
                });
            }
        }
    }
}
