package com.nd.android.sdp.common.photoviewpager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPlugin;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.List;

/** Opens items full screen in the gallery pager. */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    /**
     * @param fromView the view the pager grows from, or null
     * @param infos    the items, shown in order
     * @param position the item shown first
     * @param plugin   a gallery plugin to add, or null
     */
    public static void startView(FragmentActivity activity, View fromView, ArrayList<? extends Info> infos,
                                 int position, GalleryPlugin plugin) {
        // Converted in order, so position indexes data as it indexes infos.
        List<GalleryData> data = new ArrayList<GalleryData>();
        for (Info info : infos) {
            data.add(info.toGalleryData());
        }
        // position is passed as given, with no range check here.
        Gallery gallery = Gallery.with(activity).data(data).position(position);
        if (fromView != null) {
            // Without a view to grow from, the pager opens without that animation.
            gallery.tracker(fromView);
        }
        if (plugin != null) {
            gallery.plugin(plugin);
        }
        gallery.start(activity);
    }
}
