package com.nd.sdp.android.ele.state.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Shows over an activity's content whether it is loading or failed to load (tap to retry), or
 * lets the content show.
 */
public class StateViewManager {

    private final TextView mStateView;

    private StateViewManager(Activity activity, final RetryListener retryListener) {
        mStateView = new TextView(activity);
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null && mStateView.getText().toString()
                        .equals(mStateView.getContext().getString(R.string.ele_state_load_fail))) {
                    retryListener.onRetry();
                }
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(mStateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void showLoading() {
        show(R.string.ele_state_loading);
    }

    public void showLoadFail() {
        show(R.string.ele_state_load_fail);
    }

    public void showContent() {
        mStateView.setVisibility(View.GONE);
    }

    private void show(int textId) {
        mStateView.setText(textId);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.bringToFront();
    }

    public static class Builder {

        private final Activity mActivity;
        private RetryListener mRetryListener;

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder retry(RetryListener retryListener) {
            mRetryListener = retryListener;
            return this;
        }

        public StateViewManager build() {
            return new StateViewManager(mActivity, mRetryListener);
        }
    }
}
