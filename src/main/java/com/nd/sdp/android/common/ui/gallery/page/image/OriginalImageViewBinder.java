/*
 * Creates, binds and recycles OriginalImagePageHolder pages for the gallery adapter, inflating the
 * page layout into the pager container. ext builds a new binder of this type and wraps it with an
 * extension binder so extra views can be attached to each page.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 带Original功能的大图配置器
 *
 * @param <T> 图片项数据类型
 */
public class OriginalImageViewBinder<T extends OriginalImage> implements GalleryViewBinder<T, OriginalImagePageHolder<T>> {
    public OriginalImageViewBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public OriginalImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        View imagePage = LayoutInflater.from(container.getContext())
                .inflate(R.layout.common_ui_gallery_page_image_with_original, container, false);
        return new OriginalImagePageHolder<>(imagePage, container);
    }

    @Override
    public void onBindViewHolder(@NonNull OriginalImagePageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull OriginalImagePageHolder holder) {
        holder.recycle();
    }

    /**
     * 扩展Holder
     *
     * @param extViewBinder 扩展视图
     * @param <T>           数据类型
     * @return 扩展配置器
     */
    public static <T extends OriginalImage, V extends ExtViewHolder> ExtWrapViewBinder<T, V, OriginalImagePageHolder<T>, OriginalImageViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        return new ExtWrapViewBinder<>(new OriginalImageViewBinder<T>(), extViewBinder);
    }
}
