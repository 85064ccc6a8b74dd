package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A row of a form with a name and a value the user types (with a hint, and at most so many
 * characters when limited).
 */
public class TextNameValueEditLayout extends LinearLayout {

    private final TextView mTvName;
    private final EditText mEtValue;

    public TextNameValueEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_ctf_text_name_value_edit, this, true);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtValue = (EditText) findViewById(R.id.et_value);
    }

    public void setTvName(String name) {
        mTvName.setText(name);
    }

    public void setTvValueHit(String hint) {
        mEtValue.setHint(hint);
    }

    /** At most maxLength characters; the filter given, if any, applies too. */
    public void setLimitlength(int maxLength, InputFilter filter) {
        // setFilters replaces every earlier filter, including a maxLength from the layout and an
        // extra filter from an earlier call; the length filter runs first.
        mEtValue.setFilters(filter == null ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[]{new InputFilter.LengthFilter(maxLength), filter});
    }

    public void setTvValue(String value) {
        mEtValue.setText(value);
    }

    public String getTvValue() {
        // An empty field gives an empty string.
        return mEtValue.getText().toString();
    }
}
