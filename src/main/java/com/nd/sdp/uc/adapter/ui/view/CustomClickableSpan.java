/*
 * Span that forwards taps to an optional listener and draws no underline. Because updateDrawState
 * does not call super, the default link colour is not applied either.
 */
package com.nd.sdp.uc.adapter.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击时交给监听器的文字片段，不加下划线（颜色由另加的颜色片段给出）
 */
public class CustomClickableSpan extends ClickableSpan {

    private final View.OnClickListener mListener;

    public CustomClickableSpan(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes the tap a no-op.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
