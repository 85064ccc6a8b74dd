/*
 * An image tile view that inflates the picture layout and hands out its picture ImageView so
 * callers can load a thumbnail into it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认图片文件项视图
 *
 */
public class DefaultImageTileView extends BaseIgnoreThumbProgressView {
    protected ImageView mThumb;

    public DefaultImageTileView(Context context) {
        super(context);
        // Never runs, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_image_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // mThumb stays null until initView runs, so getThumbView returns null before that.
        mThumb = (ImageView) this.findViewById(R.id.iv_picture);
    }

    public ImageView getThumbView() {
        return mThumb;
    }
}
