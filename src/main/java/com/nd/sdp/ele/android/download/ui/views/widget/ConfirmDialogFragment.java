/*
 * show makes a new fragment, hands it the listener through a field and shows it under a fixed tag.
 * onCreateDialog builds an AlertDialog whose cancel button only dismisses it. Its confirm button
 * passes its own button view to the listener.
 */
package com.nd.sdp.ele.android.download.ui.views.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Asks to confirm deleting the selected downloads; the listener hears the confirm button.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private static final String TAG = "ConfirmDialogFragment";

    /** Hears the confirm button being pressed. */
    public interface OnConfirmListener {
        void onConfirm(View confirmBtn);
    }

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has null
     * here and its confirm button does nothing; the null check keeps that from throwing.
     */
    private OnConfirmListener mListener;

    public static void show(FragmentManager fragmentManager, OnConfirmListener listener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.mListener = listener;
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ele_dl_delete_confirm)
                .setNegativeButton(R.string.ele_dl_cancel, null)
                .setPositiveButton(R.string.ele_dl_confirm, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onConfirm(((AlertDialog) dialog).getButton(which));
                    }
                })
                .create();
    }
}
