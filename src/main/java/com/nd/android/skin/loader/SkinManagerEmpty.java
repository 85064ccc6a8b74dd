/*
 * Skin manager whose only skin is the app's own resources. init builds the system skin from the
 * application context. Saving paths and registering changeable views do nothing, and every context
 * counts as default. Update notices just log a warning. changeSkin hands off to Skin.changeSkin,
 * which reports failure to the listener.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The skin manager of a build without a skin package loader: the app's own resources are its
 * only skin; loading a skin package fails, and the screens attached hear of no change.
 */
public class SkinManagerEmpty implements ISkinManager {

    /**
     * Copy-on-write, so listeners can be attached or detached from any thread. attach keeps out
     * null and repeats.
     */
    private final List<ISkinUpdate> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until init runs, so getSystemSkinContext returns null before it.
     */
    private SkinContext mSystemSkinContext;

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        // Falls back to the given context when it has no application context yet. Otherwise the
        // system skin is built on the application context, not on a shorter-lived one such as an
        // activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSystemSkinContext = SkinContextFactory.getInstance().createBySystemSkin(app);
    }

    @Override
    public String getCustomSkin(Context context) {
        return null;
    }

    @Override
    public void saveSkinPath(Context context, String skinPath) {
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attr, int refResourceId) {
    }

    @Override
    public SkinContext getSystemSkinContext() {
        return mSystemSkinContext;
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuResId) {
        // The menu is filled at once, from the context's resources.
        return new SkinMenu(context, skinContext, menu, menuResId);
    }

    @Override
    public void notifySkinUpdate(String skinPackagePath, Resources resources, String packageName) {
        Logger.w(getClass(), "no skin package loader in this app, " + skinPackagePath + " is not applied");
    }

    @Override
    public boolean isDefaultSkin() {
        return true;
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return true;
    }

    @Override
    public void attach(ISkinUpdate listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void detach(ISkinUpdate listener) {
        mListeners.remove(listener);
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources resources, String packageName) {
        // Same as notifySkinUpdate: only a warning is logged.
        notifySkinUpdate(skinPackagePath, resources, packageName);
    }

    @Override
    public void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        Skin.changeSkin(context, skinPath, listener);
    }
}
