/*
 * Builds an exam page's title bar in code as one horizontal row: a back text, a centre title that
 * takes the remaining width, and a right button that stays hidden until bindRightView shows it.
 * The back text does nothing until bindBackAction ties it to an activity.
 */
package com.nd.ele.android.exp.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The title bar of the exam pages: back on the left (closes the page), the title in the middle,
 * an optional button (icon and text) on the right.
 */
public class ExpComSkinHeader extends LinearLayout {

    private final TextView mTvBack;
    private final TextView mTvCenter;
    private final TextView mTvRight;

    public ExpComSkinHeader(Context context) {
        this(context, null);
    }

    public ExpComSkinHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvBack = new TextView(context);
        mTvBack.setText(R.string.ele_exp_pk_back);
        addView(mTvBack);
        mTvCenter = new TextView(context);
        mTvCenter.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the space between back and right, so its
        // centred text sits between those two rather than in the middle of the whole bar.
        addView(mTvCenter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTvRight = new TextView(context);
        mTvRight.setVisibility(GONE);
        addView(mTvRight);
    }

    public void bindBackAction(final Activity activity) {
        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed rather than finishing directly, so the activity's own
                // back handling, including its fragment back stack, runs first.
                activity.onBackPressed();
            }
        });
    }

    public void setCenterText(int textResId) {
        setCenterText(getContext().getText(textResId));
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public View getRightView() {
        return mTvRight;
    }

    /** The right button; no icon, no text and no listener hide it. */
    public void bindRightView(int iconResId, String text, OnClickListener listener) {
        // Any one of the three shows the button; for example icon 0, text "" and a listener still
        // give a tappable empty button, and all three absent hide it.
        boolean shown = iconResId != 0 || (text != null && !text.isEmpty()) || listener != null;
        mTvRight.setVisibility(shown ? VISIBLE : GONE);
        mTvRight.setText(text);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        mTvRight.setOnClickListener(listener);
    }
}
