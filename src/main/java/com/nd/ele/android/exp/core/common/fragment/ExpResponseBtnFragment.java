/*
 * Answer button fragment that keeps its content, tip, enabled and loading state in fields. Every
 * setter stores its value and calls refresh, which copies the whole state onto the views once they
 * exist. Clicks go to a listener that can be set at any time.
 */
package com.nd.ele.android.exp.core.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;

/**
 * The answer button of an exam page: its text, a tip under it, enabled or not, a spinner while its
 * action runs. Its state may be set before its view is there.
 */
public class ExpResponseBtnFragment extends BaseCoreFragment {

    private String mContent;
    private String mTip;
    /**
     * Starts enabled, so a button no caller touches can be pressed.
     */
    private boolean mEnabled = true;
    private boolean mLoading;
    private OnBtnClickListener mOnBtnClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_response_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The listener is read at click time, so it may be set before or after the view exists.
        findView(R.id.tv_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onBtnClick();
                }
            }
        });
        // Applies any state set before the view existed.
        refresh();
    }

    public void setContent(String content) {
        mContent = content;
        refresh();
    }

    public void setTip(String tip) {
        mTip = tip;
        refresh();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        refresh();
    }

    public void setIsLoading(boolean loading) {
        mLoading = loading;
        refresh();
    }

    public void setOnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    private void refresh() {
        TextView tvResponse = findView(R.id.tv_response);
        // Before onCreateView, or once the view is gone, the setters only store their values.
        if (tvResponse == null) {
            return;
        }
        // While loading, the text is cleared so the spinner stands alone. For example,
        // setContent("Submit") then setIsLoading(true) shows no text, a disabled button and the
        // spinner; setIsLoading(false) brings "Submit" back.
        tvResponse.setText(mLoading ? null : mContent);
        // A loading button can't be pressed even if it is enabled.
        tvResponse.setEnabled(mEnabled && !mLoading);
        TextView tvTip = findView(R.id.tv_tip);
        tvTip.setText(mTip);
        // A null or empty tip hides the tip row entirely.
        tvTip.setVisibility(TextUtils.isEmpty(mTip) ? View.GONE : View.VISIBLE);
        ProgressBar pbLoading = findView(R.id.pb_loading);
        pbLoading.setVisibility(mLoading ? View.VISIBLE : View.GONE);
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }
}
