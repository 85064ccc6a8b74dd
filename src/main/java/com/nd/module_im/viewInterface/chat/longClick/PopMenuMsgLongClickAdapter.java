/*
 * Builds a plain list dialog from the entries' labels and moves its window to the given screen
 * point. Choosing a row runs that entry's onClick with the context and message passed in.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Shows the long-click menu of a message where the finger was, and runs the entry chosen.
 */
public class PopMenuMsgLongClickAdapter {

    /** Shows nothing for no entries; the dismiss listener, if any, hears the menu closed. */
    public void showLongClickMenus(final Context context, final ISDPMessage message,
                                   final List<IChatListLongClickMenu> menus,
                                   DialogInterface.OnDismissListener dismissListener, int x, int y) {
        if (menus == null || menus.isEmpty()) {
            return;
        }
        // The labels array is filled in the same order as menus, so the index that onClick
        // receives as which picks the entry with that label.
        String[] labels = new String[menus.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = menus.get(i).getLabel(context);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is captured, not copied, so it must not change while the dialog
                        // is open, because which indexes into it.
                        menus.get(which).onClick(context, message);
                    }
                }).create();
        // The listener is set before show, so it hears every way the dialog closes, including
        // after an entry is picked. A null listener sets none.
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        // If getWindow returns null, the position is not set and the dialog shows where the system
        // places it.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With top-start gravity, x and y are pixel offsets from the top-left corner. For
            // example, x=120 and y=300 put the dialog's corner 120 px right and 300 px down.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
        dialog.show();
    }
}
