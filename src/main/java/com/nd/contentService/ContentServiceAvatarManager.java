/*
 * Builds content-service avatar addresses and Universal Image Loader display options;
 * displayAvatar combines both to load a user's round 80-pixel avatar into an ImageView.
 */
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 从内容服务显示用户头像
 */
public final class ContentServiceAvatarManager {

    private static final String TAG = "ContentServiceAvatarManager";

    private ContentServiceAvatarManager() {
    }

    /**
     * 用户头像的下载地址
     */
    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        // A null size passes 0 as the size to getRealAvatar.
        return CsManager.getRealAvatar(uid, null, size == null ? 0 : size.getSize());
    }

    /**
     * 图片显示选项：内存与磁盘缓存，加载中、地址为空、失败时显示默认图
     *
     * @param isCircle     是否裁成圆形
     * @param defaultImage 默认图资源 id，0 为不显示默认图
     */
    public static DisplayImageOptions getDisplayOptions(boolean isCircle, int defaultImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(isCircle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer());
        // With 0, no default image is set for loading, for an empty address or for failure.
        if (defaultImage != 0) {
            builder.showImageOnLoading(defaultImage)
                    .showImageForEmptyUri(defaultImage)
                    .showImageOnFail(defaultImage);
        }
        return builder.build();
    }

    /**
     * 在 imageView 中以圆形显示用户头像（80 像素缩略图）；图片加载器还没初始化时不显示
     */
    public static void displayAvatar(long uid, ImageView imageView) {
        // A null view is ignored.
        if (imageView == null) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        // displayImage throws IllegalStateException before the loader is initialized, so the
        // avatar is skipped with a warning instead.
        if (!imageLoader.isInited()) {
            Logger.w(TAG, "ImageLoader is not initialized, avatar of " + uid + " is not shown");
            return;
        }
        // Round, with no default image (0), cached in memory and on disk.
        imageLoader.displayImage(getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_80), imageView,
                getDisplayOptions(true, 0));
    }
}
