/*
 * Holds the app box image settings and a set of string keys. A shared DisplayImageOptions shows
 * the default app icon as stub, while loading, for an empty URI and on failure. It caches in
 * memory and on disk, using an unlimited disc cache in the "AppBox" cache directory. initConfig
 * runs its body once per process: it sets up the global ImageLoader only if it is not yet
 * initialized, and it sets the upgrade notification icons.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.UpgradeManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 工具类 设置图片缓存大小
 */
public class AppboxConfig {
    /**
     * 无限制硬盘缓存使用一个目录
     */
    private static final String APPBOX_DISC_CACHE_DIR = "AppBox";

    /**
     * 第一次打开应用市场
     */
    public static final String APPBOX_PAGE = "social_appbox_applist";

    /**
     * 进入应用列表页
     */
    public static final String APPBOX_LIST_PAGE = "social_appbox_appList";

    /**
     * 进入应用市场主动ShowPage
     */
    public static final String APPBOX_FORCE_REFRESH = "social_appbox_force_refresh";
    /**
     * 点击搜索框
     */
    public static final String APPBOX_SEARCH = "social_appbox_search";
    /**
     * 点击搜索框的数量
     */
    public static final String APPBOX_SEARCH_SOURCE = "social_applist";
    /**
     * 取消搜索
     */
    public static final String APPBOX_CANCEL_SEARCH = "application_app001001001001002";
    /**
     * 点击应用
     */
    public static final String APPBOX_GO_APP = "social_appbox_goto_application";
    /**
     * 搜索结果列表
     */
    public static final String APPBOX_CLICK_APP_AFTER_SEARCH = "application_app001001001001001";

    /**
     * 图片的缓存大小
     */
    private static final int CACHE_SIZE = 1024 * 1024 * 4;
    /**
     * 实际的图片加载配置
     **/
    public static final DisplayImageOptions sDisplayImageOptions;
    /**
     * Declared before the static block because static initializers run in textual order and the
     * builder below needs this cache. Loading the class resolves the directory from AppFactory's
     * application context at that moment.
     */
    private static final DiscCacheAware defaultDiscCache = new UnlimitedDiscCache(getCacheImageFilePath());

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showStubImage(R.drawable.appbox_icon_default)
                .showImageOnLoading(R.drawable.appbox_icon_default)
                .showImageForEmptyUri(R.drawable.appbox_icon_default)
                .showImageOnFail(R.drawable.appbox_icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .discCache(defaultDiscCache);
        sDisplayImageOptions = builder.build();
    }

    private static boolean hasInit = false;

    public AppboxConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化图片配置
     *
     * @param context
     */
    public static void initConfig(Context context) {
        // App只需要初始化一次
        if (!hasInit) {
            // Set before the work, so any later call returns at once.
            hasInit = true;
            // 判断 imageloader是否初始化过
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderConfiguration.Builder builder =
                        new ImageLoaderConfiguration.Builder(context);
                // The priority is NORM_PRIORITY - 2 = 3, the memory cache is LRU with 4 * 1024 *
                // 1024 = 4194304 bytes, and LIFO loads the newest requests first.
                builder.threadPriority(Thread.NORM_PRIORITY - 2)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .memoryCache(new LRULimitedMemoryCache(CACHE_SIZE))
                        .tasksProcessingOrder(QueueProcessingType.LIFO);

                ImageLoaderConfiguration config = builder.build();
                ImageLoader.getInstance().init(config);
            }

            // 升级任务的图标
            UpgradeManager.setNotificationIcon(R.drawable.appbox_icon_sys_bar_download,
                    R.drawable.appbox_icon_sys_bar_download);
        }
    }

    public static File getCacheImageFilePath() {
        // Resolves an "AppBox" subdirectory of the app's own cache directory through the image
        // loader's storage helper.
        return StorageUtils.getIndividualCacheDirectory(AppFactory.instance()
                .getApplicationContext(), APPBOX_DISC_CACHE_DIR);
    }
}
