/*
 * Hands a user id and an ImageView to NDAvatarLoader to show that user's avatar.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;

/** Shows a user's avatar in the forum's lists. */
public final class AvatarLoader {

    /**
     * Holds static calls only.
     */
    private AvatarLoader() {
    }

    public static void displayAvatar(Context context, long uid, ImageView imageView) {
        NDAvatarLoader.with(context).uid(uid).into(imageView);
    }
}
