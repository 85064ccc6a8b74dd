package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A switch whose state can be set from code without telling its listener, so showing a stored
 * state does not act on it again.
 */
public class ExtendSwitchCompat extends SwitchCompat {
    /**
     * Kept here because CompoundButton has no getter for its listener.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public ExtendSwitchCompat(Context context) {
        super(context);
    }

    public ExtendSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; the listener is not called. */
    public void setCheckedFromCode(boolean checked) {
        // setChecked calls the listener, so it is taken off for this one call and put back after;
        // mListener is null when none was set.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
