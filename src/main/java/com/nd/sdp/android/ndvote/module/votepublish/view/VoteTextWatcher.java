/*
 * Caps the length of an EditText's text. It records the text before and after each change,
 * forwards every change to an optional listener, and checks the new length against the limit. When
 * the limit is exceeded it shows a reused toast and, if the text grew, restores the earlier text.
 */
package com.nd.sdp.android.ndvote.module.votepublish.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Description:监听输入的字符个数的监听类
 * PackageName: com.nd.sdp.android.ndvote.module.votepublish.view
 * ClassName: com.nd.sdp.android.ndvote.module.votepublish.view.VoteTextWatcher
 */

public class VoteTextWatcher implements TextWatcher {
    private OnTextWatcherListener mListener;
    // 记录输入字符个数的限制
    private int limit;
    /**
     * Snapshot taken in beforeTextChanged; it is the text restored when a change grows past the
     * limit.
     */
    private String befText;
    private CharSequence temp;
    private EditText edText;
    private Toast toast;

    /**
     * @param editText 需要监听的editText
     * @param limit    限制字符输入的最多个数
     */
    public VoteTextWatcher(EditText editText, int limit, OnTextWatcherListener listener) {
        super();
        edText = editText;
        this.limit = limit;
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        befText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener runs before the limit check, so it first sees the over-limit text and then,
        // through the nested callbacks that setText triggers, the restored text.
        if (mListener != null) {
            mListener.afterTextChanged(s);
        }

        // A disabled field or a limit of zero or less turns checking off.
        if (!edText.isEnabled()
                || limit <= 0) {
            return;
        }

        int beLength = befText.length();
        int length = temp.length();
        if (length > limit) {
            onLimit();

            // Only growth is reverted; e.g. with limit 50, pasting into 48 characters to reach 55
            // restores the 48 and moves the cursor to the end, while over-limit text that shrank
            // is kept.
            if (beLength < length) {
                edText.setText(befText);
                Editable editable = edText.getText();
                if (editable != null) {
                    Selection.setSelection( (Spannable) editable, editable.length());
                }
            }
        }
    }

    /**
     * Subclasses can override this to react differently; the default shows the toast.
     */
    protected void onLimit() {
        showToast();
    }

    /**
     * 显示字数超过限制的提示信息
     */
    private void showToast() {
        Context context = edText.getContext();
        String promptText = context.getResources().getString(R.string.ndvote_publish_edit_limit,
                limit);
        // One toast is kept and its text replaced, so repeated overflows update a single message
        // instead of queuing new ones.
        if (null == toast) {
            toast = Toast.makeText(context, promptText, Toast.LENGTH_SHORT);
        } else {
            toast.setText(promptText);
        }

        toast.show();
    }

    /**
     * 对外界提供的监听接口
     */
    public interface OnTextWatcherListener {
        void afterTextChanged(Editable s);
    }
}
