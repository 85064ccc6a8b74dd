/*
 * Gives the app one shared entry point for skin work and forwards that work to a real
 * ISkinManager. getInstance lazily creates the single SkinManager. init builds the delegate by
 * reflection from SKIN_MANAGER_IMPL_CLASS_NAME, passing SkinManagerEmpty as the fallback type, and
 * then stores it in mBase. Each interface method checks mBase and forwards the call; before init
 * the actions do nothing, the queries return null and isDefaultSkin answers true. The locale
 * accessors skip mBase and go to SkinConfigHolder, so they work before init.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.setting.SkinConfigHolder;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * 皮肤管理器，将皮肤的加载、更新等操作委托给实际的实现类
 */
public class SkinManager implements ISkinManager {

    /**
     * Set only by init; null means the manager is not initialized, and each forwarding method
     * tests it before use.
     */
    private ISkinManager mBase;

    private SkinManager()  {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getCustomSkin(Context context) {
        return mBase != null ? mBase.getCustomSkin(context) : null;
    }

    /**
     * 保存换肤的路径
     * @param context 上下文
     * @param skinPath 路径
     */
    @Override
    public void saveSkinPath(Context context, String skinPath) {
        if (mBase != null)
            mBase.saveSkinPath(context, skinPath);
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attr, int refResourceId) {
        if (mBase != null)
            mBase.addSkinChangeableView(context, view, attr, refResourceId);
    }

    /**
     * 获取app的Locale
     */
    @Nullable
    public final Locale getAppLocale() {
        return SkinConfigHolder.INSTANCE.getLocale();
    }

    /**
     * Writes the shared SkinConfigHolder rather than the delegate, so setting a locale does not
     * depend on init having run.
     */
    public final void setAppLocale(Locale locale) {
        SkinConfigHolder.INSTANCE.setLocale(locale);
    }

    // 是否已初始化
    public final boolean isInitialized() {
        return mBase != null;
    }

    @Override
    public SkinContext getSystemSkinContext() {
        return mBase != null ? mBase.getSystemSkinContext() : null;
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuResId) {
        return mBase != null ? mBase.createSkinMenu(context, skinContext, menu, menuResId) : null;
    }

    /**
     * 下载Skin包，未实现
     *
     * @return 始终为false
     */
    public boolean downloadSkin() {
        return false;
    }

    /**
     * 通知皮肤更新
     *
     * @param skinPackagePath 皮肤文件路径
     * @param packageName     包名
     */
    @Override
    public void notifySkinUpdate(String skinPackagePath, Resources resources, String packageName) {
        if (mBase != null)
            mBase.notifySkinUpdate(skinPackagePath, resources, packageName);
    }

    /**
     * 是否默认的皮肤
     * @return 是or否
     */
    @Override
    public boolean isDefaultSkin() {
        // With no delegate this answers true, so code that asks before init treats the app as
        // being on its default skin.
        return mBase == null || mBase.isDefaultSkin();
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return mBase == null || mBase.isDefaultSkin(context);
    }

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        // 通过反射创建实现类，不存在时使用空实现
        ISkinManager base = (ISkinManager) ReflectionUtils.create(SKIN_MANAGER_IMPL_CLASS_NAME, SkinManagerEmpty.class);
        // The delegate is initialized before it is stored, so if its init throws, mBase keeps its
        // old value and, on a first call, isInitialized stays false.
        base.init(context, skinConfig);
        mBase = base;
    }

    @Override
    public void attach(ISkinUpdate listener) {
        if (mBase != null)
            mBase.attach(listener);
    }

    @Override
    public void detach(ISkinUpdate listener) {
        if (mBase != null)
            mBase.detach(listener);
    }

    /**
     * 通知皮肤更新，不触发回调
     *
     * @param skinPackagePath 新的资源包路径
     * @param resources 新的资源
     * @param packageName 资源包包名
     */
    @Override
    public void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources resources, String packageName) {
        if (mBase != null)
            mBase.notifySkinUpdateWithoutCallback(skinPackagePath, resources, packageName);
    }

    @Override
    public void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (mBase != null)
            mBase.changeSkin(context, skinPath, listener);
    }

    private static final String SKIN_MANAGER_IMPL_CLASS_NAME = "com.nd.android.skin.loaderimpl.SkinManagerImpl";

    private static volatile SkinManager instance;

    /**
     * Double-checked locking: once the instance exists, the unsynchronized check skips the lock,
     * and volatile on instance makes the constructed object visible to other threads that read it.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }
}
