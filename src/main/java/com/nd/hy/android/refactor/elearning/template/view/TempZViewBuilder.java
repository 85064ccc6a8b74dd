/*
 * Builds and binds one RecyclerView row type for TempZModel data. build inflates the row layout,
 * buildViewHolder wraps it in Holder, and Holder looks up its eight child views once so each
 * rebind reuses them. populateView copies every model field into its view and picks a visibility
 * per field. It also loads the cover image with Glide and attaches click and long-click listeners
 * that capture the model being bound. Rows are recycled, so most fields also reset their view on
 * the blank path; a model of any other type leaves the row exactly as it was.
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
import com.nd.hy.android.refactor.elearning.template.vm.TempZModel;
import com.nd.hy.android.refactor.elearning.template.widget.HighLightTextView;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

public class TempZViewBuilder implements ITempViewBuilder {

    /**
     * Static final, so the id is taken from TypeIdCounter once, when this class is first
     * initialized, and then stays fixed for the process.
     */
    public static final int VIEW_TYPE_TEMP_Z = TypeIdCounter.genIdForType();

    public TempZViewBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the XML layout params are resolved against parent, but the row
        // is not added to it; RecyclerView adds the view itself.
        return inflater.inflate(R.layout.ele_new_vt_refactor_temp_z, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(build(inflater, parent));
    }

    /**
     * Child view references are looked up once per inflated row in the constructor and then reused
     * by every populateView call on that row.
     */
    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        ImageView mImage01;
        ImageView mImage02;
        TextView mLabel05;
        HighLightTextView mLabel01;
        TextView mLabel02;
        TextView mLabel03;
        TextView mLabel04;
        TextView mLabel06;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mImage01 = itemView.findViewById(R.id.image01);
            mImage02 = itemView.findViewById(R.id.image02);
            mLabel05 = itemView.findViewById(R.id.label05);
            mLabel01 = itemView.findViewById(R.id.label01);
            mLabel02 = itemView.findViewById(R.id.label02);
            mLabel03 = itemView.findViewById(R.id.label03);
            mLabel04 = itemView.findViewById(R.id.label04);
            mLabel06 = itemView.findViewById(R.id.label06);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(TempViewModel model) {
            // Any other model type, including null, fails this check and makes the call a no-op,
            // so the row keeps whatever a previous bind left in it.
            if (model instanceof TempZModel) {
                final TempZModel modelZ = ((TempZModel) model);

                // The blank branch writes an empty string so a recycled row does not keep the
                // previous item's title; the visibility of this view is never changed.
                if (!StringUtil.isBlank(modelZ.getLabel01())) {
                    mLabel01.setHighLightText(modelZ.getLabel01().toString());
                }else {
                    mLabel01.setHighLightText("");
                }
                // On the blank path the old text is not cleared, only hidden, so it stays in the
                // view until the next non-blank bind.
                if (!StringUtil.isBlank(modelZ.getLabel02())) {
                    mLabel02.setText(modelZ.getLabel02());
                    mLabel02.setVisibility(View.VISIBLE);
                }else {
                    mLabel02.setVisibility(View.INVISIBLE);//占据内容，但是不可见
                }
                if (!StringUtil.isBlank(modelZ.getLabel03())) {
                    mLabel03.setText(modelZ.getLabel03());
                    mLabel03.setVisibility(View.VISIBLE);
                }else{
                    mLabel03.setVisibility(View.INVISIBLE);
                }
                // The mImage02 visibility set here is always overwritten by the block below.
                // Example: label04 is "x" but image02 is blank, and the icon still ends GONE. Or
                // label04 is blank but image02 resolves to a drawable, and the icon ends VISIBLE.
                if (!StringUtil.isBlank(modelZ.getLabel04())) {
                    mLabel04.setText(modelZ.getLabel04());
                    mLabel04.setVisibility(View.VISIBLE);
                    mImage02.setVisibility(View.VISIBLE);
                }else{
                    mLabel04.setVisibility(View.INVISIBLE);
                    mImage02.setVisibility(View.GONE);
                }
                // image02 holds a key that ImageResource.getdrawable maps to a drawable id. A
                // result of 0 is treated as no match, and the icon is removed from layout with
                // GONE.
                String imgType = modelZ.getImage02();
                if (!StringUtil.isBlank(imgType)) {
                    int resId = ImageResource.getdrawable(imgType);
                    if (resId != 0) {
                        mImage02.setVisibility(View.VISIBLE);
                        mImage02.setImageResource(resId);
                    }else{
                        mImage02.setVisibility(View.GONE);
                    }
                }else{
                    mImage02.setVisibility(View.GONE);
                }
                if (!StringUtil.isBlank(modelZ.getLabel05())) {
                    mLabel05.setText(modelZ.getLabel05());
                    mLabel05.setVisibility(View.VISIBLE);
                }else {
                    mLabel05.setVisibility(View.INVISIBLE);
                }
                // The blank branch clears the text but leaves the visibility as the layout or an
                // earlier bind set it, so the view may stay visible and empty.
                if (!StringUtil.isBlank(modelZ.getLabel06())) {
                    mLabel06.setText(modelZ.getLabel06());
                    mLabel06.setVisibility(View.VISIBLE);
                }else{
                    mLabel06.setText("");
                }

                // into(mImage01) replaces any request still pending on this view. A recycled row
                // therefore shows the placeholder and then this model's image, not a late result
                // for the previous item.
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelZ.getImage01()))
                        .placeholder(R.drawable.ele_vtnew_img_default_1)
                        .into(mImage01);

                // A new listener is set on each bind, replacing the previous one. It captures
                // modelZ, so a tap opens the page for the item bound last, and taps that
                // FastClickUtils reports as a fast repeat are dropped.
                itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (FastClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        CardPageUtils.INSTANCE.goPage(itemView.getContext(), modelZ);
                    }
                });

                // Returning true consumes the long press, so the normal click handler does not
                // also run. The event carries modelZ.getObject(), not the model itself.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        Event.ONLONGCLICK.send(v.getContext(), modelZ.getObject());
                        return true;
                    }
                });

            }
        }
    }

}
