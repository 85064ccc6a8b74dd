package com.nd.android.im.remindview.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs of the reminder screens.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A dialog with a title, a message and one button that closes it.
     */
    public static AlertDialog showDialogPositiveOnly(Context pContext, int pTitle, String pContent, int pButton) {
        // A null listener is enough here, because the dialog closes itself when the button is
        // pressed.
        AlertDialog dialog = new AlertDialog.Builder(pContext)
                .setTitle(pTitle)
                .setMessage(pContent)
                .setPositiveButton(pButton, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialogPositiveOnly(Context pContext, int pTitle, int pContent, int pButton) {
        // pContent is a string resource id, resolved through the context.
        return showDialogPositiveOnly(pContext, pTitle, pContext.getString(pContent), pButton);
    }
}
