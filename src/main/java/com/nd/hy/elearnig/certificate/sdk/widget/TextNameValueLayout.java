package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A row of a form that shows a name and a value chosen elsewhere (a tap on the row chooses).
 */
public class TextNameValueLayout extends LinearLayout {

    private final TextView mTvName;
    private final TextView mTvValue;

    public TextNameValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.ele_ctf_text_name_value, this, true);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setTvName(String name) {
        mTvName.setText(name);
    }

    public void setTvValue(String value) {
        mTvValue.setText(value);
    }

    public String getTvValue() {
        // Empty when no value was set.
        return mTvValue.getText().toString();
    }
}
