/*
 * Loads lottery images into ImageViews. Content-service images go through Universal Image Loader
 * with one shared set of display options, and user avatars go through the avatar loader at a fixed
 * size. A content-service URL is built from den and a size, given extension parameters, and
 * requested with an extra range header. A malformed URL becomes an empty string, so the default
 * prize photo is shown.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

public final class LotteryImageLoader {

    /**
     * Built on the first displayCsImage call and shared by every later one.
     */
    private static DisplayImageOptions displayOptions;

    public enum ImageSize {
        SIZE_80 (80),
        SIZE_120 (120),
        SIZE_160 (160),
        SIZE_240 (240),
        SIZE_320 (320),
        SIZE_480 (480),
        SIZE_640 (640),
        SIZE_960 (960);

        private int value = 0;

        private ImageSize(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            // toString gives the bare pixel count, so SIZE_240 prints "240".
            return String.valueOf(value);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 加载一个Cs图
     *
     * @param context
     * @param imageView
     * @param den
     * @param iconSize
     */
    public static void displayCsImage(Context context, ImageView imageView,
                                      String den, CsManager.CS_FILE_SIZE iconSize) {
        String url =
                buildImageUrl(CsManager.getDownCsUrlByRangeDen(den, iconSize));
        ImageLoader.getInstance().displayImage(url, imageView,
                getDisplayOptions(context), null, getRangeHeaders());
    }

    /**
     * 加载一个Cs图，默认160x160
     * @param context
     * @param imageView
     * @param den
     */
    public static void displayCsImageDefault(Context context, ImageView imageView,
                                              String den) {
        displayCsImage(context, imageView, den, CsManager.CS_FILE_SIZE.SIZE_160);
    }


    /**
     * 加载一个用户的头像
     *
     * @param context
     * @param imageView
     * @param uid
     */
    public static void displayAvatar(Context context, ImageView imageView,
                                     long uid) {
        // The avatar is always requested at the SIZE_120 content-service size, whatever the view's
        // dimensions.
        NDAvatarLoader.with(context).uid(uid).forceSize(CsManager.CS_FILE_SIZE.SIZE_120.getSize()).into(imageView);
    }


    /**
     * 返回默认配置
     *
     * @return
     */
    private static DisplayImageOptions getDisplayOptions(Context context) {
        // The context of the first call picks the disk cache directory; once the options exist,
        // later contexts are not used.
        if (displayOptions == null) {
            // The disk cache limit works out to 1024 * 1024 * 64 = 67,108,864 bytes. One default
            // prize photo covers loading, failure and an empty URI.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.lot_default_prize_photo)
                    .showImageOnFail(R.drawable.lot_default_prize_photo)
                    .showImageForEmptyUri(R.drawable.lot_default_prize_photo)
                    .discCache(
                            new TotalSizeLimitedDiscCache(StorageUtils
                                    .getIndividualCacheDirectory(context,
                                            "chat"),
                                    // 磁盘缓存大小限制为64MB
                                    1024 * 1024 * 64)).build();
        }
        return displayOptions;
    }

    /**
     * 返回获取整张图片的http header字段
     *
     * @return
     */
    public static HashMap<String, String> getRangeHeaders() {
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        // An empty range header goes with every content-service image request. A new map is
        // returned on each call.
        httpHashMap.put("range", "");
        return httpHashMap;
    }

    /**
     * 为图片URL添加扩展参数，URL非法时返回空串
     *
     * @param pUrl      org_pic_url
     * @return 生成图片URL
     */
    private static String buildImageUrl(String pUrl) {
        String url = "";

        try {
            // An IllegalArgumentException from the URL factory is logged and leaves url as "". The
            // display options treat that as an empty URI and show the default prize photo.
            url = ImageUrlFactory.appendUpon(pUrl).ext().url();
        } catch (IllegalArgumentException e) {
            Logger.w("LotteryImageLoader", e.getMessage());
        }

        return url;
    }
}
