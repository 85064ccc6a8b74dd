/*
 * Plays a repeating fireworks effect with two frame-animated image views stacked vertically: a
 * burst view on top and a rising trail below it. startAnimation posts a delayed first burst. When
 * a burst ends, its listener picks a new random burst, hides the burst view and plays the trail.
 * When the trail ends, its listener shows the burst view and plays the chosen burst after a random
 * delay. Because each listener starts the other view, the cycle keeps going until stopAnimation,
 * which stops both views and drops the shared Handler that startAnimation recreates.
 */
package com.nd.texteffect.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

public class FireworksItemView extends LinearLayout {
    private FrameAnimationImageView mIvFirework; // 背景图
    private FrameAnimationImageView mIvRise;
    private Random mRandom;
    private AnimationDrawable mRandomFireworkDrawable;
    private AnimationDrawable mRiseAnimationDrawable;
    private Handler mHandler;

    public AnimationDrawable[] mFireworksAnimationDrawables;

    public FireworksItemView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FireworksItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FireworksItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A Handler made with no arguments binds to the Looper of the thread that constructs the
        // view.
        mHandler = new Handler();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mIvFirework = new FrameAnimationImageView(getContext());
        mIvRise = new FrameAnimationImageView(getContext());

        // Adding the burst view first places it above the trail in the vertical layout.
        addView(mIvFirework);
        addView(mIvRise);



        // Both listeners are assigned here, before any animation can start. They are declared
        // further down without initializers, so field initialization does not reset them.
        mRiseListener = new FrameAnimationImageView.OnFrameAnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // Makes the burst view visible again, since the burst listener hid it before
                // starting the trail.
                mIvFirework.setVisibility(VISIBLE);
                mIvFirework.loadAnimation(mRandomFireworkDrawable, mFireworksListener, getRandomDelay());

            }
        };

        mFireworksListener = new FrameAnimationImageView.OnFrameAnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                getRandomRes();
                // Shows the frame at index 18 of the newly chosen burst as a still image, so each
                // burst animation list needs at least 19 frames.
                mIvFirework.setImageDrawable(mRandomFireworkDrawable.getFrame(18));
                mIvFirework.setVisibility(INVISIBLE);

                requestLayout();

                LinearLayout.LayoutParams fireworkLayoutParams = (LayoutParams) mIvRise.getLayoutParams();
                // The negative top margin of half the burst height pulls the trail up to overlap
                // the burst's lower half. requestLayout only schedules a new pass, so this reads
                // the height from the previous measure.
                fireworkLayoutParams.topMargin = -mIvFirework.getMeasuredHeight()/2;
                mIvRise.setLayoutParams(fireworkLayoutParams);

                mIvRise.loadAnimation(mRiseAnimationDrawable, mRiseListener);
            }
        };


        mRandom = new Random();
        mRiseAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.effecttext_animationlist_fireworks_rise);
        mFireworksAnimationDrawables = new AnimationDrawable[] {
                (AnimationDrawable) getResources().getDrawable(R.drawable.effecttext_animationlist_fireworks_blue),
                (AnimationDrawable) getResources().getDrawable(R.drawable.effecttext_animationlist_fireworks_pink),
                (AnimationDrawable) getResources().getDrawable(R.drawable.effecttext_animationlist_fireworks_yellow)
        };
    }

    private FrameAnimationImageView.OnFrameAnimationListener mRiseListener;
    private FrameAnimationImageView.OnFrameAnimationListener mFireworksListener;


    private void getRandomRes() {
        // Chooses uniformly among the three burst drawables loaded in init.
        mRandomFireworkDrawable = mFireworksAnimationDrawables[mRandom.nextInt(mFireworksAnimationDrawables.length)];

    }

    private int getRandomDelay() {
        // nextInt(4) gives 0 to 3, so the result is 0, 300, 600 or 900. Here it is used both as
        // the postDelayed delay in milliseconds and as the loadAnimation delay.
        return mRandom.nextInt(4) * 300;
    }

    public void setBackgroundFireworks(Drawable bgDrawable) {
        // Stopping first cancels the cycle and any pending start, so the static drawable set next
        // is not replaced by a running burst.
        stopAnimation();

        mIvFirework.setImageDrawable(bgDrawable);
    }

    /**
     * 播放动画
     */
    public void startAnimation() {
        mIvRise.setVisibility(VISIBLE);
        mIvFirework.setImageDrawable(null);
        // stopAnimation sets the Handler to null, so a start after a stop needs a new one.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Only the first start picks a burst here. Later starts reuse whichever burst was
                // chosen last.
                if (mRandomFireworkDrawable == null)
                    getRandomRes();

                mIvFirework.loadAnimation(mRandomFireworkDrawable, mFireworksListener, getRandomDelay());
            }
        }, getRandomDelay());

    }


    /**
     * 停止动画
     */
    public void stopAnimation() {
        mIvRise.stopAnimation();
        mIvFirework.stopAnimation();

        // After a stop, the burst view stays visible to show its current or background image, and
        // the trail is hidden.
        mIvFirework.setVisibility(VISIBLE);
        mIvRise.setVisibility(INVISIBLE);
        if (mHandler != null) {
            // Passing null removes every pending callback, including a delayed first burst, so a
            // stopped view cannot start later on its own.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
