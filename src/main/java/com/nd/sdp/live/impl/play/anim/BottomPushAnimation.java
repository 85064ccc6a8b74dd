/*
 * Supplies the two slides that BaseAnimation runs to show and hide a bar at the bottom of the
 * screen. Timing, listeners and auto-hide come from BaseAnimation. The distances are fractions of
 * the bar's own size.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides a bottom bar, sliding up from below the screen.
 */
public class BottomPushAnimation extends BaseAnimation {

    public BottomPushAnimation(View view, IAnimationListener listener) {
        super(view, listener);
    }

    @Override
    protected Animation createShowAnimation() {
        // Y goes from 1 (one full bar height below its place, off screen) to 0 (in place), and X
        // stays 0, so the bar rises into view.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
    }

    @Override
    protected Animation createHideAnimation() {
        // The reverse: Y goes from 0 to 1, so the bar leaves downward by its own height.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
    }
}
