/*
 * Represents one video item in the gallery pager. It holds a thumbnail URI, the source video URI
 * and an auto-start flag that defaults to true. Subclasses implement getPlayUri, which turns the
 * source into a playable URI and reports download progress through the callback.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * 视频类
 * 只设置一个uri(网络url or 本地文件)，不检测文件可用性
 */
public abstract class GalleryVideo implements GalleryData{

    public Uri thumbnailUri;
    public Uri originVideoUri;
    private boolean autoStart = true;

    protected GalleryVideo(Uri thumbnailUri, Uri uri){
        this.thumbnailUri = thumbnailUri;
        originVideoUri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback progress);

    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Returns this so the flag can be set in the same expression that creates the item.
     */
    public GalleryVideo setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

}
