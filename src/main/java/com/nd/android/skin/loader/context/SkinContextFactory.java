package com.nd.android.skin.loader.context;

import android.content.Context;

import com.nd.android.skin.loader.SkinContext;

/**
 * Makes the skins of the screens. This build carries no skin package loader, so the system skin,
 * the app's own resources read through the given context (and its theme), is the one made.
 */
public final class SkinContextFactory {

    /**
     * Eager singleton; the factory holds no state.
     */
    private static final SkinContextFactory INSTANCE = new SkinContextFactory();

    private SkinContextFactory() {
    }

    public static SkinContextFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param context the context of the screen
     * @return the system skin as that context reads it
     */
    public SkinContext createBySystemSkin(Context context) {
        SkinContextBase skin = new SkinContextBase();
        // One context serves as both base and skin package, with no base skin, so this skin ends
        // every fallback chain.
        skin.attach(context, context, null);
        return skin;
    }
}
