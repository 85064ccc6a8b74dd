/*
 * Opens one picture from a list of addresses in whatever app handles image views, and does nothing
 * for a null list or an out-of-range position.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class PhotoPreviewUtil {

    private PhotoPreviewUtil() {
    }

    /** Shows the tapped picture of the list in the device's picture viewer. */
    public static void startPhotoPreview(Context context, List<String> urls, int position) {
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urls.get(position)), "image/*");
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (ContextUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
