/*
 * Pairs a menu with its skin, filling the menu from the menu resource once, at construction.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * A menu inflated from the app's menu resource for a skin.
 */
public class SkinMenu {

    private final SkinContext mSkinContext;
    private final Menu mMenu;

    public SkinMenu(Context context, SkinContext skinContext, Menu menu, int menuResId) {
        mSkinContext = skinContext;
        mMenu = menu;
        // Items come from the context's resources and are appended to any already in the menu.
        new MenuInflater(context).inflate(menuResId, menu);
    }

    public SkinContext getSkinContext() {
        return mSkinContext;
    }

    public Menu getMenu() {
        return mMenu;
    }
}
