/*
 * Long-press action that opens the image address in a browser through an ACTION_VIEW intent,
 * offered only for web addresses.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;

import rx.Observable;

/** The gallery's long-press action "open in the browser": the picture's web address in the browser. */
public class ViewInBrowseClickItem implements ILongClickItem {

    @Override
    public String getLable(Context context) {
        return context.getString(R.string.photoviewpager_view_in_browse);
    }

    @Override
    public Observable<Boolean> isAvailable(Context context, String imageUri, File file, @Nullable Bitmap bitmap) {
        return Observable.just(imageUri != null && (imageUri.startsWith("http://") || imageUri.startsWith("https://")));
    }

    @Override
    public void onClick(Context context, String imageUri, File file, @Nullable Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUri));
        // FLAG_ACTIVITY_NEW_TASK allows starting the browser from a context that is not an
        // activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
