package com.nd.sdp.android.ele.large.image.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A view for a large page image decoded from its file: fitted to the view, zoomable up to its
 * largest scale; a tap is told to the tap listener with where it fell.
 */
public class LargeImageView extends ImageView {

    /** Hears taps on the image, with the tap's place in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private float mMaxScale = 3f;
    private float mScale = 1f;
    private OnViewTapListener mOnViewTapListener;

    public LargeImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the image of the source; an unreadable file shows nothing. */
    public void setImage(ImageSource source) {
        setImageBitmap(BitmapFactory.decodeFile(source.getPath()));
        // A new image always starts at the fitted size, whatever the zoom was before.
        fitScale();
    }

    public void setMaxScale(float maxScale) {
        // The current zoom is not clamped again. The new limit applies from the next setScale.
        mMaxScale = maxScale;
    }

    /** Zooms, kept between the fitted size and the largest scale. */
    public void setScale(float scale) {
        // Clamped into [1, largest scale]. With a largest scale of 3, setScale(5) gives 3 and
        // setScale(0.5) gives 1. With a largest scale below 1 the result is always 1.
        mScale = Math.max(1f, Math.min(scale, mMaxScale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    public float getScale() {
        return mScale;
    }

    /** Back to the whole image fitted in the view. */
    public void fitScale() {
        setScale(1f);
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        mOnViewTapListener = onViewTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every finger lift is reported as a tap, whatever the gesture before it, and the event is
        // then consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnViewTapListener != null) {
            mOnViewTapListener.onViewTap(this, event.getX(), event.getY());
            return true;
        }
        // Claiming ACTION_DOWN while a listener is set is what brings the later ACTION_UP to this
        // view. Without it a non-clickable ImageView drops the gesture.
        return super.onTouchEvent(event)
                || (event.getAction() == MotionEvent.ACTION_DOWN && mOnViewTapListener != null);
    }
}
