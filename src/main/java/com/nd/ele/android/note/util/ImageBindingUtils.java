/*
 * Loads avatar images into ImageViews with Glide for the note layouts; the four public binders
 * share one path and differ only in name.
 */
package com.nd.ele.android.note.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * The note bindings' avatars: an address loads into its view, none shows the default avatar.
 */
public final class ImageBindingUtils {

    private ImageBindingUtils() {
    }

    public static void bingCurrentUserAvatar(ImageView view, String url) {
        bind(view, url);
    }

    public static void bingAvatar1(ImageView view, String url) {
        bind(view, url);
    }

    public static void bingAvatar2(ImageView view, String url) {
        bind(view, url);
    }

    public static void bingAvatar3(ImageView view, String url) {
        bind(view, url);
    }

    private static void bind(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any load still pending on a recycled view. Such a load could
            // otherwise finish later and cover the default avatar with another user's image.
            Glide.clear(view);
            view.setImageResource(R.drawable.ele_note_default_avatar);
            return;
        }
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.ele_note_default_avatar).into(view);
    }
}
