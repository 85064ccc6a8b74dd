/*
 * An add tile view that inflates its own add-item layout through getLayoutId and keeps the base
 * class data handling. It also forwards any click on the whole view to whatever tile it currently
 * holds.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认加添文件项视图 图标视图
 *
 */
public class DefaultAddTileView extends BaseTileView implements View.OnClickListener{
    public DefaultAddTileView(Context pContext) {
        super(pContext);
        // Boolean.FALSE unboxes to false, so this body never runs; the statement only leaves a
        // reference to Hack in this class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs, int defStyleAttr) {
        super(pContext, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_add_item_view;
    }

    @Override
    public void setData(@NonNull BaseTile tile) {
        super.setData(tile);
    }

    @Override
    public void initData() {}

    @Override
    protected void initEvent() {
        super.initEvent();

        // The view is its own listener, so a tap anywhere on it arrives at onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While no tile is held, mTile is null and the click is dropped.
        if (mTile != null) {
            mTile.onClick(v);
        }
    }
}
