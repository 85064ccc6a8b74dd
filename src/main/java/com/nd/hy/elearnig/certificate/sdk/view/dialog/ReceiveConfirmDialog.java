/*
 * Shows a confirm layout with cancel and confirm buttons; both close the dialog, and only confirm
 * calls the listener.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Asks the user to confirm that the certificate was received.
 */
public class ReceiveConfirmDialog extends DialogFragment {

    /**
     * Set through setiOnConfirmListener. It may stay null, and then confirm only closes the
     * dialog.
     */
    private IOnConfirmListener mOnConfirmListener;

    public static ReceiveConfirmDialog newInstance() {
        return new ReceiveConfirmDialog();
    }

    public void setiOnConfirmListener(IOnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both button ids must exist in this layout, or findViewById gives null here.
        View view = inflater.inflate(R.layout.ele_ctf_dialog_receive_confirm, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called; the listener is never
                // told about cancel.
                dismiss();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm();
                }
            }
        });
        return view;
    }

    public interface IOnConfirmListener {
        void onConfirm();
    }
}
