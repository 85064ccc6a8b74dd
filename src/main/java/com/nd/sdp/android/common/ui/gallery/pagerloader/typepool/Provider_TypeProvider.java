/*
 * Supplies a service loader with a fixed list of page type provider classes. The loader creates
 * this class and calls provide(), which returns eight provider classes: image, original image,
 * local video, network video, the three CS image variants and the XImage type.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.ImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalVideoTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.video.NetVideoTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.ximage.XImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSGifImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSOriginImageTypeProvider;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_TypeProvider implements IServiceProvider{
    public Provider_TypeProvider() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only names the
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Each call returns a new fixed-size list in the order written here, so callers cannot add
        // or remove entries.
        return Arrays.asList(
                ImageTypeProvider.class,OriginalImageTypeProvider.class,LocalVideoTypeProvider.class,CSImageTypeProvider.class,CSOriginImageTypeProvider.class,CSGifImageTypeProvider.class,NetVideoTypeProvider.class,XImageTypeProvider.class);
    }
}
