package com.nd.android.skin;

/**
 * The settings a skin manager starts with: the skin package to load at start, if any.
 */
public class SkinConfig {

    /**
     * Null means no skin package is loaded at start.
     */
    private String mSkinPath;

    public String getSkinPath() {
        return mSkinPath;
    }

    /**
     * Returns this so setters can be chained.
     */
    public SkinConfig setSkinPath(String skinPath) {
        mSkinPath = skinPath;
        return this;
    }
}
