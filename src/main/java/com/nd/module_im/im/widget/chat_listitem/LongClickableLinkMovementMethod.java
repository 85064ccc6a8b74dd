package com.nd.module_im.im.widget.chat_listitem;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Links in a text that can also be long-pressed: a press held for the long-press time goes to the
 * long-click listener (and the lift after it opens no link); a short tap opens the link under it.
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {

    private final View.OnLongClickListener longClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLongClick;
    private boolean longClicked;

    public LongClickableLinkMovementMethod(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longClicked = false;
                cancelLongClick();
                pendingLongClick = new Runnable() {
                    @Override
                    public void run() {
                        longClicked = true;
                        longClickListener.onLongClick(widget);
                    }
                };
                handler.postDelayed(pendingLongClick, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                cancelLongClick();
                if (longClicked) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongClick();
                break;
            default:
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void cancelLongClick() {
        if (pendingLongClick != null) {
            handler.removeCallbacks(pendingLongClick);
            pendingLongClick = null;
        }
    }
}
