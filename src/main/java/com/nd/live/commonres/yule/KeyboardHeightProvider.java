package com.nd.live.commonres.yule;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its observer the height of the soft keyboard over an activity: the part of the window's
 * content the visible frame leaves out, each time the layout changes.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View content;
    /**
     * Starts at -1 so the first layout is always reported, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /** Starts listening; call once the activity's window is shown. */
    public void start() {
        // Null when the activity has no content view yet; start then listens to nothing.
        content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void close() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            content = null;
        }
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        if (content == null) {
            return;
        }
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // Root height minus the visible frame's bottom, e.g. 1920 - 1200 = 720; clamped at 0 when
        // the frame reaches past the root.
        int height = Math.max(0, content.getRootView().getHeight() - visible.bottom);
        // lastHeight moves only when an observer hears it, so a height seen before an observer is
        // set is still reported later.
        if (height != lastHeight && observer != null) {
            lastHeight = height;
            observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
