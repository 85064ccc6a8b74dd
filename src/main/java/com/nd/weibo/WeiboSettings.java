/*
 * Holds process-wide settings for the microblog module in static fields: the current user's ID and
 * name from the user adapter, lazily built image display options, the image and audio cache
 * locations and the user's organization IDs. The three option getters are synchronized and build
 * their options on the first call. Each set of options gets its own size-limited disc cache over
 * the same directory from getImageCacheDir. getAudioDir and getAudioFile place audio files in a
 * subdirectory of that same directory. Organization IDs use -1 to mean not set.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.org.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 微博系统全局配置
 */
public class WeiboSettings
{

    public static Context appContext;

    public static PermissionConfigInfo permissionConfig;

    private static String cacheDirName = "weibo";

    //语音缓存文件子目录名
    private static String audioDirName = "audio";

    /**
     * 128 MiB, that is 134217728 bytes, the limit given to every disc cache built below.
     */
    private static int discCacheSize = 128 * 1024 * 1024;

    private static DisplayImageOptions defaultImageOptions = null;

    private static DisplayImageOptions videoImageOptions = null;

    private static DisplayImageOptions audioImageOptions = null;

    private static HashMap<String, String> extraParams = null;

    public static long lastId = -1;

    /**
     * -1 means unset here and in virtualOrgId; see hasOrgIds.
     */
    private static long orgId = -1;

    private static long virtualOrgId = -1;

    static
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    //返回当前用户ID
    public static long getCurrentUid()
    {

        return UserAdapterHelper.getCurrentUserUid();
    }

    /**
     * 获取当前用户名称，从用户接口获取；
     * 如果无名称，则返回当前用户id
     * @return 当前用户名称
     */
    public static String getCurrentUserName()
    {
        String uname;
        UserInfo taskComp = UserAdapterHelper.getUserInfoFromCache((getCurrentUid()));
        uname = UserAdapterHelper.getDisplayName(taskComp);
        // With no display name the ID itself is returned as text, so a user ID of 10086 gives the
        // name 10086.
        if (TextUtils.isEmpty(uname))
        {
            uname = getCurrentUid() + "";
        }
        return uname;
    }

    public static synchronized DisplayImageOptions getDefaultImageOptions()
    {
        // Built on the first call under the class lock and reused afterwards, so the cache
        // directory is resolved only once.
        if (defaultImageOptions == null)
        {
            defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.weibo_image_loading)
                    .showImageForEmptyUri(R.drawable.weibo_image_failed)
                    .showImageOnFail(R.drawable.weibo_image_failed)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .writeLog(true)
            .discCache(new TotalSizeLimitedDiscCache(getImageCacheDir(), discCacheSize)).build();
        }

        return defaultImageOptions;
    }

    public static synchronized DisplayImageOptions getVideoImageOptions()
    {
        if (videoImageOptions == null)
        {
            // Same settings as the default options, but the video icon stands in for the loading,
            // empty and failed images.
            videoImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.social_weibo_icon_video)
                    .showImageForEmptyUri(R.drawable.social_weibo_icon_video)
                    .showImageOnFail(R.drawable.social_weibo_icon_video)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getImageCacheDir(), discCacheSize))
                    .build();
        }
        return videoImageOptions;
    }

    public static synchronized DisplayImageOptions getAudioImageOptions()
    {
        if(audioImageOptions==null)
        {
            // No loading, empty or failure images are set here, unlike the other two options.
            audioImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true)
                    .writeLog(true)
                    .discCache(new TotalSizeLimitedDiscCache(getImageCacheDir(), discCacheSize))
                    .build();
        }


        return audioImageOptions;

    }

    /**
     * 创建长按图片监听器
     */
    public static synchronized PluginPictureLongClickListener createLongClickListener(Context context)
    {
        // A new listener is built on every call; the items are added in the order browser view, QR
        // detection, save.
        PluginPictureLongClickListener picLongClickListener = new PluginPictureLongClickListener.Builder(context)
                .addLongClickItem(new ViewInBrowseClickItem())
                .addLongClickItem(new QRDetectClickItem())
                .addLongClickItem(new SaveClickItem())
                .build();
        return picLongClickListener;
    }

    //获取图片缓存目录
    public static File getImageCacheDir()
    {
        // Resolved through the image loader's StorageUtils as a folder named weibo in the app's
        // cache, using AppFactory's application context rather than appContext.
        return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), cacheDirName);
    }

    /**
     * 保存自己的组织ID
     */
    public static void setOrgIds(long oid, long vid)
    {
        orgId = oid;
        virtualOrgId = vid;
    }

    public static void clearOrgIds()
    {
        orgId = -1;
        virtualOrgId = -1;
    }

    public static boolean hasOrgIds()
    {
        // Both IDs must be set; passing -1 for either one to setOrgIds leaves this false.
        return orgId != -1 && virtualOrgId != -1;
    }

    public static long getOrgId()
    {
        return orgId;
    }

    public static long getVirtualOrgId()
    {
        return virtualOrgId;
    }

    /**
     * 获取音频目录
     * @return 目录文件名
     */
    public static File getAudioDir()
    {
        File audioCacheRootDir = getImageCacheDir();

        // Audio lives under the image cache directory, and both directory levels are created when
        // missing before the audio path is returned.
        if (!audioCacheRootDir.exists())
        {
            audioCacheRootDir.mkdirs();
        }

        File audioCacheDir = new File(audioCacheRootDir, audioDirName); //音频缓存目录
        if (!audioCacheDir.exists())
        {
            audioCacheDir.mkdirs();
        }
        return audioCacheDir;
    }

    /**
     * 获取音频缓存文件，包含完整路径
     * @param dentryId 音频采用dentryID作为文件名
     * @return 完整路径的文件名
     */
    public static File getAudioFile(String dentryId)
    {
        // Only builds the path and creates no file; for example, dentry ID abc maps to
        // audio/abc.amr under the cache directory.
        return new File(getAudioDir(), dentryId + ".amr");
    }

    /**
     * 判断当前是否是游客模式
     */
    public static boolean isGuestMode()
    {
        return UserAdapterHelper.isGuestMode();
    }
}
