package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The title bar of a page of my study: a left button (back when it has no text of its own) and
 * the title in the middle.
 */
public class SimpleHeader extends LinearLayout {

    private final Button mLeftView;
    private final TextView mCenterView;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the views below are its children.
        LayoutInflater.from(context).inflate(R.layout.ele_mystudy_simple_header, this, true);
        mLeftView = (Button) findViewById(R.id.ele_mystudy_header_left);
        mCenterView = (TextView) findViewById(R.id.ele_mystudy_header_center);
    }

    public void bindLeftView(String text, View.OnClickListener listener) {
        // Only null gets the back label; an empty string shows an empty button.
        mLeftView.setText(text == null ? getContext().getString(R.string.ele_mystudy_header_back) : text);
        mLeftView.setOnClickListener(listener);
    }

    public void setCenterText(String text) {
        mCenterView.setText(text);
    }
}
