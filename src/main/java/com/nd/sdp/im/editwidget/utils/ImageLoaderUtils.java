package com.nd.sdp.im.editwidget.utils;

import android.util.Log;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * IM Image Loader 工具类
 *@use ImageLoaderUtils.getDefaultImageOptions(defaultImg, true)
 */
public final class ImageLoaderUtils {

    public ImageLoaderUtils() {
        // Never runs; only references Hack at compile time.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 根据指定图片的默认图
     * @use ImageLoaderUtils.getDefaultImageOptions(defaultImg, true)
     * @param defaultImg default image resource id
     * @param needCache  not used, options come from the content service
     * @return display options
     */
    public static DisplayImageOptions getDefaultImageOptions(int defaultImg, boolean needCache) {
        // needCache is ignored. The options always come from ContentServiceAvatarManager, with
        // false as the first argument and defaultImg as the fallback image.
        return ContentServiceAvatarManager.getDisplayOptions(false, defaultImg);
    }

    /**
     * display Circle AvatarFile
     *
     * @param uid       user id
     * @param imageView imageview instance
     */
    public static void displayCircleAvatar(long uid, ImageView imageView) {
        ContentServiceAvatarManager.displayAvatar(uid, imageView);
    }

    /**
     * Displays a picture file with the given default image.
     *
     * @param uri               image uri
     * @param imageView         target view
     * @param pDefaultAvatarRes default avatar resource id
     * @param listener          loading listener
     */
    public static void displayPictureFile(String uri, ImageView imageView, int pDefaultAvatarRes,
                                          ImageLoadingListener listener) {
        // Any exception from building the options or displaying is caught and logged under
        // "TmImageLoaderUtils", so the caller never sees a failure.
        try{
            DisplayImageOptions options = getDefaultImageOptions(pDefaultAvatarRes, true);
            displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TmImageLoaderUtils", e.toString());
        }
    }

    /**
     * Displays a picture file with the default thumbnail image.
     *
     * @param uri       image uri
     * @param imageView target view
     * @param listener  loading listener
     */
    public static void displayPictureFile(String uri, ImageView imageView,
                                          ImageLoadingListener listener) {
        // Unlike the overload above, a failure here is only printed as a stack trace, not logged
        // with Log.e.
        try {
            DisplayImageOptions options = getDefaultImageOptions(R.drawable.editwidget_thumb_image_default, true);
            displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a display image task to the {@link ImageLoader}; errors are only logged.
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        // Exceptions thrown while queuing the task are logged and swallowed. Load failures that
        // happen later reach only the listener.
        try {
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            Log.e("TmImageLoaderUtils", "displayeImage error : " + e.toString());
        }
    }
}
