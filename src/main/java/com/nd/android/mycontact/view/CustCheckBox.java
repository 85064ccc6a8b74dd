/*
 * A three-state check box for an org tree row, drawn as a plain coloured background rather than an
 * image. Every constructor starts it unchecked. setState stores the state and picks the colour for
 * it in the same step, so getState always matches the colour shown.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.android.mycontact.bean.CheckNodeState;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * The check box of an org tree row, with a third, partly checked state; each state shows its own
 * colour.
 */
public class CustCheckBox extends ImageView {
    private CheckNodeState mState = CheckNodeState.uncheck;

    public CustCheckBox(Context context) {
        super(context);
        setState(CheckNodeState.uncheck);
    }

    public CustCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(CheckNodeState.uncheck);
    }

    public CustCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setState(CheckNodeState.uncheck);
    }

    public CheckNodeState getState() {
        return mState;
    }

    /**
     * Any state other than check or soncheck, including null, gets the unchecked colour. The
     * colour resource is looked up again on every call.
     */
    public void setState(CheckNodeState state) {
        mState = state;
        int colour = state == CheckNodeState.check ? R.color.org_tree_check_box_checked
                : state == CheckNodeState.soncheck ? R.color.org_tree_check_box_part_checked
                : R.color.org_tree_check_box_unchecked;
        setBackgroundColor(getResources().getColor(colour));
    }
}
