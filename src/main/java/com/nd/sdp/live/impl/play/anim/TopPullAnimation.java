/*
 * Supplies the two slides that BaseAnimation runs to show and hide a bar at the top of the screen.
 * The distances are measured in the bar's own height.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides the top bar, sliding down from above the screen.
 */
public class TopPullAnimation extends BaseAnimation {

    public TopPullAnimation(View view, IAnimationListener listener) {
        super(view, listener);
    }

    @Override
    protected Animation createShowAnimation() {
        // Y goes from -1 (one bar height above its place) to 0, so the bar comes down into view.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
    }

    @Override
    protected Animation createHideAnimation() {
        // Y goes from 0 to -1, so the bar leaves upward by its own height.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
    }
}
