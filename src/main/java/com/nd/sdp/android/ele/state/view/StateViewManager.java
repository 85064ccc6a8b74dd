package com.nd.sdp.android.ele.state.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Shows whether a page is loading, failed to load (tap to retry) or has nothing to show, or lets
 * the content show: over an activity's content ({@link #with(Activity)}), over a view in its
 * parent ({@link #with(View)}) or inside a frame of its own ({@link #in(View)}). A state with a
 * layout of its own (the builder's loading/loadFail) shows that layout, else a line of text.
 */
public class StateViewManager {

    /** The state is shown in the middle of its place. */
    public static final int SHOW_MODE_CENTER = 1;
    /** The state is shown from the top of its place. */
    public static final int SHOW_MODE_NORMAL = 0;

    private final FrameLayout mStateView;
    private final TextView mTextView;
    private final int mLoadingLayout;
    private final int mLoadFailLayout;
    private final String mEmptyText;
    /**
     * True only while a failure state shows; a tap on the state view retries only then.
     */
    private boolean mFailed;

    private StateViewManager(ViewGroup container, Builder builder) {
        mLoadingLayout = builder.mLoadingLayout;
        mLoadFailLayout = builder.mLoadFailLayout;
        mEmptyText = builder.mEmptyText;
        mStateView = new FrameLayout(container.getContext());
        mTextView = new TextView(container.getContext());
        // Only the default text view gets this gravity; layouts from loading()/loadFail() keep
        // their own.
        mTextView.setGravity(builder.mShowMode == SHOW_MODE_CENTER ? Gravity.CENTER : Gravity.NO_GRAVITY);
        final RetryListener retryListener = builder.mRetryListener;
        // Setting a click listener makes the frame clickable, so while it shows it takes taps
        // meant for the content below.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null && mFailed) {
                    retryListener.onRetry();
                }
            }
        });
        // Hidden until a state is shown; showContent() hides it again.
        mStateView.setVisibility(View.GONE);
        // Added last, so it covers the container's children as they are at build time. show() also
        // calls bringToFront for views added later.
        container.addView(mStateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Builder with(Activity activity) {
        return new Builder((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /** Shows the states over the content view, in its parent. */
    public static Builder with(View content) {
        // The content must already have a parent, and the states cover the whole parent, not just
        // the content view.
        return new Builder((ViewGroup) content.getParent());
    }

    /** Shows the states inside the given frame. */
    public static Builder in(View frame) {
        return new Builder((ViewGroup) frame);
    }

    public void showLoading() {
        show(R.string.ele_state_loading, mLoadingLayout, false);
    }

    public void showLoadFail() {
        show(R.string.ele_state_load_fail, mLoadFailLayout, true);
    }

    /** The failure with a text of its own and the retry's word after it (its picture is not shown). */
    public void showLoadFail(Drawable icon, String text, String subText, String retryText) {
        show(R.string.ele_state_load_fail, 0, true);
        // For example, text "Load failed" and retryText "Tap to retry" give "Load failed Tap to
        // retry". A null retryText leaves the text alone.
        mTextView.setText(retryText == null ? text : text + " " + retryText);
    }

    public void showEmpty() {
        // The empty state always uses the text view; with no empty text set, the default string
        // stays.
        show(R.string.ele_state_empty, 0, false);
        if (mEmptyText != null) {
            mTextView.setText(mEmptyText);
        }
    }

    public void showContent() {
        mFailed = false;
        mStateView.setVisibility(View.GONE);
    }

    private void show(int textId, int layoutId, boolean failed) {
        mFailed = failed;
        // The previous state is cleared first; the text view is reused and can have only one
        // parent.
        mStateView.removeAllViews();
        if (layoutId != 0) {
            // attachToRoot is true, so the inflated layout goes straight into the frame.
            LayoutInflater.from(mStateView.getContext()).inflate(layoutId, mStateView, true);
        } else {
            mTextView.setText(textId);
            mStateView.addView(mTextView);
        }
        mStateView.setVisibility(View.VISIBLE);
        // Keeps the state above views added to the container after build().
        mStateView.bringToFront();
    }

    public static class Builder {

        private final ViewGroup mContainer;
        private RetryListener mRetryListener;
        /**
         * 0 is SHOW_MODE_NORMAL, which is also the default when showModel is never called.
         */
        private int mShowMode;
        private int mLoadingLayout;
        private int mLoadFailLayout;
        private String mEmptyText;

        Builder(ViewGroup container) {
            mContainer = container;
        }

        public Builder retry(RetryListener retryListener) {
            mRetryListener = retryListener;
            return this;
        }

        /** The empty state's text (its picture and sub-text are not shown). */
        public Builder empty(Drawable icon, String text, String subText) {
            mEmptyText = text;
            return this;
        }

        public Builder showModel(int showMode) {
            mShowMode = showMode;
            return this;
        }

        public Builder loading(int layoutId) {
            mLoadingLayout = layoutId;
            return this;
        }

        public Builder loadFail(int layoutId) {
            mLoadFailLayout = layoutId;
            return this;
        }

        public StateViewManager build() {
            return new StateViewManager(mContainer, this);
        }
    }
}
