/*
 * Clickable refresh icon that spins while a refresh runs. A click asks the registered listener
 * whether it handles the refresh; on true the icon starts rotating and keeps rotating until
 * stopRoting is called. While it spins, further clicks are ignored and the listener is not called
 * again.
 */
package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;

public class RefreshBtn extends RelativeLayout {

    private ImageView mImageView;
    private final Matrix mHeaderImageMatrix;
    private final Animation mRotateAnimation;
    /**
     * Length of one rotation cycle in milliseconds.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    /**
     * True from refreshingImpl until stopRoting; it gates both click handling and restarting the
     * animation.
     */
    private boolean isRoting = false;
    private Context mContext;


    public boolean isRoting() {
        return isRoting;
    }

    private RefreshBtnOnClickListener mOnClickListener;


    public RefreshBtn(final Context context) {
        this(context, null);
    }

    public RefreshBtn(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param mOnClickListener
     * @Description 设置刷新按钮的点击事件
     */
    public void setRefreshOnClickListener(RefreshBtnOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Returning true starts the spinner, so the caller must later call stopRoting; returning false
     * leaves the icon still.
     */
    public interface RefreshBtnOnClickListener {
        /**
         * @return 是否处理点击事件
         */
        public boolean onRefreshOnClick(RefreshBtn mBtn);
    }


    public RefreshBtn(final Context context, final AttributeSet attrs, final int styleDefault) {
        super(context, attrs, styleDefault);
        this.mContext = context;
        initView();
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mHeaderImageMatrix = new Matrix();
        mImageView.setImageMatrix(mHeaderImageMatrix);
        // Rotates from 0 to -720 degrees around the image's own center, two counter-clockwise
        // turns per 1200 ms cycle at constant speed, restarting from 0 forever.
        mRotateAnimation = new RotateAnimation(0, -720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);

    }

    /**
     * Runs before the matrix and animation are created in the constructor; the click listener only
     * touches them on a click, after construction has finished.
     */
    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.forum_refresh_btn, null);
        mImageView = (ImageView) v.findViewById(R.id.iv_refresh);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(v);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnClickListener != null && !isRoting) {
                    if (mOnClickListener.onRefreshOnClick(RefreshBtn.this)) {
                        refreshingImpl();
                    }
                }
            }
        });

    }

    /**
     * Calling it while already spinning does nothing, so the animation is not restarted mid-turn.
     */
    public void refreshingImpl() {
        if (!isRoting){
            isRoting = true;
            mImageView.startAnimation(mRotateAnimation);
        }
    }

    /**
     * Also works when not spinning: it clears any animation, returns the image matrix to identity
     * and lets clicks reach the listener again.
     */
    public void stopRoting() {
        mImageView.clearAnimation();
        resetImageRotation();
        isRoting = false;
    }

    private void resetImageRotation() {
        if (null != mHeaderImageMatrix) {
            mHeaderImageMatrix.reset();
            mImageView.setImageMatrix(mHeaderImageMatrix);
        }
    }
}
