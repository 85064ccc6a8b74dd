package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * The view of one tile: inflates its layout, then finds its views, sets its events, and shows
 * the tile that {@link #setData} binds.
 */
public abstract class BaseTileView extends FrameLayout {

    protected BaseTile mTile;

    public BaseTileView(Context context) {
        this(context, null);
    }

    public BaseTileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated before initView and initEvent so they can find its views. These run from the
        // constructor, before a subclass's own fields are set, so overrides must not rely on those
        // fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        initEvent();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initEvent() {
    }

    /** Shows the data of the bound tile. */
    public abstract void initData();

    public void setData(@NonNull BaseTile tile) {
        // Binding again replaces the tile. initData runs after the store, so it reads the new
        // tile.
        mTile = tile;
        initData();
    }

    public BaseTile getTile() {
        return mTile;
    }
}
