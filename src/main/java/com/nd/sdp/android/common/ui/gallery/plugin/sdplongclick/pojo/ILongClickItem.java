package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import java.io.File;

import rx.Observable;

/**
 * One action of the gallery's long-press dialog (save, open in the browser, ...).
 */
public interface ILongClickItem {

    /** The row text of the action. */
    String getLable(Context context);

    /**
     * Whether the action applies to this image; asked off the main thread before the row shows.
     *
     * @param file   the image's cached file, or a file name not made yet when it is not cached
     * @param bitmap what the page shows now, if anything
     */
    Observable<Boolean> isAvailable(Context context, String imageUri, File file, @Nullable Bitmap bitmap);

    /** Runs the action on the image that was pressed. */
    void onClick(Context context, String imageUri, File file, @Nullable Bitmap bitmap);
}
