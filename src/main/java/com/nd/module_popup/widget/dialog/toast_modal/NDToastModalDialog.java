/*
 * Shows timed modal popups one at a time through a static queue shared by every instance. show
 * adds the dialog to the queue and shows the head if the head isn't already up. Once a dialog is
 * attached to its window, a main-looper timer dismisses it after its duration, removes the head,
 * and shows the next queued dialog whose activity isn't finishing. A dialog without a positive
 * duration never enters the queue, and a shown dialog can't be cancelled by the back key or an
 * outside touch.
 */
package com.nd.module_popup.widget.dialog.toast_modal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.nd.module_popup.widget.dialog.NDAbstractDialog;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class NDToastModalDialog extends NDAbstractDialog {
    /**
     * Shared by all instances. The head is the dialog that is showing or about to show, and each
     * timer removes the head when it fires.
     */
    public static LinkedList<NDToastModalDialog> mQueue = new LinkedList<>();
    private View mContentView;
    /**
     * Starts at -1, so show does nothing until setDuration sets a positive value.
     */
    private long mDurationMillis = -1;

    private NDToastModalDialog() {
        super(null);
    }

    public NDToastModalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        mContentView = view;
        setupViews();
    }

    @Override
    protected void setupViews() {
        // A no-op, so setContentView only records the view.
        return;
    }

    public void setDuration(long millis) {
        mDurationMillis = millis;
    }

    /** 1 shows and hides the window as a toast does; any other value as a dialog does. */
    public void setAnimationStyle(int animStyle) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(animStyle == 1 ? android.R.style.Animation_Toast : android.R.style.Animation_Dialog);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a positive duration schedules the dismissal. For example, 2000 closes the dialog
        // two seconds after it attaches.
        if (mDurationMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NDToastModalDialog.this.dismiss();

                    try {
                        // Drops this dialog, assumed to be the head, then shows the next one whose
                        // screen is still alive, if any; an empty queue raises NoSuchElementException,
                        // which ends the chain quietly.
                        mQueue.removeFirst();

                        while (true) {
                            NDToastModalDialog first = mQueue.getFirst();
                            if (first.isShowing()) {
                                break;
                            }
                            if (!isOwnerFinishing(first)) {
                                try {
                                    first.showDialog();
                                    break;
                                } catch (WindowManager.BadTokenException ignore) {
                                    // window gone, drop it below
                                }
                            }
                            // Reached when the owner activity is finishing or showing the dialog
                            // failed. Removing the entry and looping moves on to the next one.
                            mQueue.remove(first);
                        }
                    } catch (NoSuchElementException ignore) {
                        // do nothing
                    }
                }
            }, mDurationMillis);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Walks down the ContextWrapper chain to the first Activity and reports whether it is
     * finishing. If the chain contains no Activity, the owner counts as not finishing.
     */
    private static boolean isOwnerFinishing(NDToastModalDialog dialog) {
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).isFinishing();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return false;
    }

    private String mAccessibilityText;

    public void setAccessibilityText(String text) {
        mAccessibilityText = text;
    }

    @Nullable
    @Override
    protected String getAccessibilityText() {
        return mAccessibilityText;
    }

    @Override
    public void show() {
        // Without a positive duration there is no timer to advance the queue, so the dialog is
        // neither queued nor shown.
        if (mDurationMillis <= 0) {
            return;
        }

        mQueue.addLast(this);
        NDToastModalDialog first = mQueue.getFirst();
        // If the head is already showing, this dialog waits in the queue until the head's timer
        // shows it.
        if (!first.isShowing()) {
            first.showDialog();
        }
    }

    /**
     * Shows the dialog at once without touching the queue, then turns off cancelling by the back
     * key and by an outside touch.
     */
    public void showDialog() {
        super.show();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
