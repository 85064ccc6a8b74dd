/*
 * Builds the push screen's end-broadcast confirmation and shows it at once, keeping no reference
 * to it. Cancel passes a null click listener, so the platform only closes the dialog. Exit
 * forwards to the caller's listener.
 */
package com.nd.sdp.livepush.imp.mlivepush.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.app.factory.gdzyxxtd.R;

/** The push screen's dialogs. */
public final class PushMainDialogBuilder {

    public interface IExitDialogClickListener {
        void onClick();
    }

    private PushMainDialogBuilder() {
    }

    /** Asks whether to end the broadcast; the listener hears the anchor's yes. */
    public static void showExitDialog(Context context, final IExitDialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.sl_push_dialog_exit_message)
                .setNegativeButton(R.string.sl_push_dialog_cancel, null)
                .setPositiveButton(R.string.sl_push_dialog_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is used without a null check, so showExitDialog needs a
                        // non-null one.
                        listener.onClick();
                    }
                })
                .show();
    }
}
