package com.nd.android.sdp.social.gallery.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.android.sdp.social.gallery.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;

/**
 * Helpers of the social gallery.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Makes the gallery start a social video on its own when its page is shown: the page it opens
     * on, and each page the user pages to.
     */
    public static void registerVideoAutoPlay(final GalleryPager galleryPager) {
        final ViewPager viewPager = galleryPager.getViewPager();
        // Starts the video of each page the user pages to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                autoPlay(viewPager, position);
            }
        });
        // The page shown first gets no onPageSelected from this listener. It is tried once here,
        // after the pager has had a pass to lay out and bind it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                autoPlay(viewPager, viewPager.getCurrentItem());
            }
        });
    }

    private static void autoPlay(ViewPager viewPager, int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof RecyclePagerAdapter)) {
            return;
        }
        // A page not yet bound gives no matching holder, and nothing plays.
        RecyclePagerAdapter.ViewHolder holder = ((RecyclePagerAdapter) adapter).getViewHolder(position);
        if (holder instanceof GalleryVideoViewBinder.SocialVideoPageHolder) {
            ((GalleryVideoViewBinder.SocialVideoPageHolder) holder).autoPlay();
        }
    }
}
