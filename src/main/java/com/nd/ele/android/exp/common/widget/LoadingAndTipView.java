/*
 * Covers a page with one of two states inside a frame: a centred spinner while loading, or a
 * centred tip text after a failure. showLoadingView and showFail make the whole view visible and
 * switch which child is shown. dismissLoadingView hides the whole view and leaves the children as
 * they were, so the next show call sets them again.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Covers a page while it loads (a spinner) or when loading failed (the error's message; a tap
 * retries when there is a retry listener).
 */
public class LoadingAndTipView extends FrameLayout {

    private final ProgressBar mPbLoading;
    private final TextView mTvTip;

    public LoadingAndTipView(Context context) {
        this(context, null);
    }

    public LoadingAndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPbLoading = new ProgressBar(context);
        addView(mPbLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTvTip = new TextView(context);
        mTvTip.setGravity(Gravity.CENTER);
        addView(mTvTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The tip starts hidden, so a new view shows only the spinner.
        mTvTip.setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);
        mTvTip.setVisibility(GONE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void showFail(Throwable throwable, final ClickRetryListener retryListener) {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        String message = throwable == null ? null : throwable.getMessage();
        // A null throwable, or one with a null or empty message, falls back to the generic
        // load-failure string.
        mTvTip.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.ele_state_load_fail) : message);
        mTvTip.setVisibility(VISIBLE);
        // A null listener clears the handler left by an earlier failure, so a tap cannot fire an
        // old retry.
        mTvTip.setOnClickListener(retryListener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.onRetry();
            }
        });
    }

    public interface ClickRetryListener {
        void onRetry();
    }
}
