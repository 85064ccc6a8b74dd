package com.nd.android.sdp.common.photopicker.utils;

import android.app.Application;
import android.content.Context;

import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.smartcan.frame.util.AppContextUtils;

/** Helpers of the photo picker. */
public final class Utils {

    private Utils() {
    }

    /** Makes sure the image loader the picker shows its thumbnails with is initialised. */
    public static void initLoader(Context context) {
        // ImageLoaderIniter.init() reads the app context and throws without one. So it is set here
        // first, but only when none is set yet.
        if (AppContextUtils.getContext() == null && context.getApplicationContext() instanceof Application) {
            AppContextUtils.init((Application) context.getApplicationContext());
        }
        ImageLoaderIniter.INSTANCE.init();
    }
}
