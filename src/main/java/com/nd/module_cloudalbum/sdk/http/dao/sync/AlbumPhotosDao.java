/*
 * Reads one album's photos from the album service a page at a time and hands each page to a list
 * listener. refresh stores the filter, order and owner and resets the offset, and each later
 * nextPage call reuses them. Because the class extends the album-list cache request, sync() goes
 * through execute() to clear the album lists kept for the business context.
 */
package com.nd.module_cloudalbum.sdk.http.dao.sync;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.http.request.album.AlbumListCacheRequest;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos.OrderType;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos.PhotosType;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album read page by page from the service (refresh starts again at the first
 * page, nextPage reads the one after the pages read); sync() drops the album lists kept for the
 * business context after the album changed.
 */
public class AlbumPhotosDao extends AlbumListCacheRequest {
    /**
     * Count asked for per page; the offset still advances only by what the service actually
     * returned.
     */
    private static final int PAGE_SIZE = 20;

    private final String mAlbumId;
    private final String mBizContextId;
    private PhotosType mPhotosType;
    private OrderType mOrderType;
    private AlbumOwner mOwner;
    /**
     * Photos received since the last refresh, and the start of the next request: two full pages
     * give 40.
     */
    private int mOffset;

    public AlbumPhotosDao(String albumId, String bizContextId) {
        super(bizContextId);
        mAlbumId = albumId;
        mBizContextId = bizContextId;
    }

    public void sync() {
        execute();
    }

    public void refresh(IListDataRetrieveListener<PhotoExt> listener, PhotosType photosType, OrderType orderType,
                        AlbumOwner owner, boolean isRemoteRefresh) {
        mPhotosType = photosType;
        mOrderType = orderType;
        mOwner = owner;
        mOffset = 0;
        nextPage(listener);
    }

    /**
     * The listener gets either the page or the exception, then done() in both cases; a null page
     * or null items count as an empty page and leave the offset unchanged.
     */
    public void nextPage(IListDataRetrieveListener<PhotoExt> listener) {
        try {
            ResultGetPhotoExts page = AlbumHttpService.getAlbumPhotoExts(mAlbumId, null, mPhotosType, mOrderType,
                    mOffset, PAGE_SIZE, mOwner, mBizContextId);
            List<PhotoExt> items = page == null || page.getItems() == null ? new ArrayList<PhotoExt>() : page.getItems();
            mOffset += items.size();
            listener.onServerDataRetrieve(items, null);
        } catch (Exception e) {
            listener.onException(e);
        }
        listener.done();
    }
}
