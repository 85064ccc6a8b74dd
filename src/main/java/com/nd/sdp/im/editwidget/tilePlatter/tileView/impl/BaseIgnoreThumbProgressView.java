package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.view.View;

/**
 * A tile view whose thumbnail is shown as it is, without an upload progress over it; a click
 * goes to the bound tile.
 */
public abstract class BaseIgnoreThumbProgressView extends BaseTileView {

    public BaseIgnoreThumbProgressView(Context context) {
        super(context);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initEvent() {
        // Keeps any events the base class sets.
        super.initEvent();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setData has bound a tile is ignored.
                if (mTile != null) {
                    mTile.onClick(v);
                }
            }
        });
    }
}
