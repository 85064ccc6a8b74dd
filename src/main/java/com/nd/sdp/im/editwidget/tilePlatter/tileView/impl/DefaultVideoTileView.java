/*
 * A video tile view that inflates the video layout. It looks up the thumbnail and mask image
 * views, and it exposes only the thumbnail to callers.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认视频文件项视图
 *
 */
public class DefaultVideoTileView extends BaseIgnoreThumbProgressView {

    protected ImageView mThumb;
    protected ImageView mMask;

    public DefaultVideoTileView(Context pContext) {
        super(pContext);
        // Boolean.FALSE unboxes to false, so this print never happens.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_video_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = (ImageView) this.findViewById(R.id.iv_video_thumb);
        // mMask has no getter here, so outside code can reach only mThumb, through getThumbView.
        mMask = (ImageView) this.findViewById(R.id.iv_video_mask);
    }

    /**
     * Returns null if called before initView has assigned mThumb.
     */
    public ImageView getThumbView() {
        return mThumb;
    }
}
