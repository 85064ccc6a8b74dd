package com.nd.module_im.im.widget;

/**
 * Told the soft keyboard's height (0: hidden) and the screen orientation whenever they change.
 */
public interface OnKeyboardHeightChangedListener {

    void onKeyboardHeightChanged(int height, int orientation);
}
