package com.velsavan.android.monet.core.transformation;

/**
 * How a loaded image is fitted to its target.
 */
public enum ScaleType {
    /**
     * Fills the target and crops the overflow; FIT_CENTER shows the whole image.
     */
    CENTER_CROP,
    FIT_CENTER
}
