/*
 * Long-press action that saves the picture by handing each call to the photoviewpager library's
 * SaveClickItem, adapted to ILongClickItem.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import java.io.File;

import rx.Observable;

/** The gallery's long-press action "save": a copy of the cached picture among the device's pictures. */
public class SaveClickItem implements ILongClickItem {

    private final com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem mSave =
            new com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem();

    @Override
    public String getLable(Context context) {
        return mSave.getLabel(context);
    }

    @Override
    public Observable<Boolean> isAvailable(Context context, String imageUri, File file, @Nullable Bitmap bitmap) {
        // Observable.just wraps a value computed now, so the availability check runs on the
        // calling thread when isAvailable is called, not at subscription.
        return Observable.just(mSave.isAvailable(context, file));
    }

    @Override
    public void onClick(Context context, String imageUri, File file, @Nullable Bitmap bitmap) {
        // Only the cached file is used; imageUri and bitmap are ignored.
        mSave.onClick(context, file);
    }
}
