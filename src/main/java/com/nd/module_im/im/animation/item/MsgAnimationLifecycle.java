package com.nd.module_im.im.animation.item;

import android.graphics.Canvas;

/**
 * An animation played over a chat row: drawn with the row, ended with it.
 */
public interface MsgAnimationLifecycle {

    /**
     * Draws one frame onto the row's canvas.
     */
    void onDraw(Canvas canvas);

    /**
     * Ends the animation along with its row.
     */
    void onDestroy();
}
