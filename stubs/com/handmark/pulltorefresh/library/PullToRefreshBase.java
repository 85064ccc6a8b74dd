/*
 * Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.PullToRefreshBase
 * (Chris Banes' Android-PullToRefresh, not served on Maven Central). A vertical layout around a
 * refreshable view with a text header and footer: pulling down while the view is at its top (or
 * up while at its bottom), past a threshold, starts a refresh and tells the listener; the header
 * or footer shows the pull, release and refreshing texts until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header and footer here are text lines that are shown or hidden; the library's scroll into view
 * as the user pulls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which directions may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a refresh starts, in either direction. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a refresh starts, with the direction. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header or footer: one line of text. */
    static final class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence mPullLabel = "Pull to refresh";
        CharSequence mReleaseLabel = "Release to refresh";
        CharSequence mRefreshingLabel = "Loading…";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }
    }

    /** Sets a label on several loading layouts at once. */
    static final class LoadingLayoutProxy implements ILoadingLayout {
        private final LoadingLayout[] mLayouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            mLayouts = layouts;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) {
                l.setPullLabel(label);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) {
                l.setReleaseLabel(label);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout l : mLayouts) {
                l.setRefreshingLabel(label);
            }
        }
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY;
    private float mDownX;
    private int mPullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 64dp drag from the down point; the library counts half the finger's travel
        // against the header's size.
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is pulled (a ListView for PullToRefreshListView). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** True when the view shows its last item at the bottom. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The texts of the header (includeStart) and/or footer (includeEnd). */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && includeEnd) {
            return new LoadingLayoutProxy(mHeader, mFooter);
        }
        return includeStart ? new LoadingLayoutProxy(mHeader)
                : includeEnd ? new LoadingLayoutProxy(mFooter) : new LoadingLayoutProxy();
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header as refreshing, without telling the listener. */
    public final void setRefreshing() {
        mRefreshing = true;
        showLabel(mHeader, mHeader.mRefreshingLabel);
    }

    /** Ends the refresh: the header and footer go away. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        // Hidden at once; the library scrolls the header back.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private static void showLabel(LoadingLayout layout, CharSequence label) {
        layout.setText(label);
        layout.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches go to the list here; the library takes them unless scrolling
        // while refreshing is turned on.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mPullDirection = 1;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mPullDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection > 0) {
                    showLabel(mHeader, dy > mThreshold ? mHeader.mReleaseLabel : mHeader.mPullLabel);
                } else if (mPullDirection < 0) {
                    showLabel(mFooter, -dy > mThreshold ? mFooter.mReleaseLabel : mFooter.mPullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullDirection > 0 && dy > mThreshold) {
                    startRefresh(true);
                } else if (mPullDirection < 0 && -dy > mThreshold) {
                    startRefresh(false);
                } else {
                    onRefreshComplete();
                }
                mPullDirection = 0;
                return true;
            default:
                mPullDirection = 0;
                onRefreshComplete();
                return true;
        }
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        LoadingLayout layout = fromStart ? mHeader : mFooter;
        showLabel(layout, layout.mRefreshingLabel);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
