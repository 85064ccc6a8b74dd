package com.nd.android.skin.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A skin: where the resources of the skinned screens are read, falling back to its base skin.
 * Ids given to a skin are the app's own ("original") ids; the skin maps them to its own.
 */
public abstract class SkinContext {

    /** @return the skin this one falls back to; null for the system skin */
    public abstract SkinContext getBase();

    /** @return the skin's drawable for the app's resource id */
    public abstract Drawable getDrawable(int originalResourceId);

    /** @return the resources of the skin's own package */
    public abstract Resources getResources();

    /** @return the theme the skin's attributes are read from */
    public abstract Resources.Theme getTheme();

    /** @return the skin's id for the app's resource id; 0 when the skin lacks it */
    public abstract int convertResourceId(int originalResourceId);

    /** @return the skin's id of the resource of that type and name; 0 when the skin lacks it */
    public abstract int convertResourceId(String resourceType, String resourceName);

    /**
     * @return the first skin, from this one down its bases, that has the resource; this one when
     * none has it
     */
    public SkinContext findRes(String resourceType, String resourceName) {
        // Walks down the chain of bases; getBase() is null at the system skin, which ends the
        // loop.
        for (SkinContext skin = this; skin != null; skin = skin.getBase()) {
            // Zero is convertResourceId's answer for a missing resource, so any non-zero id means
            // found.
            if (skin.convertResourceId(resourceType, resourceName) != 0) {
                return skin;
            }
        }
        // Falling back to this keeps the result non-null. Its convertResourceId still returns 0
        // for the name.
        return this;
    }
}
