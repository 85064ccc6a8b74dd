package com.nd.sdp.module.bridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown at a gravity over a view's window; an auto-dismissing one closes itself after
 * {@link #AUTO_DISMISS_DELAY_MS}.
 */
public class ExpandPopupWindow extends PopupWindow {

    /**
     * How long (ms) an auto-dismissing popup stays up after each show.
     */
    public static final long AUTO_DISMISS_DELAY_MS = 2000L;

    /**
     * Posts to the main thread, where the popup must be dismissed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            // The popup may already be closed by the user or by code; dismiss only one that is
            // still up.
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private boolean mAutoDismiss;

    public ExpandPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    /** Shows the popup over the window of the view, placed by the gravity (e.g. CENTER). */
    public void show(View anchor, int gravity) {
        // Runs before the popup is placed, so a subclass can change its content for this gravity
        // first.
        checkGravity(gravity);
        showAtLocation(anchor, gravity, 0, 0);
        // A second show drops the pending dismiss, so the full delay starts again from this show.
        mHandler.removeCallbacks(mDismiss);
        if (mAutoDismiss) {
            mHandler.postDelayed(mDismiss, AUTO_DISMISS_DELAY_MS);
        }
    }

    /** Shows the popup in the middle of the view's window. */
    public void show(View anchor) {
        show(anchor, Gravity.CENTER);
    }

    /** Called with the gravity before each show, for a popup that looks different by place. */
    protected void checkGravity(int gravity) {
    }
}
