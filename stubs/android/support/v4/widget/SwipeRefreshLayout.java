/*
 * Stand-in for the Android support library's android.support.v4.widget.SwipeRefreshLayout (not
 * served on Maven Central). A ViewGroup around one scrollable child: pulling down while the child
 * is at its top, further than a threshold, starts a refresh (the listener's onRefresh) and shows
 * a small spinning progress indicator at the top until setRefreshing(false).
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {

    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int CIRCLE_DIAMETER_DP = 40;
    private static final int DEFAULT_TRIGGER_DP = 64;

    private final ProgressBar mProgress;
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mCircleDiameter;
    private int mTriggerDistance;
    private int mProgressOffset;
    private float mDownY;
    private float mDownX;
    private boolean mBeingDragged;
    private float mPulled;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCircleDiameter = dp(CIRCLE_DIAMETER_DP);
        mTriggerDistance = dp(DEFAULT_TRIGGER_DP);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        addView(mProgress);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows or hides the refresh indicator; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Colours of the indicator (the first is used). */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i], getContext().getTheme());
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            // The support library's indicator cycles through all the given colours as it spins;
            // this stub tints it once with the first and ignores the rest.
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /** Where the indicator rests while refreshing (end, from the top). */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        // This stub ignores scale and start; in the support library start is where the indicator
        // begins its pull and scale makes it grow as it appears.
        mProgressOffset = end;
        requestLayout();
    }

    /** How far the user must pull to start a refresh. */
    public void setDistanceToTriggerSync(int distance) {
        mTriggerDistance = distance;
    }

    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mProgress) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    /** True if the child can still scroll up (then a pull scrolls it instead of refreshing). */
    public boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        mProgress.measure(MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCircleDiameter, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (getMeasuredWidth() - mCircleDiameter) / 2;
        int top = getPaddingTop() + (mProgressOffset > 0 ? mProgressOffset - mCircleDiameter : dp(8));
        mProgress.layout(left, top, left + mCircleDiameter, top + mCircleDiameter);
        mProgress.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && !mBeingDragged) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The pull distance moves nothing on screen in this stub, and the indicator stays
                // hidden until release; the support library drags the spinner down and turns it
                // while the finger moves.
                mPulled = ev.getY() - mDownY;
                if (mPulled > mTouchSlop) {
                    mBeingDragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean trigger = mBeingDragged && ev.getY() - mDownY > mTriggerDistance;
                mBeingDragged = false;
                mPulled = 0;
                if (trigger) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return true;
            default:
                mBeingDragged = false;
                mPulled = 0;
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A child that scrolls vertically keeps its own events; the pull only starts at its top.
        View target = target();
        if (target == null || target.isNestedScrollingEnabled() || !disallow) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
