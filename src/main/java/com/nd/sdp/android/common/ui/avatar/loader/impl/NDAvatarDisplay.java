package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;

/**
 * One avatar to show: whose ({@link #uid}), how big ({@link #forceSize}), what to show meanwhile
 * ({@link #placeHolder}); {@link #into} loads it with Glide.
 */
public class NDAvatarDisplay {

    private final Context mContext;
    /**
     * Always the "users" collection; this display never asks for person_accounts addresses.
     */
    private final UrlFactory mUrlFactory = new UserAvatarUrlFactory();
    private String mUid;
    private int mForceSize;
    private Drawable mPlaceHolder;

    public NDAvatarDisplay(Context context) {
        mContext = context;
    }

    /**
     * @param uid the user whose avatar is shown
     */
    public NDAvatarDisplay uid(long uid) {
        mUid = String.valueOf(uid);
        return this;
    }

    /**
     * @param uid the user whose avatar is shown, as text
     */
    public NDAvatarDisplay uid(String uid) {
        // Trimming makes " 42" and "42" share one address and one version key.
        mUid = uid == null ? null : uid.trim();
        return this;
    }

    /**
     * @param size the size of the avatar to fetch, in pixels, whatever the size of the view
     */
    public NDAvatarDisplay forceSize(int size) {
        mForceSize = size;
        return this;
    }

    /**
     * @param placeHolder shown while the avatar loads, and when it cannot be loaded
     */
    public NDAvatarDisplay placeHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    /**
     * Shows the avatar in the view.
     */
    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String url = mUrlFactory.getUrl(mUid, getSize(imageView));
        // Glide.clear comes first so an earlier request on a reused view cannot later draw over
        // the placeholder.
        if (url == null) {
            // No user, or no user center address: nothing to fetch, the placeholder stands in.
            Glide.clear(imageView);
            imageView.setImageDrawable(mPlaceHolder);
            return;
        }
        // The version is part of Glide's cache key: after an invalidation the old cached copy no
        // longer matches and the avatar is fetched again.
        long version = NDAvatarLoader.getAvatarVersion(mContext, mUid);
        DrawableRequestBuilder<String> request = Glide.with(mContext)
                .load(url)
                .signature(new StringSignature(String.valueOf(version)))
                .dontAnimate();
        if (mPlaceHolder != null) {
            // The placeholder is also the error image, so a failed fetch looks the same as no
            // avatar.
            request = request.placeholder(mPlaceHolder).error(mPlaceHolder);
        }
        request.into(imageView);
    }

    /**
     * @return the forced size, else the smallest CS size that covers the view's width (the largest
     * for wider views, the smallest when the width is unknown)
     */
    int getSize(ImageView imageView) {
        // A forced size is used as given, even when it is not one of the SIZES.
        if (mForceSize > 0) {
            return mForceSize;
        }
        int width = imageView.getWidth();
        // Before layout the width is 0; MATCH_PARENT and WRAP_CONTENT are negative too, so these
        // fall through to the smallest size.
        if (width <= 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            width = params == null ? 0 : params.width;
        }
        int[] sizes = NDAvatarLoader.SIZES;
        if (width <= 0) {
            return sizes[0];
        }
        // Widths 200 and 240 both give 240; 1000 gives 960.
        for (int size : sizes) {
            if (size >= width) {
                return size;
            }
        }
        return sizes[sizes.length - 1];
    }
}
