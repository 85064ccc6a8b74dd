package com.nd.module_im.im.animation.item;

/**
 * A chat row an animation can be played over.
 */
public interface MsgAnimationItemView {

    /**
     * Hands the row the animation to draw and end along with it.
     */
    void setMsgAnimationLifecycle(MsgAnimationLifecycle lifecycle);

    /** True for a row showing a text message. */
    boolean isTextItem();
}
