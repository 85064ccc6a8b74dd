package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A page's title bar: the back button on the left, the title, and a button on the right.
 */
public class SimpleHeader extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final ImageView mRightView;

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.ele_ctf_simple_header, this, true);
        mLeftView = (TextView) findViewById(R.id.tv_header_left);
        mCenterView = (TextView) findViewById(R.id.tv_header_center);
        mRightView = (ImageView) findViewById(R.id.iv_header_right);
    }

    public View getLeftView() {
        return mLeftView;
    }

    /** The left button with the text given (none: the back arrow) and what a tap does. */
    public void bindLeftView(String text, OnClickListener listener) {
        if (text != null) {
            mLeftView.setText(text);
        }
        // A null listener makes the left button do nothing on tap.
        mLeftView.setOnClickListener(listener);
    }

    public void bindRightView(int iconId, String description, OnClickListener listener) {
        // iconId must be a drawable resource id.
        mRightView.setImageResource(iconId);
        mRightView.setContentDescription(description);
        // Only this call makes the right button visible; without it, the layout's own visibility
        // stands.
        mRightView.setVisibility(VISIBLE);
        mRightView.setOnClickListener(listener);
    }

    public void setCenterText(String text) {
        mCenterView.setText(text);
    }

    public void setCenterText(int textId) {
        mCenterView.setText(textId);
    }
}
