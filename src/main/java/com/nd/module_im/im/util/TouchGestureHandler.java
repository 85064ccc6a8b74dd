package com.nd.module_im.im.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events a view or screen hands it into gestures: down, move, up, click, long
 * click (held still for the long-press time), and, with two fingers, the second finger down and
 * the zoom (the distance between the fingers against the distance when the second came down).
 * Positions are those of the events (relative to the view that got them). Subclasses override the
 * gestures they want; each returns whether it used the event.
 */
public abstract class TouchGestureHandler {

    /**
     * Compared with event coordinates as they come, in pixels, not scaled for screen density.
     */
    private static final int TOUCH_SLOP = 8;

    /**
     * Main looper, so the long press runs on the main thread whatever thread built the handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private float mStartDistance;
    private boolean mMoved;
    private boolean mLongClicked;
    private boolean mTwoFingers;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            // A move past the slop or a second finger before the timeout stops the long click. It
            // reports the last position seen.
            if (!mMoved && !mTwoFingers) {
                mLongClicked = onLongClick(mLastX, mLastY);
            }
        }
    };

    /** Hands one touch event to the handler. */
    public boolean onTouched(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mMoved = false;
                mLongClicked = false;
                mTwoFingers = false;
                // A long press still pending from an earlier gesture is dropped first, so only one
                // is ever waiting.
                mHandler.removeCallbacks(mLongPress);
                mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                return onDown(mDownX, mDownY);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom. A third finger coming down is ignored.
                if (event.getPointerCount() == 2) {
                    mTwoFingers = true;
                    mHandler.removeCallbacks(mLongPress);
                    mStartDistance = distance(event);
                    return onDoubleTouchTown();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mTwoFingers && event.getPointerCount() >= 2) {
                    // Two fingers that came down at the same point give a start distance of 0. No
                    // zoom is reported then, so nothing is divided by zero.
                    if (mStartDistance > 0) {
                        // Fingers 100 px apart at the start and 150 px now give a scale of 1.5.
                        return onZoom(distance(event) / mStartDistance, (event.getY(0) + event.getY(1)) / 2);
                    }
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                // Once moved, the gesture stays moved until the next down, even if the finger
                // comes back.
                if (Math.abs(mLastX - mDownX) > TOUCH_SLOP || Math.abs(mLastY - mDownY) > TOUCH_SLOP) {
                    mMoved = true;
                }
                // Called on every move, even within the slop.
                return onMove(mLastX - mDownX, mLastY - mDownY, mLastX, mLastY);
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPress);
                boolean used = false;
                // mLongClicked holds what onLongClick returned. A long click that returned false
                // still lets the click follow the up.
                if (!mMoved && !mLongClicked && !mTwoFingers) {
                    used = onClick();
                }
                return onUp(event.getX(), event.getY()) || used;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                // A cancel ends the gesture without a click.
                return onUp(event.getX(), event.getY());
            default:
                return false;
        }
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected boolean onDown(float x, float y) {
        return false;
    }

    /** A move of (x, y) from where the finger came down; the finger is now at (dX, dY). */
    protected boolean onMove(float x, float y, float dX, float dY) {
        return false;
    }

    protected boolean onUp(float x, float y) {
        return false;
    }

    protected boolean onClick() {
        return false;
    }

    protected boolean onLongClick(float x, float y) {
        return false;
    }

    /** The second finger came down. */
    protected boolean onDoubleTouchTown() {
        return false;
    }

    /** Two fingers moved: their distance against the start (1 at the start) and their middle's y. */
    protected boolean onZoom(float scale, float scaleCenterY) {
        return false;
    }
}
