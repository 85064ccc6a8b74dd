/*
 * Builds an AlertDialog from fields set before it is created, with a cancel button only for
 * BTN_TWO; button listeners are attached once it shows, and cancelling calls the close listener.
 */
package com.nd.schoollife.ui.common.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

/**
 * The forum's tip dialog: a title and content, with one button (confirm) or two (confirm and
 * cancel), each running its listener; closing the dialog runs the close listener.
 */
public class TipsDialog extends DialogFragment {

    /**
     * BTN_ONE is the default.
     */
    public enum TYPE_SHOW {
        BTN_ONE,
        BTN_TWO
    }

    private TYPE_SHOW mShowType = TYPE_SHOW.BTN_ONE;
    private String mTitle;
    private String mContent;
    private String mConfirmText;
    private String mCancelText;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mCloseListener;

    public void setShowType(TYPE_SHOW showType) {
        mShowType = showType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setConfirmText(String confirmText) {
        mConfirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        mCancelText = cancelText;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null listeners keep AlertDialog's own click handler, which closes the dialog; the fields
        // are read only here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mContent)
                .setPositiveButton(mConfirmText, null);
        if (mShowType == TYPE_SHOW.BTN_TWO) {
            builder.setNegativeButton(mCancelText, null);
        }
        final AlertDialog dialog = builder.create();
        // Buttons are bound in the show listener, since getButton returns null before the dialog
        // is shown; a bound listener replaces the closing handler, so the dialog then stays open
        // unless the listener closes it.
        dialog.setOnShowListener(d -> {
            bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), mConfirmListener);
            bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), mCancelListener);
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCloseListener != null) {
            // Only a cancel (back key, touch outside) gets here, not a button click; the listener
            // is handed a null view.
            mCloseListener.onClick(null);
        }
    }

    /**
     * Skips a missing button or an unset listener, leaving that button's default closing handler.
     */
    private static void bind(Button button, View.OnClickListener listener) {
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
    }
}
