package com.nd.android.skin.loader;

import android.graphics.drawable.Drawable;

/**
 * A skin: where the resources of the skinned screens are read, falling back to its base skin.
 */
public abstract class SkinContext {

    /** @return the skin this one falls back to; null for the system skin */
    public abstract SkinContext getBase();

    /** @return the skin's drawable for the app's resource id */
    public abstract Drawable getDrawable(int originalResourceId);
}
