/*
 * Opens a full-screen gallery over a list of GalleryData, starting at a given position. The Loader
 * registers a binder for SocialGalleryVideo items, adds a long-press menu with open-in-browser and
 * save entries, and makes a single tap on an image close the gallery. Once the pager has started,
 * video autoplay is registered on it.
 */
package com.nd.schoollife.common.util;

import android.app.Activity;

import com.nd.android.sdp.social.gallery.bean.SocialGalleryVideo;
import com.nd.android.sdp.social.gallery.utils.Utils;
import com.nd.android.sdp.social.gallery.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.OnTapExitListener;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.ViewInBrowseClickItem;

import java.util.List;

public class GalleryLauncher {

    public static void startGallery(List<GalleryData> data, int index, Activity activity) {
        // A null or empty list returns without opening anything. The index is not range-checked
        // here and goes straight to position().
        if (data == null || data.isEmpty()) {
            return;
        }

        // immersive(false) keeps the system bars. tapExit and the single-tap OnTapExitListener on
        // GalleryImage both close the pager on a tap.
        ActivityStartWrapper.start(activity, new ActivityStartWrapper.StartGalleryCallback(Gallery.with(activity).data(data).immersive(false)
                .loader(Loader.with(activity)
                        .register(SocialGalleryVideo.class, new GalleryVideoViewBinder())
                        .plugin(new SDPLongClickPlugin.Builder()
                                .item(new ViewInBrowseClickItem()) // 网页打开
                                .item(new SaveClickItem()) // 保存
                                .build())
                        .gesture(GestureListenerOptions.singleTap(GalleryImage.class, new OnTapExitListener())))
                .position(index)
                .tapExit()) {
            @Override
            protected void afterStart(GalleryPager galleryPager) {
                // super runs first so the default post-start handling finishes before video
                // autoplay is hooked onto the pager.
                super.afterStart(galleryPager);

                Utils.registerVideoAutoPlay(galleryPager);
            }
        });
    }

}
