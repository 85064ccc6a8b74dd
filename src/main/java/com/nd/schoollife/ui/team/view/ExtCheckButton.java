package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A text button of the section form that is checked or not (tags, categories); checked it is
 * drawn on the forum's colour.
 */
public class ExtCheckButton extends TextView {

    private boolean mChecked;

    public ExtCheckButton(Context context) {
        this(context, null);
    }

    public ExtCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Runs after the attributes are applied, so the unchecked colour replaces any background
        // set in the layout.
        setCheck(false);
    }

    public boolean getCheck() {
        return mChecked;
    }

    public void setCheck(boolean checked) {
        mChecked = checked;
        // The background is set on every call, even when the state is unchanged.
        setBackgroundResource(checked ? R.color.forum_check_button_checked : R.color.forum_check_button_normal);
    }
}
