package com.nd.module_texteditor_censor_plugin.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The dialogs of a censor check's result. */
public final class DefaultCensorDialogBuilder {

    private DefaultCensorDialogBuilder() {
    }

    /** Tells that words will be replaced; its confirm runs the action. */
    public static Dialog censorReplaceDialog(Context context, String message, final Runnable onConfirm) {
        // The dialog is created but not shown. Cancel only closes it; ok runs onConfirm on the
        // main thread, and then the dialog closes.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.run();
                    }
                })
                .create();
    }
}
