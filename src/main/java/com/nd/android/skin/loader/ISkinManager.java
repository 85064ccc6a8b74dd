package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;

/**
 * Loads skin packages and hands their resources to the skinned screens.
 */
public interface ISkinManager {

    /** @return the path of the skin package the user chose, or null for the default skin */
    String getCustomSkin(Context context);

    void saveSkinPath(Context context, String skinPath);

    /** Redraws the view's attribute from the skin's resource when the skin changes. */
    void addSkinChangeableView(Context context, View view, String attr, int refResourceId);

    /** @return the skin of the app's own resources */
    SkinContext getSystemSkinContext();

    /**
     * The result ties skinContext to the menu after menuResId is inflated into it.
     */
    SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuResId);

    /**
     * Asks for the skin package at that path to be applied, read through resources and
     * packageName.
     */
    void notifySkinUpdate(String skinPackagePath, Resources resources, String packageName);

    boolean isDefaultSkin();

    /**
     * Both forms tell whether the app's own resources are the skin in use.
     */
    boolean isDefaultSkin(Context context);

    /**
     * skinConfig names the skin package to load at start, if any.
     */
    void init(Context context, SkinConfig skinConfig);

    void attach(ISkinUpdate listener);

    void detach(ISkinUpdate listener);

    void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources resources, String packageName);

    /**
     * Progress goes to listener: onStart, then onSuccess or onFailed.
     */
    void changeSkin(Context context, String skinPath, ILoaderListener listener);
}
