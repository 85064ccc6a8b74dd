package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.view.View;

/**
 * One tile of the edit widget's tile platter (an attached file, picture, video, or the add
 * button); its view hands clicks to it.
 */
public abstract class BaseTile {

    /** What the tile does when its view is clicked. */
    public abstract void onClick(View view);
}
