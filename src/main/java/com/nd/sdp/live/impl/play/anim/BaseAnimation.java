package com.nd.sdp.live.impl.play.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shows and hides a bar of the play screen with a slide. A shown bar hides itself after
 * {@link #AUTO_HIDE_MILLIS}, unless its listener asks to keep it (breakWhenHide, e.g. while the
 * keyboard is up).
 */
public abstract class BaseAnimation {

    public static final long AUTO_HIDE_MILLIS = 5000;
    private static final long DURATION_MILLIS = 300;

    public interface IAnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAutoHideFinish();

        /** True keeps the bar shown when it would hide. */
        boolean breakWhenHide();
    }

    protected final View view;
    private final IAnimationListener listener;
    /**
     * Bound to the main looper, so the auto hide runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            // onAutoHideFinish is called even when breakWhenHide kept the bar shown.
            hide();
            listener.onAutoHideFinish();
        }
    };

    protected BaseAnimation(View view, IAnimationListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /** The slide that brings the bar in. */
    protected abstract Animation createShowAnimation();

    /** The slide that takes the bar out. */
    protected abstract Animation createHideAnimation();

    public void show() {
        // Cancels the pending hide, so each show starts the 5000 ms count again.
        handler.removeCallbacks(autoHide);
        // A bar already shown gets no second slide; only its timer restarts.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            run(createShowAnimation());
        }
        handler.postDelayed(autoHide, AUTO_HIDE_MILLIS);
    }

    public void hide() {
        // The pending hide is cancelled even when the hide is then refused, so a kept bar stays up
        // until the next show.
        handler.removeCallbacks(autoHide);
        if (listener.breakWhenHide() || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Visibility changes before the slide starts, so an immediate show or hide already sees
        // the new state.
        view.setVisibility(View.GONE);
        run(createHideAnimation());
    }

    private void run(Animation animation) {
        // Every slide, in or out, lasts 300 ms.
        animation.setDuration(DURATION_MILLIS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
