/*
 * Confirms leaving a trial push. The dialog is built once in the private constructor and handed to
 * the base class, which shows and dismisses it. Callers get an instance through newInstance, then
 * set a listener. Cancel only closes the dialog.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.app.factory.gdzyxxtd.R;

/** Asks whether to leave a trial push; confirm leaves it without the end-of-live summary. */
public class PushDebugExitDialog extends PushAlertDialog {

    public interface IClickListener {
        void confirm();
    }

    private IClickListener mListener;

    private PushDebugExitDialog(Context context) {
        setDialog(new AlertDialog.Builder(context)
                .setMessage(R.string.sl_push_debug_exit_message)
                .setNegativeButton(R.string.sl_push_dialog_cancel, null)
                .setPositiveButton(R.string.sl_push_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at tap time, so it can be set any time before the
                        // tap; with none set, confirm does nothing.
                        if (mListener != null) {
                            mListener.confirm();
                        }
                    }
                })
                .create());
    }

    public static PushDebugExitDialog newInstance(Context context) {
        return new PushDebugExitDialog(context);
    }

    public void setListener(IClickListener listener) {
        mListener = listener;
    }
}
