/*
 * Runs a censor check of the field's current text on a new worker thread and hands the outcome
 * back on the main thread. A caller sets the delegate and the check strategy, then calls
 * getEditDataWithCensorCheckAsync with a listener. The listener hears the start at once, then
 * later either the result or the failure.
 */
package com.nd.module_texteditor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.module_texteditor.framework.censor.action.CensorProgressListener;
import com.nd.module_texteditor.framework.censor.action.ICensorActionDelegate;
import com.nd.module_texteditor.framework.censor.result.CensorResult;

/**
 * A text field whose text is checked by a censor delegate before it is used: the check runs off
 * the main thread and its result (or failure) comes back on it.
 */
public class CensorTextEditor extends EditText {

    private ICensorActionDelegate mCensorActionDelegate;
    private int mCheckStrategy;
    private int mCensorHighlightTextColor;

    public CensorTextEditor(Context context) {
        super(context);
    }

    public CensorTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCensorActionDelegate(ICensorActionDelegate censorActionDelegate) {
        mCensorActionDelegate = censorActionDelegate;
    }

    public void setCheckStragtegy(int checkStrategy) {
        mCheckStrategy = checkStrategy;
    }

    /** The colour the words a check forbids are shown in. */
    public void setCensorHighlightTextColor(int color) {
        mCensorHighlightTextColor = color;
    }

    public void getEditDataWithCensorCheckAsync(final CensorProgressListener listener) {
        // The text is captured on the calling thread, so edits made while the check runs don't
        // change what is checked.
        final String text = getText().toString();
        // Bound to the main looper, so both callbacks land on the main thread whatever thread
        // called this.
        final Handler main = new Handler(Looper.getMainLooper());
        // Called before the thread starts, so the listener must be non-null and sees the start
        // before any result.
        listener.onCensorStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a delegate the text is let through: the result doesn't intercept and
                    // has no mode.
                    final CensorResult result = mCensorActionDelegate == null ? new CensorResult(false, null)
                            : mCensorActionDelegate.censor(text, mCheckStrategy);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCensorResult(result);
                        }
                    });
                } catch (final Exception e) {
                    // An Exception thrown by the delegate goes to onCensorFailure on the main
                    // thread in place of a result.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCensorFailure(e);
                        }
                    });
                }
            }
        }, "censor-check").start();
    }
}
