package com.nd.hy.android.refactor.elearning.template.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.refactor.elearning.template.event.Event;
import com.nd.hy.android.refactor.elearning.template.util.CardPageUtils;
import com.nd.hy.android.refactor.elearning.template.util.FastClickUtils;
import com.nd.hy.android.refactor.elearning.template.util.StringUtil;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.hy.android.refactor.elearning.template.widget.RingPlayProgressBar;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

/**
 * The holder that the cards of templates A, D, E and U share: the labels label01 to label08,
 * the pictures image01 and image02 and the ring progress01 that the card's layout has (absent ones
 * are skipped); a label is shown only when it has text, a picture loads with the placeholder, a
 * tap opens the card's page and a long press hands the bound item to the event bus.
 */
class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * The order matters: the i-th argument of setLabels goes to the i-th id here.
     */
    private static final int[] LABEL_IDS = {R.id.label01, R.id.label02, R.id.label03, R.id.label04,
            R.id.label05, R.id.label06, R.id.label07, R.id.label08};

    private final TextView[] mLabels = new TextView[LABEL_IDS.length];
    private final ImageView mImage01;
    private final ImageView mImage02;
    private final RingPlayProgressBar mProgress01;

    CardViewHolder(@NonNull View itemView) {
        super(itemView);
        for (int i = 0; i < LABEL_IDS.length; i++) {
            // findViewById gives null for an id the layout lacks. Every setter skips null views.
            mLabels[i] = (TextView) itemView.findViewById(LABEL_IDS[i]);
        }
        mImage01 = (ImageView) itemView.findViewById(R.id.image01);
        mImage02 = (ImageView) itemView.findViewById(R.id.image02);
        mProgress01 = (RingPlayProgressBar) itemView.findViewById(R.id.progress01);
    }

    /** Shows the labels in order, label01 first. */
    void setLabels(CharSequence... labels) {
        // Labels beyond eight are ignored. Views past the last label passed are left untouched,
        // not hidden.
        for (int i = 0; i < labels.length && i < mLabels.length; i++) {
            TextView view = mLabels[i];
            if (view == null) {
                continue;
            }
            if (StringUtil.isNotBlank(labels[i])) {
                view.setVisibility(View.VISIBLE);
                view.setText(labels[i]);
            } else {
                // GONE, not INVISIBLE, so a blank label takes no space.
                view.setVisibility(View.GONE);
            }
        }
    }

    /** Loads the pictures in order, image01 first. */
    void setImages(String... urls) {
        // Only two picture slots exist. Further URLs are ignored.
        ImageView[] views = {mImage01, mImage02};
        for (int i = 0; i < urls.length && i < views.length; i++) {
            if (views[i] != null) {
                Glide.with(views[i].getContext()).load(FixedEbpUrl.from(urls[i]))
                        .placeholder(R.drawable.ele_vtnew_img_default_1).into(views[i]);
            }
        }
    }

    void setProgress(Integer percent) {
        if (mProgress01 != null) {
            // A null percent shows as 0.
            mProgress01.setProgress(percent == null ? 0 : percent);
        }
    }

    void bindClicks(final TempViewModel model) {
        // Each bind replaces both listeners, so a recycled card never acts on its earlier model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils is static, so a tap on any card within 500 ms of an accepted tap
                // is dropped.
                if (!FastClickUtils.isFastDoubleClick()) {
                    CardPageUtils.INSTANCE.goPage(itemView.getContext(), model);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no tap follows it.
                Event.ONLONGCLICK.send(v.getContext(), model.getObject());
                return true;
            }
        });
    }
}
