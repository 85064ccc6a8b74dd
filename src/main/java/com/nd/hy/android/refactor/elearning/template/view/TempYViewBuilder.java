/*
 * Binds a TempYModel to an image card row: the builder inflates the row layout, and its Holder
 * caches four labels and two images once, then fills them on each bind. label01 and label02 take
 * highlighted text, and label03 and label04 show or go INVISIBLE. image02 is a local icon looked
 * up through ImageResource, while image01 loads from a URL through Glide with a placeholder.
 * populateView also resets the click listener, which opens the card page unless the tap comes too
 * fast, and the long-click listener, which sends the model's object as an Event.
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
import com.nd.hy.android.refactor.elearning.template.util.FastClickUtils;
import com.nd.hy.android.refactor.elearning.template.util.ImageResource;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.vm.TempYModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

/**
 * Description : 模版Y 视图实现类
 */
public class TempYViewBuilder implements ITempViewBuilder {

    /**
     * Initialized once at class load by TypeIdCounter.genIdForType. It is not a compile-time
     * constant, so it cannot be a switch case label.
     */
    public final static int VIEW_TYPE_TEMP_Y = TypeIdCounter.genIdForType();

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {

        // The row is inflated without attaching it; RecyclerView adds it to parent itself.
        return inflater.inflate(R.layout.ele_new_vt_refactor_temp_y, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the new row in a Holder, whose constructor looks up the child views once.
        return new Holder(build(inflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {
        HighLightTextView mLabel01;
        HighLightTextView mLabel02;
        TextView mLabel03;
        TextView mLabel04;
        ImageView mImage01;
        ImageView mImage02;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mImage01 = (ImageView) itemView.findViewById(R.id.image01);
            mImage02 = (ImageView) itemView.findViewById(R.id.image02);
            mLabel01 = (HighLightTextView) itemView.findViewById(R.id.label01);
            mLabel02 = (HighLightTextView) itemView.findViewById(R.id.label02);
            mLabel03 = (TextView) itemView.findViewById(R.id.label03);
            mLabel04 = (TextView) itemView.findViewById(R.id.label04);
        }

        @Override
        public void populateView(TempViewModel model) {
            // Other model types are ignored, and the row keeps what a previous bind set.
            if (model instanceof TempYModel) {
                final TempYModel tempModel = (TempYModel) model;
                if (!StringUtil.isBlank(tempModel.getLabel01())) {
                    mLabel01.setHighLightText(tempModel.getLabel01().toString());
                } else {
                    // Blank clears only the text; label01's visibility is never changed here.
                    mLabel01.setText("");
                }
                if (!StringUtil.isBlank(tempModel.getLabel02())) {
                    mLabel02.setHighLightText(tempModel.getLabel02().toString());
                    mLabel02.setVisibility(View.VISIBLE);
                } else {
                    mLabel02.setVisibility(View.INVISIBLE);
                }
                // label03
                if (!StringUtil.isBlank(tempModel.getLabel03())) {
                    mLabel03.setText(tempModel.getLabel03());
                    mLabel03.setVisibility(View.VISIBLE);
                    // The image02 block below sets mImage02's visibility in every branch, so that
                    // block decides the final state. For example, with label03 "12" and image02
                    // blank, mImage02 ends up GONE.
                    mImage02.setVisibility(View.VISIBLE);
                } else {
                    mImage02.setVisibility(View.GONE);
                    mLabel03.setVisibility(View.INVISIBLE);
                }
                // image02
                if (!StringUtil.isBlank(tempModel.getImage02())) {
                    // ImageResource returns 0 when the type string has no drawable, and then the
                    // icon is hidden instead of showing stale art from a recycled row.
                    int resId = ImageResource.getdrawable(tempModel.getImage02());
                    if (resId != 0) {
                        mImage02.setVisibility(View.VISIBLE);
                        mImage02.setImageResource(resId);
                    } else {
                        mImage02.setVisibility(View.GONE);
                    }
                } else {
                    mImage02.setVisibility(View.GONE);
                }
                // label04
                if (!StringUtil.isBlank(tempModel.getLabel04())) {
                    mLabel04.setText(tempModel.getLabel04());
                    mLabel04.setVisibility(View.VISIBLE);
                } else {
                    mLabel04.setVisibility(View.INVISIBLE);
                }

                // Unlike row V, no rounded transformation is applied here. The placeholder shows
                // while the URL loads or if loading fails.
                Glide.with(itemView.getContext()).load(FixedEbpUrl.from(tempModel.getImage01())).placeholder(R.drawable.ele_vtnew_img_default_1)
                        .into(mImage01);
                // Re-set on every bind so a recycled row navigates with its current model. The
                // FastClickUtils check drops a tap that follows the previous one too closely.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtils.isFastDoubleClick()) {
                            CardPageUtils.INSTANCE.goPage(itemView.getContext(),tempModel);
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Event.ONLONGCLICK.send(v.getContext(), tempModel.getObject());
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        }
    }
}
