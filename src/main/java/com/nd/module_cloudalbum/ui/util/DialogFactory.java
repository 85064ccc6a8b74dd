package com.nd.module_cloudalbum.ui.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The album's dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * Before several photos are uploaded while a photo task is open: they go into the album and
     * not to the task; "upload" goes on with the upload.
     */
    public static Dialog createPhotoTaskMultiUploadDialog(Context context, final Runnable upload) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.cloudalbum_remind)
                .setMessage(R.string.cloudalbum_photo_task_multi_upload_remind)
                .setPositiveButton(R.string.cloudalbum_upload, (dialog, which) -> upload.run())
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .create();
    }
}
