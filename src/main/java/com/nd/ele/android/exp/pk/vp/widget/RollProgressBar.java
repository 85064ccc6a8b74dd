package com.nd.ele.android.exp.pk.vp.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The PK score bar: a seek bar that rolls to a new progress instead of jumping.
 */
public class RollProgressBar extends SeekBar {

    public RollProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressAnim(int progress, long durationMs) {
        // ObjectAnimator sets the "progress" property each frame, starting from the current value.
        ObjectAnimator.ofInt(this, "progress", getProgress(), progress).setDuration(durationMs).start();
    }
}
