/*
 * Builds a two-button AlertDialog from a title, a message, two button labels and two listeners,
 * all handed to newInstance. The values are kept in fields and read only when onCreateDialog runs.
 * The title is set only when it is non-empty, while both buttons are always added. Each button
 * click calls its listener if one was given; AlertDialog closes the dialog after the click either
 * way.
 */
package com.nd.ent.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * A dialog with a title, a message and a negative and a positive button, each calling its
 * listener.
 */
public class GeneralDialogFragment extends DialogFragment {

    private String mTitle;
    private String mContent;
    private String mNegativeText;
    private String mPositiveText;
    private OnNegativeButtonClickListener mNegativeListener;
    private OnPositiveButtonClickListener mPositiveListener;

    /**
     * Either listener may be null; the matching button then just closes the dialog.
     */
    public static GeneralDialogFragment newInstance(String title, String content, String negativeText,
                                                    String positiveText,
                                                    OnNegativeButtonClickListener negativeListener,
                                                    OnPositiveButtonClickListener positiveListener) {
        GeneralDialogFragment fragment = new GeneralDialogFragment();
        fragment.mTitle = title;
        fragment.mContent = content;
        fragment.mNegativeText = negativeText;
        fragment.mPositiveText = positiveText;
        fragment.mNegativeListener = negativeListener;
        fragment.mPositiveListener = positiveListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mContent);
        // An empty or null title leaves the dialog without a title area, rather than with a blank
        // one.
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }
        builder.setNegativeButton(mNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check lets a caller pass no negative listener, for example when the
                // button only means "cancel".
                if (mNegativeListener != null) {
                    mNegativeListener.onNegativeButtonClick();
                }
            }
        });
        builder.setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPositiveListener != null) {
                    // Note the listener method is spelled onPositionButtonClick; implementers must
                    // use that exact name.
                    mPositiveListener.onPositionButtonClick();
                }
            }
        });
        return builder.create();
    }

    public interface OnNegativeButtonClickListener {
        void onNegativeButtonClick();
    }

    public interface OnPositiveButtonClickListener {
        /**
         * Called on a positive click, before AlertDialog closes the dialog.
         */
        void onPositionButtonClick();
    }
}
