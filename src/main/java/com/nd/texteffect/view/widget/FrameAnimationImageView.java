/*
 * Drives frame playback itself instead of starting the AnimationDrawable. Each frame is set as the
 * image drawable, then a Handler post waits that frame's duration before the next frame is shown.
 * loadAnimation cancels any pending playback, waits the delay, calls onStart and shows frame 0,
 * and onEnd fires once the last frame's duration has passed. Every step is posted on the one
 * handler, so stopAnimation removes all pending steps at once.
 */
package com.nd.texteffect.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an AnimationDrawable once, frame by frame, after an optional delay, and tells its
 * listener when the first frame shows and when the last frame has had its time.
 */
public class FrameAnimationImageView extends ImageView {

    public interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * Bound to the main looper so that frame changes run on the UI thread, whichever thread calls
     * loadAnimation.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FrameAnimationImageView(Context context) {
        super(context);
    }

    public FrameAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAnimation(AnimationDrawable drawable, OnFrameAnimationListener listener) {
        loadAnimation(drawable, listener, 0);
    }

    public void loadAnimation(final AnimationDrawable drawable, final OnFrameAnimationListener listener, int delay) {
        // Cancelling first keeps the steps of an earlier animation from interleaving with this
        // one.
        stopAnimation();
        // With no drawable or no frames, no callback fires at all, neither onStart nor onEnd.
        if (drawable == null || drawable.getNumberOfFrames() == 0) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                showFrame(drawable, 0, listener);
            }
        }, delay);
    }

    private void showFrame(final AnimationDrawable drawable, final int index, final OnFrameAnimationListener listener) {
        setImageDrawable(drawable.getFrame(index));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with three frames of 100 ms each: frame 0 shows after the delay, frame 1
                // 100 ms later and frame 2 200 ms later, and onEnd fires 300 ms later.
                if (index + 1 < drawable.getNumberOfFrames()) {
                    showFrame(drawable, index + 1, listener);
                } else if (listener != null) {
                    listener.onEnd();
                }
            }
        }, drawable.getDuration(index));
    }

    public void stopAnimation() {
        // Passing null removes every callback and message of this handler, so a stopped animation
        // never gets onEnd.
        mHandler.removeCallbacksAndMessages(null);
    }
}
