/*
 * Holds two shared Universal Image Loader display configurations and a reference to one Activity.
 * A caller gets the lazily created singleton from getInstance, then calls initOptions with a
 * Context to build contentOptions, which has separate stub, loading and failure drawables, and
 * headerOptions, which uses one header drawable for every state. Both option sets are static and
 * are built only while still null, so later calls keep the first configuration. Apart from that,
 * setActivity stores an Activity and isCurrentActivity compares its simple class name with a given
 * name.
 */
package com.nd.schoollife.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.app.factory.gdzyxxtd.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片显示配置及当前页面的管理
 *
 */
public final class ImageDisplayOptions {
    private static ImageDisplayOptions instance;
    private Activity activity;

    /**
     * Both option sets stay null until initOptions has run, so any reader before that gets null.
     */
    public static DisplayImageOptions contentOptions;
    public static DisplayImageOptions headerOptions;

    private ImageDisplayOptions() {
    }

    public void initOptions(Context ctx){
    	buildOptions(ctx);
    }
    
    private void buildOptions(Context ctx) {
        // The null check makes building happen once, so a Context passed on a later call changes
        // neither option set nor their cache directory.
        if (contentOptions == null) {
            // RGB_565 stores no alpha and uses 2 bytes per pixel. Both option sets write to an
            // unlimited disc cache in the same per-app "schoollife" directory.
            contentOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().
                    bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.contentservice_ic_circle_default).
                    imageScaleType(ImageScaleType.EXACTLY).
                    showImageOnFail(R.drawable.forum_ic_load_image_failed).showImageOnLoading(R.drawable.forum_ic_loading_image)
                    .showImageForEmptyUri(R.drawable.forum_ic_load_image_failed)
                    .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx,
                            "schoollife"))).build();
        }

        if (headerOptions == null) {
            headerOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().
                    bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.forum_ic_community_header).
                    imageScaleType(ImageScaleType.EXACTLY).
                    showImageOnFail(R.drawable.forum_ic_community_header).showImageOnLoading(R.drawable.forum_ic_community_header)
                    .showImageForEmptyUri(R.drawable.forum_ic_community_header)
                    .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx,
                            "schoollife"))).build();
        }
    }

    public static ImageDisplayOptions getInstance() {
        if (instance == null) {
            instance = new ImageDisplayOptions();
        }
        return instance;
    }

    /**
     * 判断是否是当前页
     * 
     * @param tagName 页面类名
     * @return 是否为当前页
     */
    public boolean isCurrentActivity(String tagName) {
        boolean result = false;
        // Returns false when no Activity has been set. Only simple names are compared, so classes
        // with the same simple name in different packages both match.
        if (activity != null && activity.getClass().getSimpleName().equals(tagName)) {
            result = true;
        }
        return result;
    }

    /**
     * 增加页面的引用
     * 
     * @param act 当前页面
     */
    public void setActivity(Activity act) {
        // Keeps a strong reference to the Activity until it is replaced; passing null clears it.
        this.activity = act;
    }
}
